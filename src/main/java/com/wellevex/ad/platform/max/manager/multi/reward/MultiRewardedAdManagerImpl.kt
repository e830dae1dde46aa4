/*
 * Keeps one rewarded ad per ad unit id and routes every ad's events through one shared listener
 * object, which updates per-unit flags and forwards events to the caller's load, show and paid
 * listeners. Loads pass through the private loadRewardedAd, which the loadedAdMap and loadingAdMap
 * flags guard; the callbacks reset those flags. A failed load posts a repeating retry runnable
 * that is kept per unit, and a new load or a successful load cancels it. When the activity resumes
 * with a shown ad whose close is still unhandled, a timed substitute close is scheduled.
 * currentAdData, callShowAd and closeEventScheduledFutureMap then decide whether the substitute or
 * the SDK close delivers the dismissal.
 */
package com.wellevex.ad.platform.max.manager.multi.reward

import android.app.Activity
import android.content.Context
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.manager.IMaxRewardedAdManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.ScheduledRunnable
import com.wellevex.common.utils.TimerManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MultiRewardedAdManagerImpl : IMaxRewardedAdManager {

    private val tag = "MultiRewardedAdManager"

    /**
     * Ad type label sent with each BI request event; the argument 2 is passed as it stands.
     */
    private val adTypeInBI: String = BIDataUtils.getAdType(2)

    /**
     * Set only by the public loadRewardedAd and read only when a show is reported to AnrUtils.
     */
    private var context: Context? = null
    private var onAdLoadListener: OnRewardedAdLoadListener? = null
    private var onAdShowListener: OnRewardedAdShowListener? = null
    private var onAdPaidEventListener: OnAdPaidEventListener? = null
    /**
     * One MultiRewardedAd per unit id, created on the first load that has an Activity; entries are
     * never removed here.
     */
    private var multiRewardedAdMap = ConcurrentHashMap<String, MultiRewardedAd>()
    /**
     * A pending substitute-close task per unit; the task acts only while its entry is still here,
     * so removing the entry disarms it.
     */
    private var closeEventScheduledFutureMap = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * Future of the pending retry per unit; new loads and successful loads cancel and remove it.
     */
    private var scheduledAutoAdReloadMap = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * Retry runnable reused across consecutive failures of a unit until a successful load drops
     * it, so the next failure builds a fresh one.
     */
    private var scheduledRunnableReloadMap = ConcurrentHashMap<String, ScheduledRunnable>()

    /**
     * True from onAdLoaded until showRewardedAd or a load failure clears it; while true, loads of
     * that unit are ignored.
     */
    private var loadedAdMap = ConcurrentHashMap<String, Boolean>()
    /**
     * True from the start of a load until onAdLoaded, onAdLoadFailed or a substitute close resets
     * it; while true, duplicate loads are ignored.
     */
    private val loadingAdMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Non-null means an ad was displayed and neither its close nor a substitute close has been set
     * up yet.
     */
    private var currentAdData: AdData? = null
    /**
     * True from showRewardedAd until onAdShow, so onAdClose still proceeds when the display
     * callback never came.
     */
    private var callShowAd = false
    /**
     * Delayed task from the AppLovin branch of handleGameActivityOnResume;
     * handleGameActivityOnPause cancels it.
     */
    private var checkAdReShowTask: ScheduledFuture<*>? = null

    // 返回值：1 已加载，2 不可用，3 加载中
    override fun getAdLoadedStatus(adUnitId: String?): Int {
        // Checks run in this order: a showing ad reports 2 even if it is ready, and a ready ad
        // reports 1 even if it is loading. An unknown id, or an ad that is neither ready nor
        // loading, falls through to 2.
        if (adUnitId.isNullOrBlank()) {
            return 2
        } else {
            val ad = multiRewardedAdMap.get(adUnitId)
            if (ad == null) {
                return 2
            } else {
                if (ad.isShowing()) {
                    return 2
                }
                if (ad.isReady()) {
                    return 1
                }
                val status = loadingAdMap.get(adUnitId) == true
                if (status) {
                    return 3
                }
            }
        }
        return 2
    }

    override fun setRewardedAdLoadListener(listener: OnRewardedAdLoadListener) {
        onAdLoadListener = listener
    }

    override fun setRewardedAdShowListener(listener: OnRewardedAdShowListener) {
        onAdShowListener = listener
    }

    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        onAdPaidEventListener = listener
    }

    /**
     * Ads can only be created from an Activity, so a non-Activity context drops the whole batch;
     * blank ids are skipped one by one.
     */
    override fun loadRewardedAd(context: Context, adUnitIds: List<String>?) {
        if (adUnitIds.isNullOrEmpty()) {
            LogUtils.d("$tag loadRewardedAd error, the adUnitIds is null.")
            return
        }
        val activity = if (context is Activity) context else null
        if (activity == null) {
            LogUtils.d("$tag loadRewardedAd error, the context is not activity.")
            return
        }
        this.context = context
        for (unitId in adUnitIds) {
            if (unitId.isNullOrBlank()) {
                continue
            }
            // The request event is logged for each id before the load, even when the guards inside
            // the load then ignore it.
            BILogTrack.log(
                "sdk_adrequest",
                BIDataUtils.getGameCallAdRequestData(adTypeInBI, unitId)
            )
            loadRewardedAd(
                activity,
                unitId,
                AdLoadReasonType.LOAD_WITH_GAME_CALL
            )
        }
    }

    private fun loadRewardedAd(
        activity: Activity?,
        adUnitId: String,
        loadReasonType: AdLoadReasonType
    ) {
        // 加载时，要将定时回调任务取消
        if (scheduledAutoAdReloadMap.containsKey(adUnitId)) {
            LogUtils.d("$tag, call loadRewardedAd, remove the autoReload future [$adUnitId]")
            val future = scheduledAutoAdReloadMap.remove(adUnitId)
            if (future != null && !future.isDone) {
                future.cancel(true)
            }
        }

        // Guard order: already loaded, then already loading, then missing ad, then showing ad.
        // Each returns without touching the other flags.
        if (loadedAdMap.get(adUnitId) == true) {
            LogUtils.e("$tag Ignore, the reward ad[$adUnitId] had loaded.")
            return
        }
        if (loadingAdMap.get(adUnitId) == true) {
            LogUtils.e("$tag Ignore, the reward ad[$adUnitId] is loading.")
            return
        }

        var ad = multiRewardedAdMap.get(adUnitId)
        // Only calls that carry an Activity can create an ad; retries and reloads pass null and
        // can only reload an existing one.
        if (ad == null && activity != null) {
            LogUtils.d("$tag loadRewardedAd create the multiRewardedAd[$adUnitId]")
            ad = MultiRewardedAd(activity, adUnitId, multiRewardedAdListener)
            multiRewardedAdMap[adUnitId] = ad
        }
        if (ad == null) {
            LogUtils.d("$tag multiRewardedAd[$adUnitId] is null.")
            return
        }
        if (ad.isShowing()) {
            LogUtils.d("$tag multiRewardedAd[$adUnitId] is showing, ignore load")
            return
        }

        // The flag is set before loadAd and is cleared only by a load callback or a substitute
        // close.
        loadingAdMap[adUnitId] = true
        ad.loadAd(loadReasonType)
    }

    /**
     * Used by callbacks and timers, which have no Activity, so it never creates a new
     * MultiRewardedAd.
     */
    private fun loadRewardedAd(
        adUnitId: String,
        loadReasonType: AdLoadReasonType
    ) {
        loadRewardedAd(
            null,
            adUnitId,
            loadReasonType
        )
    }

    /**
     * Failures are reported to the show listener, not thrown: 1001 for a blank or unknown id, 1004
     * for an ad already showing. Readiness is left to ad.showAd().
     */
    override fun showRewardedAd(activity: Activity, adUnitId: String?) {
        if (adUnitId.isNullOrBlank()) {
            onAdShowListener?.onAdFailedToShowFullScreenContent(
                AdData("", ""),
                WellevexAdError(
                    1001,
                    "ad is not loaded."
                )
            )
        } else {
            val ad = multiRewardedAdMap.get(adUnitId)
            if (ad == null) {
                LogUtils.d("$tag RewardedAd unitId[$adUnitId] is not loaded.")
                onAdShowListener?.onAdFailedToShowFullScreenContent(
                    AdData(adUnitId, ""),
                    WellevexAdError(
                        1001,
                        "ad is not loaded."
                    )
                )
            } else {
                if (ad.isShowing()) {
                    LogUtils.d("$tag current rewarded ad is showing.")
                    onAdShowListener?.onAdFailedToShowFullScreenContent(
                        AdData(adUnitId, ""),
                        WellevexAdError(
                            1004,
                            "ad is showing."
                        )
                    )
                } else {
                    // mark as loaded = false
                    loadedAdMap[adUnitId] = false
                    // Cleared again by onAdShow; if that never fires, onAdClose relies on this
                    // flag.
                    callShowAd = true
                    ad.showAd()
                }
            }
        }
    }

    /**
     * The context is not used; an entry is listed under the same rule that makes getAdLoadedStatus
     * return 1.
     */
    override fun getLoadedRewardedAdList(context: Context): MutableList<String> {
        val loadedAdList = ArrayList<String>(multiRewardedAdMap.size)
        multiRewardedAdMap.entries.forEach {
            if (it.value.isReady() && !it.value.isShowing()) {
                loadedAdList.add(it.key)
            }
        }
        return loadedAdList
    }

    /**
     * Shared by every MultiRewardedAd; the unit id inside AdData tells which ad a callback belongs
     * to.
     */
    private val multiRewardedAdListener: OnMultiRewardedAdListener = object : OnMultiRewardedAdListener {
        override fun onAdLoaded(ad: AdData) {
            val adUnitId = ad.adUnitId
            loadedAdMap[adUnitId] = true
            loadingAdMap[adUnitId] = false

            // 广告加载成功，取消定时重新拉取广告的任务
            if (scheduledAutoAdReloadMap.containsKey(adUnitId)) {
                LogUtils.d("$tag, adLoad success, remove the autoReload future [$adUnitId]")
                val future = scheduledAutoAdReloadMap.remove(adUnitId)
                if (future != null && !future.isDone) {
                    future.cancel(true)
                }
            }
            if (scheduledRunnableReloadMap.containsKey(adUnitId)) {
                LogUtils.d("$tag, adLoad success, remove the scheduledRunnable [$adUnitId]")
                scheduledRunnableReloadMap.remove(adUnitId)
            }
            onAdLoadListener?.onRewardedAdLoaded(ad)
        }

        override fun onAdLoadFailed(ad: AdData, error: WellevexAdError) {
            loadedAdMap[ad.adUnitId] = false
            loadingAdMap[ad.adUnitId] = false
            onAdLoadListener?.onRewardedAdFailedToLoaded(ad, error)
            // Every failure reposts the unit's retry runnable, which keeps retrying until a load
            // succeeds.
            scheduledLoadAd(ad.adUnitId)
        }

        override fun onAdShow(ad: AdData) {
            onAdShowListener?.onAdShowedFullScreenContent(ad)
            // Recorded so that a later resume can schedule a substitute close for this ad.
            currentAdData = ad
            callShowAd = false
            context?.let {
                AnrUtils.updateAdCurrentInfo(
                    it,
                    Mediation.MAX.label,
                    ad.mediationAdapterClassName,
                    "rewarded_video",
                    ad.responseId,
                )
            }
        }

        override fun onAdShowFailed(ad: AdData, error: WellevexAdError) {
            onAdShowListener?.onAdFailedToShowFullScreenContent(ad, error)
            // loadedAdMap was already cleared by showRewardedAd, so this reload is not blocked by
            // the loaded flag.
            loadRewardedAd(ad.adUnitId, AdLoadReasonType.RETRY_WITH_SHOW_FAILED)
        }

        override fun onAdClicked(ad: AdData) {
            onAdShowListener?.onAdClick(ad)
        }

        override fun onUserRewarded(ad: AdData, reward: WellevexRewardItem) {
            onAdShowListener?.onUserEarnedReward(ad, reward)
        }

        override fun onAdClose(ad: AdData) {
            val adUnitId = ad.adUnitId
            // currentAdData为空，说明已经回调了close方法或者添加了补发close回调
            // 如果有还没跑的补发close的task，那么就取消
            var useWebViewClose = false
            // currentAdData is still set, so no substitute was scheduled yet and this close is the
            // one to deliver.
            if (currentAdData != null) {
                useWebViewClose = true
            } else {
                // 当前有回调close，使用Max sdk的close回调，并且停止正在跑的补发close任务
                val webOnAdHiddenTask = closeEventScheduledFutureMap.remove(adUnitId)
                // A task that is still pending loses to this real close and is cancelled. If the
                // task already ran, its entry is gone, the result is null, and this close is
                // dropped.
                if (webOnAdHiddenTask != null) {
                    if (!webOnAdHiddenTask.isDone) {
                        useWebViewClose = true
                        LogUtils.e("$tag 有定时任务，且定时任务还没执行，取消定时任务，使用正常回调")
                        webOnAdHiddenTask.cancel(true)
                        closeEventScheduledFutureMap.remove(adUnitId)
                    }
                }
            }
            // 有些时候onAdDisplay没有被调用，此时也直接处理close回调
            if (callShowAd) {
                useWebViewClose = true
                LogUtils.e("$tag onAdDisplay没有被调用")
            }
            if (!useWebViewClose) {
                LogUtils.e("$tag Max sdk had callback the onAdHidden event, dismiss the max event.")
                return
            }
            // Clearing this makes a later resume schedule nothing for the closed ad.
            currentAdData = null
            LogUtils.d("$tag 正常回到onAdHidden事件")

            onAdShowListener?.onAdDismissedFullScreenContent(ad)
            // loadedAdMap is already false from showRewardedAd, so this reload passes the loaded
            // guard.
            loadRewardedAd(ad.adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
        }

        // Revenue is logged, then forwarded with the fixed value 2 as the first argument.
        override fun onAdValue(ad: AdData, adValueData: AdValueData) {
            LogEventManger.logAdValue(adValueData)
            onAdPaidEventListener?.onPaidEvent(2, ad, adValueData)
        }
    }

    /**
     * Acts only while a displayed ad's close is unhandled; otherwise currentAdData is null and
     * nothing is scheduled.
     */
    override fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")
        // 如果是applovin，就延后2秒后，添加1秒的定时任务
        if (currentAdData != null) {
            val mediationAdapterClassName = currentAdData!!.mediationAdapterClassName
            // For AppLovin adapters a close is substituted after 2 + 1 = 3 seconds, and a pause
            // within the first 2 seconds cancels it. Other adapters get a plain 2-second task.
            if (mediationAdapterClassName.contains("applovin", true)) {
                LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
                checkAdReShowTask = ThreadHelper.schedule(2L, TimeUnit.SECONDS) {
                    LogUtils.d("$tag 广告没有重播，添加1秒后，补发逻辑任务")
                    addCloseEventSchedule(1L, "reShow")
                }
            } else {
                LogUtils.e("$tag 开启定时任务，如果2秒内没发放close回调，则补发close回调")
                addCloseEventSchedule(2L, "normal")
            }
        }
    }

    /**
     * 添加补发close回调任务
     *
     * @param scheduleTime 定时时间
     * @param reason       添加定时任务的原因
     */
    private fun addCloseEventSchedule(
        scheduleTime: Long,
        reason: String
    ) {
        // The snapshot is taken because this.currentAdData is cleared below. A second resume, or
        // an onAdClose arriving after this point, therefore sees null.
        val currentAdData = this.currentAdData
        if (currentAdData == null) {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }
        LogUtils.e("$tag addCloseEventSchedule[$reason], $scheduleTime second task")
        // The copy carries the ids and response info of the shown ad; the fourth constructor
        // argument is passed as true.
        val data =
            AdData(
                currentAdData.adUnitId,
                currentAdData.mediationAdapterClassName,
                currentAdData.currentAdapterResponseInfo,
                true
            )
        data.realPlacementId = currentAdData.realPlacementId
        data.responseId = currentAdData.responseId ?: ""
        this.currentAdData = null
        val onAdHiddenTask = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // The substitute close does what a real close would: clears the showing state, resets
            // the loading flag so the reload isn't ignored, and reloads. It first drops its own
            // entry from the map and runs only if that entry was still there.
            if (closeEventScheduledFutureMap.remove(data.adUnitId ?: "") != null) {
                multiRewardedAdMap.get(data.adUnitId)?.unsetShowing()
                LogUtils.d("$tag Max没有回调close事件，补发close回调")
                onAdShowListener?.onAdDismissedFullScreenContent(data)
                LogUtils.d("$tag The rewardedAd has closed. auto load next ad.")
                // Resets the loading flag so that the reload below is not ignored by the loading
                // guard.
                loadingAdMap[data.adUnitId ?: ""] = false
                loadRewardedAd(data.adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
            }
        }
        // If scheduling returns null, no entry is stored, and a task that still ran would find no
        // entry and do nothing.
        if (onAdHiddenTask != null) {
            closeEventScheduledFutureMap[data.adUnitId ?: ""] = onAdHiddenTask
        }
    }

    /**
     * Cancels only the 2-second AppLovin delay; a substitute-close task that was already added
     * stays pending.
     */
    override fun handleGameActivityOnPause() {
        val oldTask = checkAdReShowTask
        checkAdReShowTask = null
        if (oldTask != null && !oldTask.isDone) {
            LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
            oldTask.cancel(true)
        }
    }

    /**
     * The runnable is built once per unit with base 2, multiple 2, in seconds. Any backoff state
     * it keeps carries across consecutive failures until onAdLoaded removes it.
     */
    private fun scheduledLoadAd(adUnitId: String?) {
        if (adUnitId.isNullOrBlank()) {
            return
        }
        LogUtils.d("$tag, scheduledLoadAd, adUnitId = $adUnitId")
        var timerRunnable = scheduledRunnableReloadMap.get(adUnitId)
        if (timerRunnable == null) {
            timerRunnable = ScheduledRunnable.Builder()
                .setBaseScheduledTime(2F)
                .setScheduledMultiple(2F)
                .setMaxScheduledTime(Long.MAX_VALUE)
                .setTimeUnit(TimeUnit.SECONDS)
                .setRunnable(object : ScheduledRunnable.Runnable {
                    override fun run(runnable: ScheduledRunnable) {
                        LogUtils.d("$tag, ScheduledRunnable#run() auto load ad[$adUnitId]")
                        loadRewardedAd(adUnitId, AdLoadReasonType.RETRY_WITH_LOAD_FAILED)
                    }
                }).build()
            scheduledRunnableReloadMap[adUnitId] = timerRunnable
        }
        val future = TimerManager.postScheduledRunnable(timerRunnable)
        // Stores the newest future, which loadRewardedAd and onAdLoaded look up to cancel.
        scheduledAutoAdReloadMap[adUnitId] = future
    }
}
