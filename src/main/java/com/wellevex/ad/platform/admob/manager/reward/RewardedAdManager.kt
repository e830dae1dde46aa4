/*
 * Loads, tracks and shows AdMob rewarded ads, keyed by ad unit id, behind the IRewardedAdManager
 * interface. A game call to loadRewardedAd cancels any pending auto-reload for each unit and then
 * calls loadAd. loadAd also serves scheduled retries from scheduledLoadAd and the auto preload
 * after a reissued close. Loaded ads wait in adMap until showRewardedAd consumes and removes them,
 * and per-unit state lives in concurrent maps shared with the load and show listeners. The load
 * listener must be set before loading, and on resume the manager may reissue a close callback
 * after a delay.
 */
package com.wellevex.ad.platform.admob.manager.reward

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.admob.manager.AdRequestCreator
import com.wellevex.ad.platform.admob.manager.FullScreenContentListener
import com.wellevex.ad.platform.admob.utils.TransUtils
import com.wellevex.ad.platform.protocol.manager.IRewardedAdManager
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.ScheduledRunnable
import com.wellevex.common.utils.TimerManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class RewardedAdManager : IRewardedAdManager {
    internal val tag = "RewardedAdManager"
    private val adTypeInBI = BIDataUtils.getAdType(2)
    /**
     * Set by the game. adLoadListener is captured into each LoadAdListener when loadAd runs, while
     * the show and paid listeners are read again when reward and paid events arrive.
     */
    private var adLoadListener: OnRewardedAdLoadListener? = null
    private var adShowListener: OnRewardedAdShowListener? = null
    private var adPaidEventListener: OnAdPaidEventListener? = null
    /**
     * Keep the latest load and show listener per ad unit; each new load or show replaces that
     * unit's entry.
     */
    private val adLoadListenerMap = ConcurrentHashMap<String, RewardedAdLoadListener>()
    private val adShowListenerMap =
        ConcurrentHashMap<String, FullScreenContentListener<RewardedAd>>()
    /**
     * adMap holds ready ads until they are shown; adLoadingMap is set true when a load starts, and
     * the status checks read both maps.
     */
    internal val adMap = ConcurrentHashMap<String, RewardedAd>()
    internal val adLoadingMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Pending auto-reload futures and their runnables per unit; a game-driven load cancels the
     * future, while the runnable is built once and reused for every later schedule of that unit.
     */
    internal var scheduledAutoAdReloadMap = ConcurrentHashMap<String, ScheduledFuture<*>>()
    internal var scheduledRunnableReloadMap = ConcurrentHashMap<String, ScheduledRunnable>()
    /**
     * Reason for the next scheduled load per unit, read only when the runnable fires, so a later
     * scheduledLoadAd call overwrites the reason a pending run will use.
     */
    private var scheduledAdLoadReasonType = ConcurrentHashMap<String, AdLoadReasonType>()
    /**
     * Delayed AppLovin re-show check started by handleGameActivityOnResume;
     * handleGameActivityOnPause cancels it.
     */
    private var checkAdReShowTask: ScheduledFuture<*>? = null

    /**
     * Context from the most recent loadRewardedAd; scheduled reloads and the auto preload after a
     * reissued close use it and skip loading while it is null.
     */
    internal var mContext: Context? = null
    override fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        adLoadListener = loadListener
    }

    override fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        this.adShowListener = showListener
    }

    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        adPaidEventListener = listener
    }

    /**
     * Needs a non-empty id list and a load listener set beforehand; otherwise it logs and returns
     * without loading or notifying anyone. mContext is stored before those checks, so even a
     * rejected call updates it.
     */
    override fun loadRewardedAd(
        context: Context,
        adUnitIds: List<String>?
    ) {
        mContext = context
        if (adUnitIds.isNullOrEmpty()) {
            LogUtils.e("$tag, AdUnitIds is null or empty.")
            return
        }
        if (adLoadListener == null) {
            LogUtils.e("$tag, 加载广告前，请先设置广告事件监听。")
            return
        }
        for (adUnitId in adUnitIds) {
            // A game load takes over from any pending auto-reload for this unit: the future is
            // removed and cancelled with interruption unless it already finished.
            if (scheduledAutoAdReloadMap.containsKey(adUnitId)) {
                LogUtils.d("$tag, call loadRewardedAd, remove the autoReload future [$adUnitId]")
                val scheduledFuture = scheduledAutoAdReloadMap.remove(adUnitId)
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

    /**
     * Shared by game loads, scheduled retries and the auto preload. A unit is skipped when its id
     * is blank, it already holds a ready ad or it is already loading, so at most one ad per unit
     * is ready or in flight. Each started load generates a new session id, which showRewardedAd
     * later reads back.
     */
    internal fun loadAd(
        context: Context,
        adUnitId: String,
        adLoadReasonType: AdLoadReasonType
    ) {
        LogUtils.d("Load rewarded ad, adUnitId = $adUnitId")
        if (adUnitId.isBlank()) {
            LogUtils.e("$tag, Ignore, the rewarded adUnitId is blank.")
            return
        }
        if (adMap.containsKey(adUnitId)) {
            LogUtils.e("$tag, Ignore load rewarded ad[$adUnitId], had loaded.")
            return
        }
        if (adLoadingMap[adUnitId] == true) {
            LogUtils.e("$tag, Ignore, the rewarded ad[$adUnitId] is loading.")
            return
        }
        // A new load listener for each load, with this call's context and adLoadListener.
        val loadListener = LoadAdListener(adUnitId, this, context, adLoadListener)
        adLoadListenerMap[adUnitId] = loadListener
        // Marked before the asynchronous load is posted, so a second call arriving before the UI
        // thread runs the load is already rejected.
        adLoadingMap[adUnitId] = true
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI, adUnitId,
                AdSessionIDManager.generateAndSaveAdSessionID(adUnitId), adLoadReasonType
            )
        )
        // The load is posted to the UI thread, and its result arrives at loadListener.
        ThreadHelper.postUIThread {
            RewardedAd.load(
                context,
                adUnitId,
                AdRequestCreator.createAdRequest(context).build(),
                loadListener
            )
        }
    }

    /**
     * Both failure paths report error code 2 through adShowListener and return, with an empty unit
     * id in AdData when the id is null or blank. On success the ad is wired to a fresh listener
     * and paid handler, shown and removed from adMap. A loaded ad can therefore be shown only
     * once, and afterwards getAdLoadedStatus no longer reports it as ready, so loadAd may fetch a
     * new one.
     */
    override fun showRewardedAd(
        activity: Activity, adUnitId: String?
    ) {
        LogUtils.d("$tag, Call showRewardedAd, $adUnitId")
        if (adUnitId.isNullOrBlank()) {
            val adError = WellevexAdError(2, "adUnitId is null.")
            adShowListener?.onAdFailedToShowFullScreenContent(
                AdData(""),
                adError
            )
            return
        }
        val adInstance = adMap[adUnitId]
        if (adInstance == null) {
            val adError = WellevexAdError(2, "Not ready.")
            adShowListener?.onAdFailedToShowFullScreenContent(
                AdData(adUnitId, ""), adError
            )
            return
        }
        // 取消调度任务
        val scheduledFuture = scheduledFutureMap?.remove(adUnitId)
        // Nothing is cancelled when scheduledFutureMap is null or has no entry for this unit.
        if (scheduledFuture != null && !scheduledFuture.isCancelled) {
            LogUtils.d("$tag, Stop the scheduled, adUnitId = $adUnitId, type = RewardedAd")
            scheduledFuture.cancel(true)
        }

        // A new show listener for each show, with this show's activity and adShowListener;
        // updateAdData points it at the ad instance and data.
        val showListener = ShowAdListener(this, activity, adUnitId, adShowListener)
        adShowListenerMap[adUnitId] = showListener
        // Missing adapter class names and response ids become empty strings. The same AdData goes
        // to the show listener and to the reward and paid callbacks.
        val adData = AdData(
            adUnitId,
            adInstance.responseInfo.mediationAdapterClassName ?: "",
            TransUtils.transResponseInfo(
                adInstance.responseInfo, AdSessionIDManager.getAdSessionID(
                    adUnitId
                )
            ),
            adInstance.responseInfo.responseId ?: ""
        )
        showListener.updateAdData(adInstance, adData)
        adInstance.fullScreenContentCallback = showListener
        // Each paid event is logged to Firebase first. It is then tagged with unit name, format
        // label and adapter class before the general value log and the game's paid listener.
        adInstance.onPaidEventListener = OnPaidEventListener { adValue ->
            val adValueData = AdValueData(
                "admob", adValue.currencyCode, adValue.valueMicros, adValue.precisionType,
                "rewarded_video"
            )
            LogEventManger.logFirebasePAMAdValue(2, adValueData)
            adValueData.adUnitName = adUnitId
            adValueData.formatLabel = "REWARDED"
            adValueData.adSource = adData.mediationAdapterClassName
            LogEventManger.logAdValue(adValueData)
            adPaidEventListener?.onPaidEvent(2, adData, adValueData)
        }
        BILogTrack.log(
            "sdk_adplayrequest", BIDataUtils.getAdPlayRequest(
                adTypeInBI, adData, AdSessionIDManager.getAdSessionID(
                    adUnitId
                )
            )
        )
        // adShowListener is read when the reward arrives, not when show was called.
        adInstance.show(activity) { rewardItem: RewardItem ->
            adShowListener?.onUserEarnedReward(
                adData, WellevexRewardItem(
                    rewardItem.type,
                    rewardItem.amount
                )
            )
        }
        // Removed right after show() is called, without waiting for the show outcome.
        adMap.remove(adUnitId)
    }

    /**
     * 定时调度加载广告
     */
    internal fun scheduledLoadAd(adUnitId: String, adLoadReasonType: AdLoadReasonType) {
        // The runnable is cached per unit and configured with base time 2, multiple 2 and an
        // unlimited maximum, in seconds. Each call records the reason and stores the new future,
        // replacing any earlier entry in scheduledAutoAdReloadMap.
        LogUtils.d("$tag, scheduledLoadAd, adUnitId = $adUnitId, $adLoadReasonType")
        var scheduledRunnable = scheduledRunnableReloadMap[adUnitId]
        if (scheduledRunnable == null) {
            scheduledRunnable = ScheduledRunnable.Builder()
                .setBaseScheduledTime(2.0f)
                .setScheduledMultiple(2.0f)
                .setMaxScheduledTime(Long.MAX_VALUE)
                .setTimeUnit(TimeUnit.SECONDS)
                .setRunnable(object : ScheduledRunnable.Runnable {
                    override fun run(runnable: ScheduledRunnable) {
                        LogUtils.d("$tag, ScheduledRunnable#run() auto load ad[$adUnitId]")
                        // mContext is checked when the runnable fires, not when it was scheduled;
                        // loadAd still drops the run if the unit is loaded or loading by then.
                        if (mContext != null) {
                            ThreadHelper.postUIThread {
                                // Falls back to RETRY_WITH_LOAD_FAILED when no reason is stored.
                                val type = scheduledAdLoadReasonType[adUnitId]
                                    ?: AdLoadReasonType.RETRY_WITH_LOAD_FAILED
                                LogUtils.d("loadAd, type = $type")
                                loadAd(
                                    mContext!!,
                                    adUnitId,
                                    type
                                )
                            }
                        } else {
                            LogUtils.e("The mContext is null. Can't load ad[$adUnitId]")
                        }
                    }
                }).build()
            scheduledRunnableReloadMap[adUnitId] = scheduledRunnable
        }
        scheduledAdLoadReasonType[adUnitId] = adLoadReasonType
        val scheduledFuture = TimerManager.postScheduledRunnable(scheduledRunnable)
        scheduledAutoAdReloadMap[adUnitId] = scheduledFuture
    }

    /**
     * Returns 1 when an ad is ready, 3 while a load is in flight and 2 for a null id or otherwise.
     * Readiness wins if both maps hold the unit.
     */
    override fun getAdLoadedStatus(adUnitId: String?): Int {
        if (adUnitId == null) return 2
        return if (adMap.containsKey(adUnitId)) {
            1
        } else {
            if (adLoadingMap[adUnitId] == true) {
                3
            } else {
                2
            }
        }
    }

    override fun getLoadedRewardedAdList(context: Context): List<String> {
        // A copy, so later loads and shows don't change the returned list.
        return ArrayList(adMap.keys)
    }

    fun isRewardedAdUnitId(adUnitId: String?): Boolean {
        // containsKey is used on adLoadingMap, so a unit whose loading flag is false still counts
        // once it has an entry.
        return adUnitId != null && (adMap.containsKey(adUnitId) || adLoadingMap.containsKey(adUnitId))
    }

    /**
     * Acts only when currentAdData is set. For an adapter class name containing "applovin" in any
     * case, it waits 2 seconds and then schedules the close reissue 1 second later, about 3
     * seconds in all; for other adapters the reissue is scheduled 2 seconds out.
     */
    fun handleGameActivityOnResume() {
        LogUtils.d("$tag, handleGameActivityOnResume")
        currentAdData?.let {
            if (it.mediationAdapterClassName.contains("applovin", true)) {
                // applovin广告：先等2秒，然后再调度1秒后补发close
                LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
                checkAdReShowTask = ThreadHelper.schedule(2, TimeUnit.SECONDS) {
                    LogUtils.d("$tag 广告没有重播，添加1秒后，补发逻辑任务")
                    addCloseEventSchedule(1, "reShow")
                }
                return
            }
            // 开启定时任务，如果2秒内没发放close回调，则补发close回调
            LogUtils.e("$tag 开启定时任务，如果2秒内没发放close回调，则补发close回调")
            addCloseEventSchedule(2, "normal")
        }
    }

    /**
     * Copies currentAdData with the reissue flag set and clears currentAdData, so a second resume
     * schedules no other reissue for the same show. When the task fires, it sends the dismiss to
     * adShowListener and, if auto preload is on and mContext is set, loads the same unit again
     * with AUTO_LOAD_WITH_CLOSE.
     */
    private fun addCloseEventSchedule(
        scheduleTime: Long,
        reason: String
    ) {
        val it = currentAdData
        if (it == null) {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }
        LogUtils.e("$tag addCloseEventSchedule[$reason], $scheduleTime second task")

        val copyADData = AdData(it.adUnitId, it.mediationAdapterClassName, it.currentAdapterResponseInfo)
        copyADData.setSdkReissueEvent(true)
        copyADData.responseId = it.responseId ?: ""
        currentAdData = null
        // 定时补发close回调
        val scheduledFuture = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // The task first takes its entry; a real close that took it first has cancelled it.
            if (closeEventScheduledFutureMap?.remove(copyADData.adUnitId) == null) return@schedule
            LogUtils.e("$tag, Admob没有发放close回调，补发close回调.")
            adShowListener?.onAdDismissedFullScreenContent(copyADData)
            LogUtils.d("$tag, The rewardedAd has closed.The autoPreloadNextAd config is ${AdConfig.getInstance().isAutoPreLoadNextAd}")
            // Auto preLoad Next ad
            if (AdConfig.getInstance().isAutoPreLoadNextAd && mContext != null) {
                LogUtils.d("Auto to load next rewardedAd.")
                loadAd(mContext!!, copyADData.adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
            }
        }
        // 保存当前任务
        scheduledFuture?.let { t ->
            if (closeEventScheduledFutureMap == null) {
                // Created lazily on the first scheduled reissue.
                closeEventScheduledFutureMap = ConcurrentHashMap()
            }
            // The future is kept per ad unit so it can be cancelled before it fires; the task
            // removes its own entry before it sends the close.
            closeEventScheduledFutureMap?.put(copyADData.adUnitId, t)
        }
    }

    /**
     * Pending close reissue per ad unit; scheduling the same unit again replaces its earlier
     * entry.
     */
    internal var closeEventScheduledFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>>? = null

    /**
     * Only the AppLovin re-show check is cancelled here, and a pending close reissue keeps
     * running. Because that path has not yet cleared currentAdData, the next resume schedules the
     * check again.
     */
    fun handleGameActivityOnPause() {
        // 取消还没执行的重播检查任务
        checkAdReShowTask?.let {
            checkAdReShowTask = null
            if (!it.isDone) {
                LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
                it.cancel(true)
            }
        }
    }

    // 保存最新的data数据
    internal var currentAdData: AdData? = null
    /**
     * showRewardedAd removes and cancels this unit's future before showing.
     */
    internal var scheduledFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>>? = null
}
