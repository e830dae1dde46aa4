/*
 * Manages LevelPlay interstitials through IronSource's global interstitial calls and relays SDK
 * events to the host through an internal OnLevelPlayInterstitialListener subclass, which
 * getInterstitialListener exposes. Loads come either from the game via loadAd, which is skipped
 * while an ad is ready and cancels any pending retry, or from inside via focusLoadAd for retries,
 * expiry and auto-preload. Each load logs a BI inner request with a new session id. Three
 * scheduled futures share the manager's state: a retry after load or show failures, an expiry
 * timer started on ready and stopped on show, and a 2-second task that reissues the close event
 * when the game activity resumes before the SDK reports a close.
 */
package com.wellevex.ad.platform.levelplay.manager.interstitial

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.listener.OnLevelPlayInterstitialListener
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.ScheduledRunnable
import com.wellevex.common.utils.TimerManager
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class InterstitialAdManager {

    private var activity: Activity? = null

    // 内部回调的监听
    private val interstitialListener = object : OnLevelPlayInterstitialListener() {
        // A ready ad ends the retry cycle: the pending reload is cancelled and the runnable is
        // dropped, so a later failure builds a new one.
        override fun onAdReady(adInfo: AdInfo?) {
            super.onAdReady(adInfo)

            scheduledReloadFuture?.let { scheduledFuture ->
                scheduledReloadFuture = null
                if (!scheduledFuture.isDone) {
                    scheduledFuture.cancel(true)
                }
            }
            scheduledReloadRunnable = null

            if (AdConfig.getInstance().isEnableAdExpiredScheduled()) {
                LogUtils.d(
                    "$tag, Start the scheduled," +
                            " expiredTime = ${AdConfig.getInstance().getExpiredTime()}," +
                            " timeUnit = ${AdConfig.getInstance().getExpiredTimeUnit()}"
                )
                // Only one expiry timer runs per ready ad, so an earlier unfinished timer is
                // cancelled first.
                if (scheduledRemoveAdFuture != null && scheduledRemoveAdFuture?.isDone != true) {
                    LogUtils.d("Remove and stop the expiredSchedule when onAdReady")
                    scheduledRemoveAdFuture?.cancel(true)
                    scheduledRemoveAdFuture = null
                }

                // When this timer fires, focusLoadAd reloads even though an ad is ready, because
                // it skips the readiness check that loadAd makes.
                scheduledRemoveAdFuture = ThreadHelper.schedule(
                    AdConfig.getInstance().getExpiredTime(),
                    AdConfig.getInstance().getExpiredTimeUnit()
                ) {
                    LogUtils.e("LevelPlay The Interstitial Ad is expired. auto to reload the ad.")
                    focusLoadAd(AdLoadReasonType.AUTO_LOAD_WITH_AD_EXPIRED)
                    scheduledRemoveAdFuture = null
                }
            }
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            super.onAdLoadFailed(error)
            scheduledLoadAd("onAdLoadFailed", AdLoadReasonType.RETRY_WITH_LOAD_FAILED)
        }

        override fun onAdOpened(adInfo: AdInfo?) {
            super.onAdOpened(adInfo)

            // A non-null currentShowAdInfo marks an ad that is on screen with no close seen yet;
            // handleGameActivityOnResume relies on it to start the close fallback.
            this@InterstitialAdManager.currentShowAdInfo = adInfo

            this@InterstitialAdManager.activity?.let {
                AnrUtils.updateAdCurrentInfo(
                    it,
                    Mediation.LEVEL_PLAY.label,
                    adInfo?.adNetwork ?: "",
                    "interstitial",
                    "",
                )
            }
        }

        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
            super.onAdShowFailed(error, adInfo)
            scheduledLoadAd("onAdShowFailed", AdLoadReasonType.RETRY_WITH_SHOW_FAILED)
        }

        override fun onAdClosed(adInfo: AdInfo?) {

            // A null currentShowAdInfo here means the resume handler already cleared it, or no
            // open was recorded. The future is taken under the same lock the fallback task uses,
            // so only one side delivers the close. If the future is null or done, the fallback has
            // fired or was never scheduled, and this event is dropped. Otherwise the future is
            // cancelled and the normal close goes on.
            if (this@InterstitialAdManager.currentShowAdInfo == null) {

                val future = synchronized(this@InterstitialAdManager) {
                    closeEventScheduledFuture.also { closeEventScheduledFuture = null }
                }
                if (future == null || future.isDone) {
                    LogUtils.e("${tag}, sdk had callback the onAdClosed event, dismiss the levelPlay close event.")
                    return
                }
                LogUtils.d("${tag} 有定时任务，且定时任务还没执行，取消定时任务，使用正常的回调")
                future.cancel(true)

            }

            this@InterstitialAdManager.currentShowAdInfo = null

            LogUtils.d("${tag}, 正常回调onAdDismissedFullScreenContent事件")


            super.onAdClosed(adInfo)

            LogUtils.d("AutoPreloadNextAd config: ${AdConfig.getInstance().isAutoPreLoadNextAd()}")
            // Auto-preload uses focusLoadAd, so it loads even when an ad is already loaded.
            if (AdConfig.getInstance().isAutoPreLoadNextAd()) {
                LogUtils.d("Auto to load next interstitialAd.")
                focusLoadAd(AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
            }
        }

    }

    // 宿主层的监听回调
    private var outListener: OnInterstitialAdListener? = null

    // tag
    private var tag: String = "LevelPlay interstitialAd"

    // 记录当前广告
    private var currentShowAdInfo: AdInfo? = null

    // 主动上报时，如果此时需要关闭事件
    private var closeEventScheduledFuture: ScheduledFuture<*>? = null

    // 埋点
    private val adTypeInBI = BIDataUtils.getAdType(1)
    private val adUnitIdInBI = TransUtils.getAdUnitId(1, null)


    /**
     * The retry runnable reads this when it fires, so the reason from the latest scheduledLoadAd
     * call wins even if an earlier call scheduled the run.
     */
    private var scheduleReloadAdLoadReasonType: AdLoadReasonType? = null
    // 重试机制：按递增的间隔延后请求广告
    private fun scheduledLoadAd(action: String = "", loadReasonType: AdLoadReasonType) {
        LogUtils.d("LevelPlay, $action scheduledLoad InterstitialAd")

        // The runnable is built once and reused across failures until onAdReady drops it. It is
        // configured with a base of 2 seconds, a multiple of 2 and a maximum of Long.MAX_VALUE.
        if (scheduledReloadRunnable == null) {
            scheduledReloadRunnable = ScheduledRunnable.Builder()
                .setBaseScheduledTime(2f)
                .setScheduledMultiple(2f)
                .setMaxScheduledTime(Long.MAX_VALUE)
                .setTimeUnit(TimeUnit.SECONDS)
                .setRunnable(object : ScheduledRunnable.Runnable {
                    override fun run(runnable: ScheduledRunnable) {
                        // The retry only loads when no ad is ready, and falls back to
                        // RETRY_WITH_LOAD_FAILED if no reason was set.
                        if (!IronSource.isInterstitialReady()) {
                            LogUtils.d("LevelPlay, ScheduledRunnable#run() auto load InterstitialAd")
                            focusLoadAd(scheduleReloadAdLoadReasonType ?: AdLoadReasonType.RETRY_WITH_LOAD_FAILED)
                        } else {
                            LogUtils.d("LevelPlay, ScheduledRunnable#run() auto load InterstitialAd, but the InterstitialAd had loaded")
                        }
                    }
                }).build()
        }

        scheduleReloadAdLoadReasonType = loadReasonType

        scheduledReloadFuture = TimerManager.postScheduledRunnable(scheduledReloadRunnable!!)
    }

    fun getInterstitialListener(): OnLevelPlayInterstitialListener {
        return this.interstitialListener
    }

    // 重要方法，保存宿主的回调监听
    public fun setAdListener(interstitialAdListener: OnInterstitialAdListener) {
        this.interstitialListener.setAdListener(interstitialAdListener)
        outListener = interstitialAdListener
    }

    // 游戏主动请求广告，立刻请求并取消定时器：如果本来有重试计划，取消旧计划。
    public fun loadAd() {
        // sdk_adrequest is logged for every game call, even when the ready check below skips the
        // load.
        BILogTrack.log(
            "sdk_adrequest",
            BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitIdInBI)
        )

        if (IronSource.isInterstitialReady()) {
            LogUtils.d("ignore loadInterstitialAd, the ad had loaded.")
            return
        }

        LogUtils.d("loadInterstitialAd")
        // A game request replaces any pending retry, so the retry cannot issue a second load right
        // after this one.
        val scheduledFuture = scheduledReloadFuture
        this.scheduledReloadFuture = null
        if (scheduledFuture != null && !scheduledFuture.isDone) {
            scheduledFuture.cancel(true)
        }

        // Each load gets a new session id, which showAd later reads back for its play-request
        // event.
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                adUnitIdInBI,
                AdSessionIDManager.generateAndSaveAdSessionID(adUnitIdInBI),
                AdLoadReasonType.LOAD_WITH_GAME_CALL
            )
        )
        IronSource.loadInterstitial()
    }

    /**
     * Unlike loadAd, this skips the readiness check and leaves any pending retry scheduled;
     * retries, expiry and auto-preload all call it.
     */
    public fun focusLoadAd(loadReasonType: AdLoadReasonType) {
        LogUtils.d("loadInterstitialAd")

        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                adUnitIdInBI,
                AdSessionIDManager.generateAndSaveAdSessionID(adUnitIdInBI),
                loadReasonType
            )
        )
        IronSource.loadInterstitial()
    }

    // 重要方法，显示广告
    public fun showAd(context: Activity) {
        // The activity is kept for the ANR info that onAdOpened records.
        activity = context

        // The expiry timer is stopped once the ad is shown, so it cannot trigger a reload during
        // or after display.
        if (scheduledRemoveAdFuture != null && scheduledRemoveAdFuture?.isDone != true) {
            LogUtils.d("Remove and stop the expiredSchedule when showAd")
            scheduledRemoveAdFuture?.cancel(true)
            scheduledRemoveAdFuture = null
        }

        val adData = AdData(adUnitIdInBI)
        BILogTrack.log(
            "sdk_adplayrequest",
            BIDataUtils.getAdPlayRequest(adTypeInBI, adData, AdSessionIDManager.getAdSessionID(adUnitIdInBI))
        )
        IronSource.showInterstitial(context)
    }


    private var scheduledReloadRunnable: ScheduledRunnable? = null
    private var scheduledReloadFuture: ScheduledFuture<*>? = null
    // 过期的计划
    private var scheduledRemoveAdFuture: ScheduledFuture<*>? = null

    /**
     * 是「游戏」的活动显示在前台了，不是「广告」的活动显示在前台了
     *
     */
    fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")

        if (currentShowAdInfo != null) {
            LogUtils.d("$tag 开启定时任务，如果2秒还没有发放close回调，则补发close回调")
            val sessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)
            val adData = TransUtils.getAdData(currentShowAdInfo, 1, sessionID)
            adData.isSdkReissueEvent = true
            currentShowAdInfo = null

            closeEventScheduledFuture = ThreadHelper.schedule(2000, TimeUnit.MILLISECONDS) {
                synchronized(this@InterstitialAdManager) {
                    // A null field means onAdClosed already took the future, so this run stops
                    // without sending a second close.
                    if (closeEventScheduledFuture == null) return@schedule
                    closeEventScheduledFuture = null
                }
                LogUtils.d("$tag 没有发放close回调，补发close回调")
                // The reissued close goes straight to the host listener and bypasses the internal
                // listener's onAdClosed.
                outListener?.onAdDismissedFullScreenContent(adData)
                LogUtils.d("$tag AutoPreloadNextAd config: ${AdConfig.getInstance().isAutoPreLoadNextAd()}")
                if (AdConfig.getInstance().isAutoPreLoadNextAd()) {
                    LogUtils.d("Auto to load next interstitialAd.")
                    focusLoadAd(AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
                }
            }
        }

    }

}
