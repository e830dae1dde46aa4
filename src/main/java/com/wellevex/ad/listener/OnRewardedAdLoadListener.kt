package com.wellevex.ad.listener

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError

/**
 * Rewarded ad load callbacks for the game.
 */
interface OnRewardedAdLoadListener {
    fun onRewardedAdLoaded(adData: AdData)
    fun onRewardedAdFailedToLoaded(adData: AdData, adError: WellevexAdError)
}
