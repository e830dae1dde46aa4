/*
 * Loads, caches and shows AdMob interstitial ads per ad unit id. adMap holds loaded ads and
 * adLoadingMap marks loads in flight, so a unit that is cached or loading is not requested again.
 * loadInterstitialAd is the game-facing entry: it cancels any pending automatic reload, logs a BI
 * request and calls loadAd, which registers a LoadAdListener and starts InterstitialAd.load on the
 * UI thread. showInterstitialAd attaches a ShowListener and a paid-event handler to the cached ad,
 * shows it and drops it from adMap. The resume and pause handlers schedule or cancel a substitute
 * close event for when the real one does not arrive.
 */
package com.wellevex.ad.platform.admob.manager.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.admob.manager.AdRequestCreator
import com.wellevex.ad.platform.admob.manager.FullScreenContentListener
import com.wellevex.ad.platform.admob.utils.TransUtils
import com.wellevex.ad.platform.protocol.manager.IInterstitialAdManager
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.ScheduledRunnable
import com.wellevex.common.utils.TimerManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class InterstitialAdManager : IInterstitialAdManager {
    /**
     * Pending 2-second wait started by handleGameActivityOnResume for applovin ads;
     * handleGameActivityOnPause cancels it before it can schedule the substitute close.
     */
    private var checkAdReShowTask: ScheduledFuture<*>? = null
    /**
     * Read by handleGameActivityOnResume and cleared by addCloseEventSchedule, so each value leads
     * to at most one substitute close.
     */
    var currentAdData: AdData? = null

    private val tag = "InterstitialAdManager"

    /**
     * 插屏广告平台类型描述，用于上报BI统计
     */
    private val adTypeInBI = BIDataUtils.getAdType(1)

    /**
     * Must be set before loadInterstitialAd; each load and show hands the value current at that
     * moment to its new listener.
     */
    private var onAdListener: OnInterstitialAdListener? = null

    private var onAdPaidEventListener: OnAdPaidEventListener? = null

    /**
     * Keyed by ad unit id; a later load for the same id replaces the earlier listener.
     */
    private val adLoadListenerMap = ConcurrentHashMap<String, InterstitialAdLoadListener>()

    private val adShowListenerMap = ConcurrentHashMap<String, FullScreenContentListener<InterstitialAd>>()

    /**
     * Loaded ads not yet shown, keyed by ad unit id; an entry makes loadAd ignore further loads
     * for that id until it is removed.
     */
    val adMap = ConcurrentHashMap<String, InterstitialAd>()

    /**
     * True while a load for that id is in flight; the value is not cleared here.
     */
    val adLoadingMap = ConcurrentHashMap<String, Boolean>()

    /**
     * Not created in this class; showInterstitialAd removes and cancels the entry for the unit it
     * shows.
     */
    var scheduledFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>>? = null

    /**
     * Created on first use by addCloseEventSchedule; holds the pending substitute close task per
     * unit id.
     */
    var closeEventScheduledFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>>? = null

    /**
     * Latest automatic reload future per unit; a game-called load cancels it.
     */
    private var scheduledAutoAdReloadMap = ConcurrentHashMap<String, ScheduledFuture<*>>()

    /**
     * One ScheduledRunnable per unit, built once and reused for every later reload of that unit.
     */
    private var scheduledRunnableReloadMap = ConcurrentHashMap<String, ScheduledRunnable>()

    /**
     * Latest reason passed to scheduledLoadAd per unit; the reload reads it when it runs, not when
     * it was scheduled.
     */
    private var scheduledAdLoadReasonType = ConcurrentHashMap<String, AdLoadReasonType>()

    /**
     * Context of the last loadInterstitialAd call, used later by scheduled reloads and by the
     * automatic load after a substitute close.
     */
    private var mContext: Context? = null

    override fun setInterstitialAdListener(loadListener: OnInterstitialAdListener) {
        this.onAdListener = loadListener
    }

    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        this.onAdPaidEventListener = listener
    }

    override fun loadInterstitialAd(context: Context, adUnitIds: List<String>?) {
        mContext = context
        // Both guards run after mContext is stored, so even a rejected call updates the context
        // that scheduled reloads will use.
        if (adUnitIds.isNullOrEmpty()) {
            LogUtils.e("AdUnitIds is null or empty.")
            return
        }
        if (onAdListener == null) {
            LogUtils.e("加载广告前，请先设置广告事件监听。")
            return
        }

        // The game's request supersedes any pending automatic reload for the same unit, so that
        // reload is cancelled before loadAd runs with LOAD_WITH_GAME_CALL.
        adUnitIds.forEach { adUnitId ->
            if (scheduledAutoAdReloadMap.containsKey(adUnitId)) {
                LogUtils.d("$tag, call loadInterstitialAd, remove the autoReload future [$adUnitId]")
                val scheduledFuture =
                    scheduledAutoAdReloadMap.remove(adUnitId)
                if (scheduledFuture != null && !scheduledFuture.isDone) {
                    scheduledFuture.cancel(true)
                }
            }

            BILogTrack.log(
                "sdk_adrequest",
                BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitId)
            )

            loadAd(context, adUnitId, AdLoadReasonType.LOAD_WITH_GAME_CALL)
        }
    }

    internal fun loadAd(context: Context, adUnitId: String, adLoadReasonType: AdLoadReasonType) {
        LogUtils.d("Load interstitial ad, adUnitId = $adUnitId")
        // Blank ids, ids with a cached ad and ids still loading are dropped in that order, so no
        // second request is made for a unit that is busy or ready.
        if (adUnitId.isBlank()) {
            LogUtils.e("Ignore, the interstitial adUnitId is blank.")
            return
        }
        if (adMap.containsKey(adUnitId)) {
            LogUtils.e("Ignore load interstitial ad[$adUnitId], had loaded.")
            return
        }
        val isLoading = adLoadingMap[adUnitId] ?: false
        if (isLoading) {
            LogUtils.e("Ignore, the interstitial ad[$adUnitId] is loading.")
            return
        }

        // A new listener for each load, with this call's context and onAdListener.
        val adLoadListener = LoadAdListener(
            adUnitId,
            this,
            context,
            this.onAdListener
        )
        adLoadListenerMap[adUnitId] = adLoadListener

        // Marked before the load is posted, so a second call in the meantime hits the isLoading
        // guard above.
        adLoadingMap[adUnitId] = true

        // A new session id is generated and saved for the unit here; the show path later reads it
        // back through getAdSessionID.
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI, adUnitId,
                AdSessionIDManager.generateAndSaveAdSessionID(adUnitId), adLoadReasonType
            )
        )

        // The load is posted to the UI thread, so loadAd returns before the request starts.
        ThreadHelper.postUIThread {
            InterstitialAd.load(
                context, adUnitId, AdRequestCreator.createAdRequest(context).build(), adLoadListener
            )
        }
    }

    fun isInterstitialAdUnitId(adUnitId: String?): Boolean {
        // True for a cached ad or for any key in adLoadingMap, even one whose value is false.
        return adUnitId != null && (adMap.containsKey(adUnitId) || adLoadingMap.containsKey(adUnitId))
    }

    /**
     * Returns 1 when loaded, 3 when loading, and 2 otherwise, including for a null id. Example: an
     * id mapped to false in adLoadingMap and absent from adMap gives 2.
     */
    override fun getAdLoadedStatus(adUnitId: String?): Int {
        if (adUnitId == null) return 2
        if (adMap.containsKey(adUnitId)) {
            return 1
        }
        val isLoading = adLoadingMap[adUnitId] ?: false
        if (isLoading) {
            return 3
        }
        return 2
    }

    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        LogUtils.d("Call showInterstitialAd, $adUnitId")

        // A blank id or a missing cached ad is reported through onAdFailedToShowFullScreenContent
        // with code 2, and nothing is shown.
        if (adUnitId.isNullOrBlank()) {
            val mAdError = WellevexAdError(2, "adUnitId is null.")
            onAdListener?.let {
                it.onAdFailedToShowFullScreenContent(AdData(""), mAdError)
            }
            return
        }

        val interstitialAd = adMap[adUnitId]
        if (interstitialAd == null) {
            val mAdError = WellevexAdError(2, "Not ready.")
            onAdListener?.let {
                it.onAdFailedToShowFullScreenContent(AdData(adUnitId, ""), mAdError)
            }
            return
        }
        // Any task stored for this unit in scheduledFutureMap is removed and cancelled before the
        // ad is shown.
        val scheduledFuture = scheduledFutureMap?.remove(adUnitId)

        if (scheduledFuture != null && !scheduledFuture.isCancelled) {
            LogUtils.d("Stop the scheduled, adUnitId = $adUnitId, type = InterstitialAd")
            scheduledFuture.cancel(true)
        }

        // A new listener for each show, with this show's Activity and onAdListener. updateAdData
        // points it at this ad and its data.
        val adShowListener = ShowListener(
            this, adUnitId,
            activity, onAdListener
        )
        adShowListenerMap[adUnitId] = adShowListener

        // Built from the ad's responseInfo, with empty strings where the adapter class name or
        // response id is null, plus the session id saved when the ad was loaded.
        val adData = AdData(
            adUnitId, interstitialAd.responseInfo.mediationAdapterClassName ?: "",
            TransUtils.transResponseInfo(
                interstitialAd.responseInfo,
                AdSessionIDManager.getAdSessionID(adUnitId)
            ),
            interstitialAd.responseInfo.responseId ?: ""
        )

        adShowListener.updateAdData(interstitialAd, adData)

        interstitialAd.fullScreenContentCallback = adShowListener

        // Each paid event is logged to Firebase, then logged again with the unit id, the INTER
        // label and the adapter as source, and finally passed to onAdPaidEventListener with type
        // 1.
        interstitialAd.setOnPaidEventListener { adValue ->
            val currencyCode = adValue.currencyCode
            val valueMicros = adValue.valueMicros
            val precisionType = adValue.precisionType

            val adValueData = AdValueData(
                "admob",
                currencyCode,
                valueMicros,
                precisionType,
                "interstitial"
            )
            LogEventManger.logFirebasePAMAdValue(1, adValueData)

            adValueData.adUnitName = adUnitId
            adValueData.formatLabel = "INTER"
            adValueData.adSource = adData.mediationAdapterClassName
            LogEventManger.logAdValue(adValueData)

            onAdPaidEventListener?.onPaidEvent(
                1,
                adData,
                adValueData
            )
        }

        BILogTrack.log(
            "sdk_adplayrequest",
            BIDataUtils.getAdPlayRequest(
                adTypeInBI,
                adData,
                AdSessionIDManager.getAdSessionID(adUnitId)
            )
        )

        interstitialAd.show(activity)

        // Removed right after show(), so the same ad cannot be shown twice and a new load for this
        // id is no longer blocked by the adMap guard.
        adMap.remove(adUnitId)
    }

    /**
     * 定时加载广告
     */
    fun scheduledLoadAd(adUnitId: String, adLoadReasonType: AdLoadReasonType) {
        // The unit's ScheduledRunnable is reused if it exists; otherwise one is built with base
        // time 2, multiple 2 and no practical maximum, in seconds.
        LogUtils.d("$tag, scheduledLoadAd, adUnitId = $adUnitId")
        var mScheduledRunnable = scheduledRunnableReloadMap[adUnitId]
        if (mScheduledRunnable == null) {
            mScheduledRunnable = ScheduledRunnable.Builder()
                .setBaseScheduledTime(2f)
                .setScheduledMultiple(2f)
                .setMaxScheduledTime(Long.MAX_VALUE)
                .setTimeUnit(TimeUnit.SECONDS)
                .setRunnable {
                    LogUtils.d("$tag, ScheduledRunnable#run() auto load ad[$adUnitId]")
                    // mContext is read when the task runs; if no load has set it, the reload is
                    // skipped with an error log.
                    mContext?.let {
                        ThreadHelper.postUIThread {
                            loadAd(
                                it, adUnitId, scheduledAdLoadReasonType[adUnitId]
                                    ?: AdLoadReasonType.RETRY_WITH_LOAD_FAILED
                            )
                        }
                    } ?: run {
                        LogUtils.e("The mContext is null. Can't load ad[$adUnitId]")
                    }
                }.build()
            scheduledRunnableReloadMap[adUnitId] = mScheduledRunnable
        }
        // Stored before posting, so the run uses this reason; RETRY_WITH_LOAD_FAILED applies only
        // if no reason is stored.
        scheduledAdLoadReasonType[adUnitId] = adLoadReasonType
        val scheduled = TimerManager.postScheduledRunnable(mScheduledRunnable)
        // Replaces the earlier future for this id; loadInterstitialAd cancels whichever future is
        // stored here.
        scheduledAutoAdReloadMap[adUnitId] = scheduled
    }

    override fun getLoadedInterstitialAdList(context: Context): MutableList<String> {
        // A copy of the cached unit ids, so later changes to adMap do not affect the returned
        // list.
        return ArrayList(adMap.keys)
    }

    /**
     * 游戏进入前台
     * 当调用show方法播放时，close回调丢失，进行关闭回调补发
     */
    fun handleGameActivityOnResume() {
        LogUtils.d("$tag, handleGameActivityOnResume")

        // Nothing is scheduled without currentAdData. Applovin adapters get a 2-second wait and
        // then a 1-second close task, 3 seconds in all; other adapters get a 2-second close task.
        currentAdData?.let {
            val mediationAdapterClassName = it.mediationAdapterClassName

            if (mediationAdapterClassName.contains("applovin", true)) {
                // applovin 的广告可能重播，先等待2秒，2秒后再添加一段1秒的补发任务
                LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
                // Kept in a field so handleGameActivityOnPause can cancel it if the game goes to
                // the background during the wait.
                checkAdReShowTask = ThreadHelper.schedule(2, TimeUnit.SECONDS) {
                    LogUtils.d("$tag 广告没有重播，添加1秒后，补发逻辑任务")
                    addCloseEventSchedule(1, "reShow")
                }
            } else {
                LogUtils.e("$tag 开启定时任务，如果2秒内没发放close回调，则补发close回调")
                addCloseEventSchedule(2L, "normal")
            }
        }
    }

    /**
     * 添加缺少的closeEvent定时任务
     */
    private fun addCloseEventSchedule(scheduleTime: Long, reason: String) {
        if (currentAdData == null) {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }

        LogUtils.e("$tag addCloseEventSchedule[$reason], $scheduleTime second task")

        // A copy flagged sdkReissueEvent, so listeners can tell the substitute close from a real
        // one.
        val adData = AdData(
            currentAdData!!.adUnitId, currentAdData!!.mediationAdapterClassName,
            currentAdData!!.currentAdapterResponseInfo
        ).apply {
            sdkReissueEvent = true
            responseId = currentAdData!!.responseId ?: ""
        }

        // Cleared before scheduling, so a second resume before the next show schedules nothing.
        currentAdData = null

        val scheduledFuture = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // The task first takes its entry; a real close that took it first has cancelled it.
            if (closeEventScheduledFutureMap?.remove(adData.adUnitId) == null) return@schedule
            LogUtils.e("$tag, Admob没有发放close回调，补发close回调.")
            onAdListener?.onAdDismissedFullScreenContent(adData)

            // The cached ad is removed only if its responseId matches the closed one, and
            // remove(key, value) keeps an ad stored for this unit in the meantime.
            adMap[adData.adUnitId]?.takeIf { it.responseInfo.responseId == adData.responseId }
                ?.let { adMap.remove(adData.adUnitId, it) }

            LogUtils.d("$tag, The interstitialAd has closed. The autoPreloadNextAd config is ${AdConfig.getInstance().isAutoPreLoadNextAd}")
            // 自动加载下一个广告
            if (AdConfig.getInstance().isAutoPreLoadNextAd && mContext != null) {
                LogUtils.d("Auto to load next rewardedAd.")
                loadAd(mContext!!, adData.adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
            }
        }

        // Stored per unit id so it can be looked up and cancelled. The task removes its own entry
        // before it sends the close.
        if (scheduledFuture != null) {
            if (closeEventScheduledFutureMap == null) {
                closeEventScheduledFutureMap = ConcurrentHashMap()
            }
            closeEventScheduledFutureMap?.put(adData.adUnitId, scheduledFuture)
        }
    }

    /**
     * 游戏退到后台
     * 移除重播检测的补发任务
     */
    fun handleGameActivityOnPause() {
        // The field is read and cleared first, so a second pause does nothing. Only the applovin
        // wait is cancelled; a close task already stored in closeEventScheduledFutureMap keeps
        // running.
        val future = checkAdReShowTask
        checkAdReShowTask = null

        if (future != null && !future.isDone) {
            LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
            future.cancel(true)
        }
    }

}
