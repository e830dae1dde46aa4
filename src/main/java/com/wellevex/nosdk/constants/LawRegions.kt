/*
 * Numbers the legal regions that apply to a user, and turns a region code back into its constant
 * name for display.
 */
package com.wellevex.nosdk.constants

class LawRegions {
    companion object {
        // 未知
        const val LAW_REGION_UNKNOWN = 0

        // 欧盟，GDPR法律
        const val LAW_REGION_GDPR = 1

        const val LAW_REGION_ESRP = 2

        // 普通地区
        const val LAW_REGION_NORMAL = 3

        // 美国加州，CCPA法律
        const val LAW_REGION_CCPA = 4

        fun regionName(lawRegion: Int): String {
            // Values outside 1 to 4, such as 0 or 7, all return "LAW_REGION_UNKNOWN".
            return when (lawRegion) {
                LAW_REGION_GDPR -> "LAW_REGION_GDPR"
                LAW_REGION_ESRP -> "LAW_REGION_ESRP"
                LAW_REGION_NORMAL -> "LAW_REGION_NORMAL"
                LAW_REGION_CCPA -> "LAW_REGION_CCPA"
                else -> "LAW_REGION_UNKNOWN"
            }
        }
    }
}
