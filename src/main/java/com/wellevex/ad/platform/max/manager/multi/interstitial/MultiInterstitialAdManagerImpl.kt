/*
 * Loads and shows interstitial ads for several ad unit ids at once. It keeps one
 * MultiInterstitialAd per id and passes that ad's callbacks, through an inner listener, to the
 * game's interstitial and paid-event listeners. Per-id loaded and loading flags make repeat loads
 * get ignored. A failed load schedules a retry, and a handled close or a failed show starts the
 * next load. A close callback may not arrive, so resuming the game activity after a show schedules
 * a synthetic close; onAdClose and that task compete for the same map entry, so a real close that
 * comes after the synthetic one is dropped. The public load must run first with an Activity,
 * because internal reloads can only reuse ads created there.
 */
package com.wellevex.ad.platform.max.manager.multi.interstitial

import android.app.Activity
import android.content.Context

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.manager.IMaxInterstitialAdManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.ScheduledRunnable
import com.wellevex.common.utils.TimerManager

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MultiInterstitialAdManagerImpl : IMaxInterstitialAdManager {
    private val tag = "MultiInterstitialAdManager"

    /**
     * Computed once and sent with every game-call ad request log.
     */
    private val adTypeInBI = BIDataUtils.getAdType(1)

    /**
     * Holds one ad wrapper per ad unit id; a wrapper is created only by a load that has an
     * Activity and is never removed.
     */
    private val multiInterstitialAdMap = ConcurrentHashMap<String, MultiInterstitialAd>()
    /**
     * Pending synthetic-close tasks by ad unit id; whichever of the task and onAdClose removes the
     * entry first decides which close is delivered.
     */
    private val closeEventScheduledFutureMap = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * Pending retry futures; any later load of the same id cancels them, and so does a successful
     * load.
     */
    private val scheduledAutoAdReloadMap = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * Retry runnables, kept across consecutive failures of one id and dropped on success.
     */
    private val scheduledRunnableReloadMap = ConcurrentHashMap<String, ScheduledRunnable>()
    /**
     * A true value here or in loadingAdMap makes loadInterstitialAd ignore the request; loaded is
     * cleared on show or load failure, loading on a load result or a synthetic close.
     */
    private val loadedAdMap = ConcurrentHashMap<String, Boolean>()
    private val loadingAdMap = ConcurrentHashMap<String, Boolean>()

    private var context: Context? = null
    private var onAdListener: OnInterstitialAdListener? = null
    private var onAdPaidEventListener: OnAdPaidEventListener? = null
    /**
     * Set by onAdShow and cleared when a close is handled or a synthetic close is scheduled;
     * non-null means the shown ad has not closed yet.
     */
    private var currentAdData: AdData? = null
    /**
     * Holds the 2-second wait used for AppLovin ads so that onPause can cancel it.
     */
    private var checkAdReShowTask: ScheduledFuture<*>? = null

    /**
     * True from showInterstitialAd until onAdShow; it lets onAdClose deliver a close whose show
     * was never reported.
     */
    private var callShowAd = false

    /**
     * Returns 1 for a ready ad that is not showing and 3 while a load is in flight. It returns 2
     * in every other case, including a blank or unknown id and a showing ad.
     */
    override fun getAdLoadedStatus(adUnitId: String?): Int {
        if (adUnitId == null || adUnitId.isBlank()) {
            return 2
        }
        val ad = multiInterstitialAdMap[adUnitId]
        if (ad == null) {
            return 2
        } else if (ad.isShowing()) {
            return 2
        } else if (ad.isReady()) {
            return 1
        }
        if (loadingAdMap[adUnitId] == true) {
            return 3
        }
        return 2
    }

    override fun setInterstitialAdListener(loadListener: OnInterstitialAdListener) {
        onAdListener = loadListener
    }

    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        onAdPaidEventListener = listener
    }

    override fun loadInterstitialAd(context: Context, adUnitIds: List<String>?) {
        if (adUnitIds.isNullOrEmpty()) {
            LogUtils.d("$tag loadInterstitialAd error, the adUnitIds is null.")
            return
        }
        // Creating ad wrappers needs an Activity, so other contexts are refused before any id is
        // processed.
        val activity = context as? Activity
        if (activity == null) {
            LogUtils.d("$tag loadInterstitialAd error, the context is not activity.")
            return
        }
        this.context = context
        adUnitIds.forEach { adUnitId ->
            if (!adUnitId.isBlank()) {
                BILogTrack.log("sdk_adrequest", BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitId))
                loadInterstitialAd(
                    activity, adUnitId, AdLoadReasonType.LOAD_WITH_GAME_CALL
                )
            }
        }
    }

    /**
     * Any pending retry is cancelled first, so an explicit load replaces the backoff; if the load
     * is then skipped as loaded or loading, no retry remains.
     */
    private fun loadInterstitialAd(activity: Activity?, adUnitId: String, loadReasonType: AdLoadReasonType) {
        if (scheduledAutoAdReloadMap.containsKey(adUnitId)) {
            LogUtils.d("$tag, call loadInterstitialAd, remove the autoReload future [$adUnitId]")
            val future = scheduledAutoAdReloadMap.remove(adUnitId)
            future?.let {
                if (!future.isDone) {
                    future.cancel(true)
                }
            }
        }

        if (loadedAdMap[adUnitId] == true) {
            LogUtils.e("$tag Ignore, the interstitial ad[$adUnitId] had loaded.")
            return
        }
        if (loadingAdMap[adUnitId] == true) {
            LogUtils.e("$tag Ignore, the interstitial ad[$adUnitId] is loading.")
            return
        }
        var multiInterstitialAd = multiInterstitialAdMap[adUnitId]
        // Only a call that carries an Activity can create the wrapper; internal reloads pass null
        // and stop here for ids the game never loaded.
        if (multiInterstitialAd == null && activity != null) {
            LogUtils.d("$tag loadInterstitialAd create the multiInterstitialAd[$adUnitId]")
            multiInterstitialAd = MultiInterstitialAd(
                activity, adUnitId, multiInterstitialAdListener
            )
            multiInterstitialAdMap[adUnitId] = multiInterstitialAd
        }
        if (multiInterstitialAd == null) {
            LogUtils.d("$tag multiInterstitialAd[$adUnitId] is null.")
            return
        }
        if (multiInterstitialAd.isShowing()) {
            LogUtils.d("$tag multiInterstitialAd[$adUnitId] is showing, ignore load")
            return
        }
        // Set to loading before loadAd, so an immediate second request is ignored; onAdLoaded or
        // onAdLoadFailed clears it again.
        loadingAdMap[adUnitId] = true
        multiInterstitialAd.loadAd(loadReasonType)
    }

    private fun loadInterstitialAd(adUnitId: String, loadReasonType: AdLoadReasonType) {
        loadInterstitialAd(null, adUnitId, loadReasonType)
    }

    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        if (adUnitId.isNullOrBlank()) {
            onAdListener?.onAdFailedToShowFullScreenContent(
                AdData("", ""), WellevexAdError(1001, "ad is not loaded.")
            )
        } else {
            val ad = multiInterstitialAdMap[adUnitId]
            if (ad == null) {
                LogUtils.d("$tag multiInterstitialAd unitId[$adUnitId] is not loaded.")
                onAdListener?.onAdFailedToShowFullScreenContent(
                    AdData(adUnitId, ""),
                    WellevexAdError(1001, "ad is not loaded.")
                )
            } else if (!ad.isShowing()) {
                // Cleared before showing, so the reload after a close or a failed show is not
                // ignored as already loaded.
                loadedAdMap[adUnitId] = false
                callShowAd = true
                ad.showAd()
            } else {
                LogUtils.d("$tag current multiInterstitialAd ad is showing.")
                onAdListener?.onAdFailedToShowFullScreenContent(
                    AdData(adUnitId, ""), WellevexAdError(1004, "ad is showing.")
                )
            }
        }
    }

    override fun getLoadedInterstitialAdList(context: Context): List<String> {
        val readyAdList = ArrayList<String>(multiInterstitialAdMap.size)
        multiInterstitialAdMap.entries.forEach {
            if (it.value.isReady() && !it.value.isShowing()) {
                readyAdList.add(it.key)
            }
        }
        return readyAdList
    }

    /**
     * Acts only when an ad was shown and no close has been handled yet. Example: a non-AppLovin ad
     * is shown, the activity resumes, and no close arrives within 2 s, so a synthetic dismiss
     * fires at 2 s. AppLovin ads wait 2 s and then 1 s more, unless onPause cancels the first
     * wait.
     */
    override fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")
        currentAdData?.let {
            // applovin 的广告可能会重播，先等待2秒再添加补发close回调的任务
            if (it.mediationAdapterClassName.contains("applovin", true)) {
                LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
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

    /**
     * currentAdData is copied and then cleared here. This lets onAdClose see that a synthetic
     * close is pending and stops a second resume from scheduling another.
     */
    private fun addCloseEventSchedule(scheduleTime: Long, reason: String) {
        val localADData = currentAdData
        if (localADData == null) {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }
        LogUtils.e("$tag addCloseEventSchedule[$reason], $scheduleTime second task")
        val adData =
            AdData(localADData.adUnitId, localADData.mediationAdapterClassName, localADData.currentAdapterResponseInfo, true)
        adData.realPlacementId = localADData.realPlacementId
        adData.responseId = localADData.responseId ?: ""
        currentAdData = null
        val closeEventScheduledFuture = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // Runs only if a real close has not taken its entry from the map first.
            if (closeEventScheduledFutureMap.remove(adData.adUnitId ?: "") == null) return@schedule
            multiInterstitialAdMap[adData.adUnitId]?.unsetShowing()
            LogUtils.d("$tag Max没有回调close事件，补发close回调")
            // close回调
            onAdListener?.onAdDismissedFullScreenContent(adData)

            // 加载广告
            LogUtils.d("$tag The Ad has closed. auto load next ad.")
            // Reset so the reload below is not ignored because of a loading flag left from
            // earlier.
            loadingAdMap[adData.adUnitId ?: ""] = false
            loadInterstitialAd(adData.adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
        }
        closeEventScheduledFuture?.let {
            closeEventScheduledFutureMap[adData.adUnitId ?: ""] = it
        }
    }

    /**
     * Cancels only the AppLovin 2-second wait; if the ad replays and pauses the activity again,
     * that earlier resume queues no synthetic close.
     */
    override fun handleGameActivityOnPause() {
        val future = checkAdReShowTask
        checkAdReShowTask = null
        future?.let {
            if (!future.isDone) {
                LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
                future.cancel(true)
            }
        }
    }

    private fun scheduledLoadAd(adUnitId: String?) {
        if (adUnitId.isNullOrBlank()) {
            return
        }
        LogUtils.d("$tag, scheduledLoadAd, adUnitId = $adUnitId")
        // The runnable for an id is reused on each failure until a load succeeds; its future is
        // cached so a later load or a success can cancel it.
        var scheduledRunnable = scheduledRunnableReloadMap[adUnitId]
        if (scheduledRunnable == null) {
            val builder = ScheduledRunnable.Builder()
                .setBaseScheduledTime(2.0f)
                .setScheduledMultiple(2.0f)
                .setMaxScheduledTime(Long.MAX_VALUE)
                .setTimeUnit(TimeUnit.SECONDS).setRunnable(object : ScheduledRunnable.Runnable {
                    override fun run(runnable: ScheduledRunnable) {
                        LogUtils.d("$tag, ScheduledRunnable#run() auto load ad[$adUnitId]")
                        loadInterstitialAd(adUnitId, AdLoadReasonType.RETRY_WITH_LOAD_FAILED)
                    }
                })
            scheduledRunnable = builder.build()
            scheduledRunnableReloadMap[adUnitId] = scheduledRunnable
        }
        // 将重试任务添加到 TimerManager 中
        val scheduledFuture = TimerManager.postScheduledRunnable(scheduledRunnable)
        // 缓存重试任务
        scheduledAutoAdReloadMap[adUnitId] = scheduledFuture
    }

    private val multiInterstitialAdListener = object : OnMultiInterstitialAdListener {
        override fun onAdLoaded(ad: AdData) {
            val adUnitId = ad.adUnitId
            loadedAdMap[adUnitId] = true
            loadingAdMap[adUnitId] = false
            if (scheduledAutoAdReloadMap.containsKey(adUnitId)) {
                LogUtils.d("$tag, adLoad success, remove the autoReload future [$adUnitId]")
                val future = scheduledAutoAdReloadMap.remove(adUnitId)
                future?.let {
                    if (!future.isDone) {
                        future.cancel(true)
                    }
                }
            }
            if (scheduledRunnableReloadMap.containsKey(adUnitId)) {
                LogUtils.d("$tag, adLoad success, remove the scheduledRunnable [$adUnitId]")
                scheduledRunnableReloadMap.remove(adUnitId)
            }

            onAdListener?.onAdLoaded(ad)
        }

        override fun onAdLoadFailed(ad: AdData, error: WellevexAdError) {
            loadedAdMap[ad.adUnitId] = false
            loadingAdMap[ad.adUnitId] = false
            onAdListener?.onAdFailedToLoad(ad, error)
            // 广告加载失败，重试加载广告
            scheduledLoadAd(ad.adUnitId)
        }

        override fun onAdShow(ad: AdData) {
            onAdListener?.onAdShowedFullScreenContent(ad)
            // Kept for handleGameActivityOnResume, which schedules a synthetic close if the real
            // one is late.
            currentAdData = ad
            callShowAd = false
        }

        override fun onAdShowFailed(ad: AdData, error: WellevexAdError) {
            onAdListener?.onAdFailedToShowFullScreenContent(ad, error)
            // No loaded flag blocks this reload, because showInterstitialAd already cleared it.
            loadInterstitialAd(ad.adUnitId, AdLoadReasonType.RETRY_WITH_SHOW_FAILED)
        }

        override fun onAdClicked(ad: AdData) {
            onAdListener?.onAdClick(ad)
        }

        override fun onAdClose(ad: AdData) {
            val adUnitId = ad.adUnitId

            // A null currentAdData means a synthetic close was scheduled. If that task is still
            // pending, it is cancelled and this real close is delivered; if it already ran, this
            // close is dropped. Example: synthetic close at 2 s and real close at 1 s, so the real
            // close is delivered; real close at 3 s, so it is ignored.
            var hasCallDisplay = true
            if (currentAdData == null) {
                val future = closeEventScheduledFutureMap.remove(adUnitId)
                if (future != null && !future.isDone) {
                    LogUtils.e("$tag 有定时任务，且定时任务还没执行，取消定时任务，使用正常回调")
                    future.cancel(true)
                    closeEventScheduledFutureMap.remove(adUnitId)
                } else {
                    hasCallDisplay = false
                }
            }

            // A show was requested but onAdShow never arrived, so currentAdData was never set; the
            // close is delivered anyway.
            if (callShowAd) {
                hasCallDisplay = true
                LogUtils.e("$tag onAdDisplay没有被调用")
            }

            if (!hasCallDisplay) {
                LogUtils.e("$tag Max sdk had callback the onAdHidden event, dismiss the max event.")
                return
            }

            currentAdData = null
            LogUtils.d("$tag 正常回到onAdHidden事件")
            onAdListener?.onAdDismissedFullScreenContent(ad)

            // 加载广告
            loadInterstitialAd(ad.adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
        }

        override fun onAdValue(ad: AdData, adValueData: AdValueData) {
            // 记录 ad value 数据
            LogEventManger.logAdValue(adValueData)
            // Forwarded with type code 1, the same argument used for adTypeInBI.
            onAdPaidEventListener?.onPaidEvent(1, ad, adValueData)
        }
    }
}
