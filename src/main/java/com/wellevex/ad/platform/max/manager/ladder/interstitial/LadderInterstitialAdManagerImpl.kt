/*
 * Adapts a LadderInterstitialAd to IMaxInterstitialAdManager: it creates one ladder ad on the
 * first load that has an Activity, forwards load and show calls to it, and relays its events to
 * the game's interstitial and paid listeners. Close events can go missing, so onAdShow caches the
 * shown ad's data, and the next resume schedules a synthetic dismissal. A real onAdClose and that
 * scheduled task race through a shared AtomicBoolean, and only the first to claim it reports the
 * close. For applovin adapters the synthetic close waits behind a 2-second check task that a pause
 * cancels.
 */
package com.wellevex.ad.platform.max.manager.ladder.interstitial

import android.app.Activity
import android.content.Context
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.config.admode.LadderConfig
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.manager.IMaxInterstitialAdManager
import com.wellevex.ad.platform.max.manager.ladder.OnLadderAdListener
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class LadderInterstitialAdManagerImpl(
    private val ladderConfig: LadderConfig
) : IMaxInterstitialAdManager {

    private val tag = "LadderInterstitialAdManagerImpl"

    private val adTypeInBI = BIDataUtils.getAdType(1)

    /**
     * Stays null until loadInterstitialAd receives an Activity. After that the same instance
     * serves every load and show.
     */
    private var ladderInterstitialAd: LadderInterstitialAd? = null

    private var onAdPaidEventListener: OnAdPaidEventListener? = null
    private var adListener: OnInterstitialAdListener? = null

    //全屏广告展示之后缓存一下，然后在activity回来的时候，判断是否需要补发1秒的closed事件
    private var currentAdData: AdData? = null

    // 检测广告是否重播的任务
    private var checkAdReShowTask: ScheduledFuture<*>? = null
    /**
     * Filled lazily from the default placement config, only on the not-created show path. Until
     * then failure reports fall back to an empty unit id.
     */
    private var defaultAdUnitId: String? = null

    // 全屏广告是否调用showAd方法
    private var callShowAd = false

    /**
     * The pending synthetic close and its claim flag, stored together so onAdClose can win the
     * race and cancel the task.
     */
    private var closeEventScheduledFuture: ScheduledFuture<*>? = null
    private var closeEventClaim: AtomicBoolean? = null

    override fun setInterstitialAdListener(loadListener: OnInterstitialAdListener) {
        this.adListener = loadListener
    }

    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        this.onAdPaidEventListener = listener
    }

    @Suppress("IfThenToElvis")
    override fun loadInterstitialAd(context: Context, adUnitIds: List<String>?) {
        // A non-Activity context ends the call with only a log line; no failure callback reaches
        // the listener.
        val activity = if (context is Activity) {
            context
        } else {
            null
        }
        if (activity == null) {
            LogUtils.d("$tag loadInterstitialAd error, the context is not activity.")
            return
        }
        // The request is logged before the guards, so calls that are ignored below are still
        // counted.
        BILogTrack.log("sdk_adrequest", BIDataUtils.getGameCallAdRequestData(adTypeInBI, ""))
        var ladderInterstitialAd: LadderInterstitialAd? = this.ladderInterstitialAd
        if (ladderInterstitialAd == null) {
            LogUtils.d("$tag loadInterstitialAd create the LadderInterstitialAd")
            ladderInterstitialAd = LadderInterstitialAd(activity, ladderConfig, ladderInterstitialAdListener)
            this.ladderInterstitialAd = ladderInterstitialAd
        }
        //如果全屏广告正在全屏展示，则不再启动load操作
        if (ladderInterstitialAd.isShowing()) {
            LogUtils.d("$tag loadInterstitialAd is showing, ignore load")
            return
        }

        //如果全屏广告已经加载成功了，无需再启动load
        if (ladderInterstitialAd.getAdLoadedStatus() == 1) {
            LogUtils.d("$tag loadInterstitialAd has loaded, ignore load")
            return
        }

        //如果全屏广告正在load，忽略此次load
        if (ladderInterstitialAd.getAdLoadedStatus() == 3) {
            LogUtils.d("$tag loadInterstitialAd is loading, ignore load")
            return
        }

        ladderInterstitialAd.loadAd(AdLoadReasonType.LOAD_WITH_GAME_CALL)
    }

    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        val ladderInterstitialAd = this.ladderInterstitialAd
        if (ladderInterstitialAd == null) {
            LogUtils.d("$tag LadderInterstitialAd is not created.")
            // With no ladder ad there is nothing to show, so the failure (code 1001) is reported
            // under the default placement id.
            if (defaultAdUnitId == null) {
                defaultAdUnitId = ladderConfig.getDefaultPlacementIDConfig()?.placementID ?: ""
            }
            adListener?.onAdFailedToShowFullScreenContent(
                AdData(
                    defaultAdUnitId ?: "",
                    ""
                ), WellevexAdError(1001, "ad is not loaded.")
            )
            return
        }
        if (!ladderInterstitialAd.isShowing()) {
            // Set before showAd so onAdClose can tell that a close arrived without an onAdShow in
            // between.
            callShowAd = true
            ladderInterstitialAd.showAd()
        } else {
            LogUtils.d("$tag current ad is showing.")
            adListener?.onAdFailedToShowFullScreenContent(
                AdData(defaultAdUnitId ?: "", ""),
                WellevexAdError(1004, "ad is showing.")
            )
        }
    }

    override fun getLoadedInterstitialAdList(context: Context): List<String> {
        return emptyList()
    }

    override fun getAdLoadedStatus(adUnitId: String?): Int {
        ladderInterstitialAd?.let {
            return it.getAdLoadedStatus()
        }
        // 2 is returned when no ladder ad exists yet.
        return 2
    }

    override fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")
        // 是否补发广告
        currentAdData?.let {
            val adapterClassName = it.mediationAdapterClassName

            // applovin的广告需要额外处理closed事件
            if (adapterClassName.contains("applovin", ignoreCase = true)) {
                LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
                // For applovin the synthetic close fires about 3 seconds after resume (2 s check +
                // 1 s schedule). A pause within the first 2 seconds cancels this, on the view that
                // the ad was shown again.
                checkAdReShowTask = ThreadHelper.schedule(2, TimeUnit.SECONDS) {
                    LogUtils.d("$tag 广告没有重播，添加1秒后，补发逻辑任务")
                    addCloseEventSchedule(1, "reShow")
                }
            } else {
                LogUtils.e("$tag 开启定时任务，如果2秒内没发放close回调，则补发close回调")
                addCloseEventSchedule(2, "normal")
            }

        }
    }

    override fun handleGameActivityOnPause() {
        // The field is cleared before cancelling, so a later pause cannot cancel the same task
        // twice. The 1-second close task, if already scheduled, is left running.
        val checkAdReShowTaskTmp = checkAdReShowTask
        checkAdReShowTask = null
        if (checkAdReShowTaskTmp != null && !checkAdReShowTaskTmp.isDone) {
            LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
            checkAdReShowTaskTmp.cancel(true)
        }
    }

    private val ladderInterstitialAdListener = object : OnLadderAdListener {
        override fun onAdLoaded(currentLoadAd: AdData) {
            adListener?.onAdLoaded(currentLoadAd)
        }

        override fun onAdLoadFailed(currentLoadAd: AdData, error: WellevexAdError) {
            adListener?.onAdFailedToLoad(currentLoadAd, error)
        }

        override fun onAdShow(currentLoadAd: AdData) {
            adListener?.onAdShowedFullScreenContent(currentLoadAd)
            // Caching here is what lets the next resume schedule a backup close. Clearing
            // callShowAd marks that the display callback did arrive.
            currentAdData = currentLoadAd
            callShowAd = false
        }

        override fun onAdShowFailed(currentLoadAd: AdData, error: WellevexAdError) {
            adListener?.onAdFailedToShowFullScreenContent(currentLoadAd, error)
        }

        override fun onAdClicked(currentLoadAd: AdData) {
            adListener?.onAdClick(currentLoadAd)
        }

        override fun onAdClose(currentLoadAd: AdData) {
            // Max广告回调了close事件，则删除补发close事件任务
            var isNeedAdReShow = true
            if (currentAdData == null) {
                val task = closeEventScheduledFuture
                // compareAndSet here and in the scheduled task means only one of the two sides
                // proceeds for a given claim.
                if (task == null || task.isDone || closeEventClaim?.compareAndSet(false, true) != true) {
                    isNeedAdReShow = false
                } else {
                    LogUtils.e("$tag 有定时任务，且定时任务还没执行，取消定时任务，使用正常回调")
                    // 正常回调
                    task.cancel(true)
                    closeEventScheduledFuture = null
                }
            }
            if (callShowAd) {
                LogUtils.e("$tag onAdDisplay没有被调用")
                isNeedAdReShow = true
            }
            if (!isNeedAdReShow) {
                LogUtils.e("$tag Max sdk had callback the onAdHidden event, dismiss the max event.")
                return
            }
            // Clearing stops a later resume from scheduling a synthetic close for an ad that is
            // already closed.
            currentAdData = null
            LogUtils.d("$tag 正常回到onAdHidden事件")
            adListener?.onAdDismissedFullScreenContent(currentLoadAd)
        }

        override fun onAdValue(currentLoadAd: AdData, adValueData: AdValueData) {
            LogEventManger.logAdValue(adValueData)
            onAdPaidEventListener?.onPaidEvent(1, currentLoadAd, adValueData)
        }
    }

    /**
     * Snapshots the cached ad into a new AdData, then clears the cache so each shown ad gets at
     * most one schedule from this method.
     */
    private fun addCloseEventSchedule(scheduleTime: Long, reason: String) {
        val currentAdDataTmp = currentAdData
        if (currentAdDataTmp == null) {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }
        LogUtils.e("$tag addCloseEventSchedule[$reason], $scheduleTime second task")
        val adDataNew = AdData(
            currentAdDataTmp.adUnitId, currentAdDataTmp.mediationAdapterClassName,
            currentAdDataTmp.currentAdapterResponseInfo, true
        )
        adDataNew.realPlacementId = currentAdDataTmp.realPlacementId
        adDataNew.responseId = currentAdDataTmp.responseId ?: ""
        currentAdData = null
        // Each schedule gets a new claim, so an old flag cannot block a later show's close.
        val claim = AtomicBoolean(false)
        val future = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // Runs only if a real close has not claimed this show's close first.
            if (!claim.compareAndSet(false, true)) return@schedule
            // The showing flag is cleared first, so the automatic reload below is not rejected by
            // the isShowing guard.
            ladderInterstitialAd?.unsetShowing()
            LogUtils.d("$tag Max没有回调close事件，补发close回调")
            adListener?.onAdDismissedFullScreenContent(adDataNew)
            LogUtils.d("$tag The ad has closed. auto load next ad.")
            ladderInterstitialAd?.loadAd(AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
            closeEventScheduledFuture = null
        }
        // If ThreadHelper returns no future, neither field is stored, and a real onAdClose then
        // finds no task.
        if (future != null) {
            closeEventClaim = claim
            closeEventScheduledFuture = future
        }
    }
}
