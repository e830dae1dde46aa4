/*
 * Declares the events that a ladder ad reports to its caller, from load and show results to
 * clicks, closing and revenue.
 */
package com.wellevex.ad.platform.max.manager.ladder

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem

/**
 * Ladder ad callbacks, reported with AdData and WellevexAdError instead of SDK types.
 */
interface OnLadderAdListener {

    fun onAdLoaded(ad: AdData)

    fun onAdLoadFailed(ad: AdData, error: WellevexAdError)

    fun onAdShow(ad: AdData)

    fun onAdShowFailed(ad: AdData, error: WellevexAdError)

    fun onAdClose(ad: AdData)

    fun onAdClicked(ad: AdData)

    fun onAdValue(ad: AdData, adValueData: AdValueData)

    /**
     * The empty default lets implementers that never grant rewards leave this callback out.
     */
    fun onUserRewarded(ad: AdData, reward: WellevexRewardItem){}
}
