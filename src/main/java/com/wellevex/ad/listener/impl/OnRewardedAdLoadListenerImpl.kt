/*
 * Wraps the game's rewarded load listener and logs each load result to sdk_adload before
 * forwarding it, with no session lookup. Shows are wrapped separately by
 * OnRewardedAdShowListenerImpl, which uses the same type code.
 */
package com.wellevex.ad.listener.impl

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack

/**
 * Rewarded load callbacks: BI events, then the game's listener.
 */
class OnRewardedAdLoadListenerImpl(private val listener: OnRewardedAdLoadListener?) : OnRewardedAdLoadListener {
    /**
     * Code 2 means rewarded.
     */
    private val adType = BIDataUtils.getAdType(2)

    override fun onRewardedAdLoaded(adData: AdData) {
        BILogTrack.log("sdk_adload", BIDataUtils.getAdLoadSuccessData(adType, adData))
        listener?.onRewardedAdLoaded(adData)
    }

    override fun onRewardedAdFailedToLoaded(adData: AdData, adError: WellevexAdError) {
        BILogTrack.log("sdk_adload", BIDataUtils.getAdLoadFailedData(adType, adData, adError))
        listener?.onRewardedAdFailedToLoaded(adData, adError)
    }
}
