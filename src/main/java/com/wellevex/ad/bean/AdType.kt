/*
 * Integer codes for the three ad formats, with getText turning a code into a readable label for
 * logs.
 */
package com.wellevex.ad.bean

class AdType {
    companion object {
        const val AD_TYPE_INTERSTITIAL_AD = 1
        const val AD_TYPE_REWARDED_AD = 2
        const val AD_TYPE_BANNER = 3

        @JvmStatic
        fun getText(adType: Int): String {
            // Any code other than 1, 2 or 3 gives "Unknown".
            return when (adType) {
                AD_TYPE_INTERSTITIAL_AD -> "Interstitial"
                AD_TYPE_REWARDED_AD -> "Reward"
                AD_TYPE_BANNER -> "Banner"
                else -> "Unknown"
            }
        }
    }
}
