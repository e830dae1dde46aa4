/*
 * Wraps the game's rewarded show listener. Each callback logs a BI event carrying the ad's
 * session, then forwards to the listener if there is one. Show success and failure share
 * sdk_adplay, the reward goes to sdk_adwillreward, and click and dismiss have their own events.
 * The class is open so the default rewarded wrapper inherits it unchanged.
 */
package com.wellevex.ad.listener.impl

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack

/**
 * Rewarded show callbacks: BI events, then the game's listener.
 */
open class OnRewardedAdShowListenerImpl(private val listener: OnRewardedAdShowListener?) : OnRewardedAdShowListener {
    /**
     * Uses the same rewarded code as the load wrapper, so both halves of a rewarded ad log under
     * one ad type.
     */
    private val adType = BIDataUtils.getAdType(2)

    override fun onAdShowedFullScreenContent(adData: AdData) {
        BILogTrack.log("sdk_adplay", BIDataUtils.getAdShowSuccessData(adType, adData, adData.sessionID()))
        listener?.onAdShowedFullScreenContent(adData)
    }

    override fun onAdFailedToShowFullScreenContent(adData: AdData, adError: WellevexAdError) {
        BILogTrack.log("sdk_adplay", BIDataUtils.getAdShowFailedData(adType, adData, adError, adData.sessionID()))
        listener?.onAdFailedToShowFullScreenContent(adData, adError)
    }

    override fun onAdClick(adData: AdData) {
        BILogTrack.log("sdk_adclick", BIDataUtils.getAdClickData(adType, adData, adData.sessionID()))
        listener?.onAdClick(adData)
    }

    /**
     * Logged before forwarding, so the reward event reaches BI even if the game's handler throws.
     */
    override fun onUserEarnedReward(adData: AdData, rewardItem: WellevexRewardItem) {
        BILogTrack.log("sdk_adwillreward", BIDataUtils.getAdWillReward(adType, adData, adData.sessionID()))
        listener?.onUserEarnedReward(adData, rewardItem)
    }

    override fun onAdDismissedFullScreenContent(adData: AdData) {
        BILogTrack.log("sdk_adclosed", BIDataUtils.getAdClosedData(adType, adData, adData.sessionID()))
        listener?.onAdDismissedFullScreenContent(adData)
    }
}
