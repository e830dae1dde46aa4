/*
 * Connects the LevelPlay rewarded video flow to the app's load and show listeners, logging BI
 * events for requests, play requests and inner loads. The SDK loads ads by itself, so
 * loadRewardedAd and showRewardedAd only log and set flags on the shared listener, and
 * showRewardedAd then shows the ad through IronSource. The listener stores the opened ad in
 * currentShowAdInfo and clears it on close. If the activity resumes while an ad still counts as
 * showing, a delayed task sends a substitute dismiss event unless the real close callback comes
 * first. Whichever side first takes closeEventScheduledFuture under the manager's lock is the one
 * that fires.
 */
package com.wellevex.ad.platform.levelplay.manager.rewarded

import android.app.Activity

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.listener.OnLevelPlayRewardedVideoListener
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class RewardedAdManager {
    private var activity: Activity? = null
    private var tag = "LevelPlay RewardedAd"
    private val mAdType = BIDataUtils.getAdType(2)
    /**
     * Both values are fixed for ad type 2, and because no adUnit is passed, the unit id falls back
     * to "rewarded_video".
     */
    private val mAdUnitId = TransUtils.getAdUnitId(2, null)

    /**
     * Non-null only between onAdOpened and close handling. It decides whether a new load gets a
     * temporary session id and whether a resume schedules a reissued close.
     */
    private var currentShowAdInfo: AdInfo? = null


    fun handleGameActivityOnResume() {
        LogUtils.d("LevelPlay rewarded handleGameActivityOnResume")

        // Ad still marked as showing: reissue the close event if the SDK sends none within 2 seconds
        if (currentShowAdInfo == null) return
        LogUtils.d("$tag 开启定时任务，如果2秒还没有发放close回调，则补发close回调")

        val sessionKey = AdSessionIDManager.getAdSessionID(mAdUnitId)
        val adData = TransUtils.getAdData(currentShowAdInfo, 2, sessionKey)
        adData.isSdkReissueEvent = true

        // Clearing this sends a later onAdClosed into its timer branch, where it either cancels
        // the pending task or drops itself if the task already ran.
        currentShowAdInfo = null
        closeEventScheduledFuture = ThreadHelper.schedule(2000, TimeUnit.MILLISECONDS) {
            synchronized(this@RewardedAdManager) {
                // If onAdClosed already took the future under the lock, this task does nothing, so
                // only one dismiss event reaches the listener.
                if (closeEventScheduledFuture == null) return@schedule
                closeEventScheduledFuture = null
            }
            LogUtils.d("$tag 没有发放close回调，补发close回调")
            outShowListener?.onAdDismissedFullScreenContent(adData)
            // A session id generated while this ad was showing is now passed to updateAdSessionID
            // under the unit it was created for.
            tempAdSessionID?.let {
                LogUtils.d("$tag, tempAdSessionID is not null, update the sessionID")
                AdSessionIDManager.updateAdSessionID(tempAdSessionIDKey, it)
                tempAdSessionID = null
            }
        }
    }

    fun loadRewardedAd() {
        LogUtils.d("LevelPlay ignore loadRewardedAd, the sdk is auto loaded.")
        val requestData = BIDataUtils.getGameCallAdRequestData(mAdType, mAdUnitId)
        BILogTrack.log(
            "sdk_adrequest",
            requestData
        )
        rewardedVideoListener.setHadCallLoadRewardedAdFlag()
    }

    fun showRewardedAd(activity: Activity) {
        // Kept so that onAdOpened can pass it to AnrUtils.
        this.activity = activity
        rewardedVideoListener.setHadCallShowRewardedAdFlag()

        val adData = AdData(mAdUnitId)
        val sessionKey = AdSessionIDManager.getAdSessionID(mAdUnitId)
        val requestData = BIDataUtils.getAdPlayRequest(mAdType, adData, sessionKey)
        BILogTrack.log("sdk_adplayrequest", requestData)

        IronSource.showRewardedVideo(activity)
    }

    private val rewardedVideoListener: OnLevelPlayRewardedVideoListener =
        object : OnLevelPlayRewardedVideoListener() {
            override fun onAdAvailable(adInfo: AdInfo?) {
                val adUnitId = TransUtils.getAdUnitId(2, adInfo?.adUnit)
                val sessionKey: AdSessionIDManager.AdSessionID?
                if (currentShowAdInfo != null) {
                    LogUtils.d("$tag showing ad")
                    sessionKey = AdSessionIDManager.generateAdSessionID()
                    tempAdSessionID = sessionKey
                    tempAdSessionIDKey = adUnitId
                } else {
                    LogUtils.d("$tag not showing ad")
                    sessionKey = AdSessionIDManager.generateAndSaveAdSessionID(adUnitId)
                }

                val adData = TransUtils.getAdData(adInfo, 2, sessionKey)
                val inn2BiData =
                    BIDataUtils.getAdLoadInnerSuccessData(mAdType, adData, sessionKey)
                BILogTrack.log(
                    "sdk_adloadinner",
                    inn2BiData
                )
                onAdLoaded(adData)
            }

            override fun onAdOpened(adInfo: AdInfo?) {
                super.onAdOpened(adInfo)
                currentShowAdInfo = adInfo
                activity?.let {
                    AnrUtils.updateAdCurrentInfo(
                        it,
                        Mediation.LEVEL_PLAY.label,
                        adInfo?.adNetwork ?: "",
                        "rewarded_video",
                        ""
                    )
                }
            }

            override fun onAdClosed(adInfo: AdInfo?) {
                // A null value here means a resume already cleared it. If no future remains or it
                // has finished, the reissued close has already gone out, and this duplicate is
                // dropped.
                if (currentShowAdInfo == null) {
                    val future = synchronized(this@RewardedAdManager) {
                        closeEventScheduledFuture.also { closeEventScheduledFuture = null }
                    }
                    if (future == null || future.isDone) {
                        LogUtils.e("$tag, sdk had callback the onAdClosed event, dismiss the levelPlay close event.")
                        return
                    }
                    LogUtils.d("$tag 有定时任务，且定时任务还没执行，取消定时任务，使用正常的回调")
                    // Cancelling the task before it runs lets the SDK's real close event go
                    // through in its place.
                    future.cancel(true)
                }
                currentShowAdInfo = null

                LogUtils.d("$tag, 正常回调onAdDismissedFullScreenContent事件")
                super.onAdClosed(adInfo)
                tempAdSessionID?.let {
                    LogUtils.d("$tag, tempAdSessionID is not null, update the sessionID")
                    AdSessionIDManager.updateAdSessionID(tempAdSessionIDKey, it)
                    tempAdSessionID = null
                }
            }
        }

    private var outShowListener: OnRewardedAdShowListener? = null

    fun getRewardedVideoListener(): OnLevelPlayRewardedVideoListener {
        return rewardedVideoListener
    }

    fun setAdLoadListener(listener: OnRewardedAdLoadListener) {
        rewardedVideoListener.setAdLoadListener(listener)
    }

    fun setAdShowListener(listener: OnRewardedAdShowListener) {
        rewardedVideoListener.setAdShowListener(listener)
        // Kept here as well because the reissued close calls it directly, not through the
        // listener.
        outShowListener = listener
    }

    //处理onResume方法补发close事件
    private var closeEventScheduledFuture: ScheduledFuture<*>? = null
    /**
     * Holds a session id generated during a showing ad. tempAdSessionIDKey holds the unit it
     * belongs to. Both stay until a close event applies them.
     */
    private var tempAdSessionID: AdSessionIDManager.AdSessionID? = null
    private var tempAdSessionIDKey = ""
}
