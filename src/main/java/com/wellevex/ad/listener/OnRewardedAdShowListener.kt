/*
 * Covers showing only; loads are reported through OnRewardedAdLoadListener. onUserEarnedReward
 * adds the reward's type and amount. OnRewardedAdShowListenerImpl logs each callback to BI before
 * forwarding it here.
 */
package com.wellevex.ad.listener

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem

/**
 * Rewarded ad show callbacks for the game.
 */
interface OnRewardedAdShowListener {
    fun onAdShowedFullScreenContent(adData: AdData)
    fun onAdFailedToShowFullScreenContent(adData: AdData, adError: WellevexAdError)
    fun onAdClick(adData: AdData)
    fun onUserEarnedReward(adData: AdData, rewardItem: WellevexRewardItem)
    fun onAdDismissedFullScreenContent(adData: AdData)
}
