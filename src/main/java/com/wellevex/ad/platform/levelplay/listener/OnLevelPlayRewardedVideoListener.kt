/*
 * Adapts LevelPlay rewarded-video callbacks to separate load and show listeners, and tags every
 * show event with the ad session ID for a fixed ad unit. Load results arrive through onAdLoaded,
 * not the SDK's onAdAvailable, and are held back until setHadCallLoadRewardedAdFlag is called.
 * Before that call the latest AdData is kept in tempAdData, and the flag call replays it if
 * IronSource still reports a rewarded video as available. setHadCallShowRewardedAdFlag sets the
 * same flag but drops any held AdData. Nothing here resets hadCallLoadAd, so both flag calls are
 * one-way.
 */
package com.wellevex.ad.platform.levelplay.listener

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils

open class OnLevelPlayRewardedVideoListener : LevelPlayRewardedVideoListener {

    private var adLoadListener: OnRewardedAdLoadListener? = null
    private var adShowListener: OnRewardedAdShowListener? = null

    // 调用loadRewardedAd之后再回调已加载的广告
    private var hadCallLoadAd = false
    /**
     * Holds only the most recent AdData from onAdLoaded while hadCallLoadAd is false; a newer load
     * overwrites an older one.
     */
    private var tempAdData: AdData? = null

    // bi AdSessionID
    private val adUnitId = TransUtils.getAdUnitId(2, null)

    fun setHadCallLoadRewardedAdFlag() {
        // Returns early after the first call of either flag method, so a held ad is replayed at
        // most once.
        if (hadCallLoadAd) {
            return
        }

        hadCallLoadAd = true

        val data = tempAdData
        // Cleared before the availability check. If isRewardedVideoAvailable returns false at this
        // point, the held AdData is dropped and no load callback fires.
        tempAdData = null
        if (data != null && IronSource.isRewardedVideoAvailable()) {
            adLoadListener?.onRewardedAdLoaded(data)
        }

    }

    fun setHadCallShowRewardedAdFlag() {
        // Once the flag is set, any held ad has already been replayed or cleared, so there is
        // nothing left to do.
        if (hadCallLoadAd) {
            return
        }

        LogUtils.d("setHadCallShowRewardedAdFlag, set hadCallLoadAd => true and tempAdData => null")
        hadCallLoadAd = true
        // Discarding the held ad means a load that finished before this first show is never
        // reported to the load listener.
        tempAdData = null
    }

    fun setAdLoadListener(listener: OnRewardedAdLoadListener) {
        adLoadListener = listener
    }

    fun setAdShowListener(listener: OnRewardedAdShowListener) {
        adShowListener = listener
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        LogUtils.d("Reward, onAdOpened, $adInfo")
        // sessionID已经增加，不需要重复增加
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        adShowListener?.onAdShowedFullScreenContent(TransUtils.getAdData(adInfo, 2, adSessionID))
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        LogUtils.d("Reward, onAdShowFailed, $adInfo ,$error")
        // sessionID已经增加，不需要重复增加
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        adShowListener?.onAdFailedToShowFullScreenContent(TransUtils.getAdData(adInfo, 2, adSessionID), TransUtils.getError(error))
    }

    override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        LogUtils.d("Reward, onAdClicked, $adInfo ,$placement")
        // sessionID已经增加，不需要重复增加
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        adShowListener?.onAdClick(TransUtils.getAdData(adInfo, 2, adSessionID))
    }

    override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        LogUtils.d("Reward, onAdRewarded, $adInfo ,$placement")
        // sessionID已经增加，不需要重复增加
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        // The reward item is built from the placement, which TransUtils receives even when it is
        // null.
        adShowListener?.onUserEarnedReward(TransUtils.getAdData(adInfo, 2, adSessionID), TransUtils.getWellevexRewardItem(placement))
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        LogUtils.d("Reward, onAdClosed, $adInfo")
        // sessionID已经增加，不需要重复增加
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        adShowListener?.onAdDismissedFullScreenContent(TransUtils.getAdData(adInfo, 2, adSessionID))
    }

    /**
     * Availability changes are only logged; load success reaches the load listener through
     * onAdLoaded instead.
     */
    override fun onAdAvailable(adInfo: AdInfo?) {
        LogUtils.d("Reward, onAdAvailable, $adInfo")
    }

    override fun onAdUnavailable() {
        LogUtils.d("Reward, onAdUnavailable")
    }

    /**
     * This is not an override of the SDK interface; callers pass in AdData they have already
     * built.
     */
    fun onAdLoaded(adData: AdData) {
        // Example: an onAdLoaded call before either flag method only stores the data. A later
        // setHadCallLoadRewardedAdFlag call delivers it, and every onAdLoaded call after that is
        // delivered at once.
        if (hadCallLoadAd) {
            adLoadListener?.onRewardedAdLoaded(adData)
        } else {
            LogUtils.d("no call loadRewardAd api, callback adLoad when call loadRewardAd")
            tempAdData = adData
        }

    }
}
