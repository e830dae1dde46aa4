package com.wellevex.ad.listener

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData

/**
 * Ad revenue callback for the game; adType 1 interstitial, 2 rewarded, 3 banner.
 */
interface OnAdPaidEventListener {
    fun onPaidEvent(adType: Int, adData: AdData, adValueData: AdValueData)
}
