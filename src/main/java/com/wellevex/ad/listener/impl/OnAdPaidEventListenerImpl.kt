/*
 * The adType comes from the caller and is passed unchanged to both BI and the game, unlike the
 * other wrappers, which fix their own type. The class is open so the default-ad variant reuses it.
 */
package com.wellevex.ad.listener.impl

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack

/**
 * Ad revenue: BI sdk_advalue, then the game's listener.
 */
open class OnAdPaidEventListenerImpl(private val listener: OnAdPaidEventListener?) : OnAdPaidEventListener {
    override fun onPaidEvent(adType: Int, adData: AdData, adValueData: AdValueData) {
        BILogTrack.log("sdk_advalue", BIDataUtils.getSdkAdValueData(adType, adData, adValueData, adData.sessionID()))
        listener?.onPaidEvent(adType, adData, adValueData)
    }
}
