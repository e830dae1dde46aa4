/*
 * Adapts LevelPlay rewarded callbacks to two separately set listeners. Load results go to
 * OnRewardedAdLoadListener. Display, failure, click, close and reward go to
 * OnRewardedAdShowListener. Each callback logs, looks up the session ID for the event's ad unit,
 * converts through TransUtils and forwards it if the matching listener is set. Load outcomes are
 * also written to BI as "sdk_adloadinner". Apart from the listeners, the only shared state is
 * currentShowAdInfo. onAdDisplayed writes it and onAdRewarded consumes it, so a reward reports the
 * ad info from the preceding display when one is pending.
 */
package com.wellevex.ad.platform.levelplay.listener

import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

internal open class OnLevelPlayRewardedAdListener : LevelPlayRewardedAdListener {
    private val tag = "LevelPlay Rewarded v2"
    private val adTypeInBI = BIDataUtils.getAdType(2)
    private var adLoadListener: OnRewardedAdLoadListener? = null
    private var adShowListener: OnRewardedAdShowListener? = null

    //onAdDisplayed 时保存的 adInfo，onAdRewarded 中优先使用并清空
    private var currentShowAdInfo: LevelPlayAdInfo? = null

    /**
     * Only receives load outcomes; while it is unset, loads are still logged and reported to BI.
     */
    fun setAdLoadListener(listener: OnRewardedAdLoadListener) {
        this.adLoadListener = listener
    }

    fun setAdShowListener(listener: OnRewardedAdShowListener) {
        this.adShowListener = listener
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag onAdLoaded, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        val adData = TransUtils.getAdData(adInfo, sessionID)
        adLoadListener?.onRewardedAdLoaded(adData)
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerSuccessData(
                adTypeInBI,
                adData,
                sessionID
            )
        )
    }

    /**
     * The raw ad unit ID goes to the session lookup, while ad data gets an empty string when it is
     * null.
     */
    override fun onAdLoadFailed(error: LevelPlayAdError) {
        LogUtils.d("$tag onAdLoadFailed, $error")
        val sessionID = AdSessionIDManager.getAdSessionID(error.adUnitId)
        val adData = TransUtils.getAdData(error.adUnitId ?: "", sessionID)
        val adError = TransUtils.getError(error)
        adLoadListener?.onRewardedAdFailedToLoaded(adData, adError)
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerFailedData(
                adTypeInBI,
                adData,
                adError,
                sessionID
            )
        )
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag onAdDisplayed, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        // Stored before the show listener is called, so it is set even with no listener. A second
        // display before any reward overwrites it with the newer info.
        currentShowAdInfo = adInfo
        adShowListener?.onAdShowedFullScreenContent(TransUtils.getAdData(adInfo, sessionID))
    }

    /**
     * Display failure does not touch currentShowAdInfo.
     */
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag onAdDisplayFailed, error=$error, adInfo=$adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        adShowListener?.onAdFailedToShowFullScreenContent(
            TransUtils.getAdData(
                adInfo,
                sessionID
            ), TransUtils.getError(error)
        )
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag onAdClicked, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        adShowListener?.onAdClick(
            TransUtils.getAdData(
                adInfo,
                sessionID
            )
        )
    }

    /**
     * Closing does not clear currentShowAdInfo; it stays until the next reward consumes it or the
     * next display replaces it.
     */
    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag onAdClosed, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        adShowListener?.onAdDismissedFullScreenContent(
            TransUtils.getAdData(
                adInfo,
                sessionID
            )
        )
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag onAdRewarded, $adInfo \n $reward")
        // The session ID comes from the reward callback's own ad unit, even when the stored
        // display info is used for the ad data.
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        // The field is read and then cleared before forwarding, so each stored display info is
        // used for one reward only. For example, display(A) then reward(B) reports A; a following
        // reward(C) with no new display reports C.
        val adInfoCopy = currentShowAdInfo
        currentShowAdInfo = null
        adShowListener?.onUserEarnedReward(
            TransUtils.getAdData((adInfoCopy ?: adInfo), sessionID),
            TransUtils.getRewardedData(reward)
        )
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdInfoChanged, $adInfo")
    }

}
