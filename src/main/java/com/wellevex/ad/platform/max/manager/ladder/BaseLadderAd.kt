/*
 * Keeps a revenue-ordered pool of loaded AppLovin MAX ads for one ad type and fills it by trying
 * the configured placements in array order: one at a time, with a timeout that moves on to the
 * next, plus a fallback placement and an optional timed "second price" retry cycle. loadAd either
 * reports the top pooled ad or resets state and starts at index 0; SDK results come back through
 * baseMaxAdListener into onLadderAdLoaded and onLadderAdLoadFailed. Once pendingResultCounter
 * drops to zero, checkAndTriggerPostLadder chooses one of three outcomes: report failure and
 * schedule fallback retries, start second price when only fallback ads are pooled, or finish.
 * showAd takes ads highest revenue first, and hiding an ad or failing to show it calls loadAd
 * again. The state lives in atomics, concurrent maps and plain vars, which are changed from SDK
 * callbacks and from scheduled tasks.
 */
package com.wellevex.ad.platform.max.manager.ladder

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.config.admode.LadderConfig
import com.wellevex.ad.config.admode.LadderPlacementIDConfig
import com.wellevex.ad.config.admode.SecondPriceConfig
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.utils.BeanUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.utils.ScheduledRunnable
import com.wellevex.common.utils.TimerManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 梯度加载广告基类
 * 提供梯度加载、Fallback兜底、二价填充等核心能力。
 * 子类需实现抽象方法：[getLogTag]、[isAdReady]、[getMaxAdWithPlacementId]。
 * 广告池按 revenue 从高到低排序，展示时优先取最高的广告。
 */
abstract class BaseLadderAd(
    adType: Int,
    private val activity: Activity,
    private val ladderConfig: LadderConfig,
    private val listener: OnLadderAdListener
) {

    /**
     * Computed once during construction by calling the subclass's getLogTag(), and prefixed to
     * every log line of this instance.
     */
    private val tag = getLogTag()

    /**
     * BI name for the ad type, used in every BI event; the revenue listener uses it too, except
     * that adType 2 is reported there as "rewarded_video".
     */
    private val adTypeInBI = BIDataUtils.getAdType(adType)

    // ========== 梯度加载状态 ==========
    private val loadAdIndex = AtomicInteger(0)
    /**
     * Ordered by negated revenue, so peek and poll return the highest revenue first: ads worth
     * 0.02 and 0.05 compare as -0.02 and -0.05, so the 0.05 ad heads the queue. The capacity of 5
     * is only the initial size; the queue grows past it.
     */
    private val adPool = PriorityBlockingQueue<MaxAd>(5, compareBy { -it.revenue })
    /**
     * A placement maps to true while its request is outstanding and to false once a result
     * arrives; entries are not removed, so "is anything loading" means "is any value true". The
     * map is cleared only when loadAd starts a fresh ladder.
     */
    private val loadingPlacementIdMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Timeout tasks keyed by placement; result callbacks remove and cancel them. On failure, a
     * missing or already-done entry is read as "the timeout already fired".
     */
    private val timeoutFutureMap = ConcurrentHashMap<String, ScheduledFuture<*>>()
    /**
     * Requests issued minus results received, counting ladder, second-price and fallback-retry
     * requests alike; checkAndTriggerPostLadder does nothing until it is back at zero.
     */
    private val pendingResultCounter = AtomicInteger(0)

    /**
     * Set when checkAndTriggerPostLadder settles a round. While it is true, a non-fallback failure
     * no longer advances the ladder, and a fallback load success cancels the retry schedule.
     */
    private val isLadderLoadFinished = AtomicBoolean(false)
    /**
     * Set in showAd right before the SDK show call and cleared on hide, on display failure or by
     * unsetShowing. It blocks a second show, the expiry-triggered reload and the advance on ladder
     * timeouts.
     */
    private val isShowingAd = AtomicBoolean(false)

    // ========== Ad Expired ==========
    private var adExpiredFuture: ScheduledFuture<*>? = null

    /**
     * Periodic expiry sweep, scheduled every 30 s by onLadderAdLoaded. It gathers not-ready ads
     * first and removes them afterwards, then reloads only when nothing is left.
     */
    private val checkAdExpiredJob: Runnable = Runnable {
        // Once the activity is destroyed, the sweep cancels its own schedule; cancel(false) lets
        // the current run finish. adExpiredFuture keeps the cancelled future, so onLadderAdLoaded
        // does not schedule a new sweep for this instance.
        if (activity.isDestroyed) {
            LogUtils.d("$tag checkAdExpiredJob: activity is destroyed, stop adExpiredJob.")
            adExpiredFuture?.cancel(false)
            return@Runnable
        }
        // 判断广告什么时候过期，需要去调用各平台的接口
        val expiredAdList = ArrayList<MaxAd>()
        for (maxAd in adPool) {
            val placementId = maxAd.adUnitId
            // Readiness comes from the subclass and is asked per unit id, so two pooled ads from
            // the same placement share one answer.
            val isReady = isAdReady(placementId)
            val isExpired = !isReady
            LogUtils.d("$tag checkAdExpiredJob: placementId=${maxAd.adUnitId} check ad expired status. isExpired=$isExpired.")
            if (isExpired) {
                expiredAdList.add(maxAd)
            }
        }
        if (expiredAdList.isNotEmpty()) {
            for (maxAd in expiredAdList) {
                val placementId = maxAd.adUnitId
                LogUtils.e("$tag checkAdExpiredJob: placementId=$placementId is expired.")
                adPool.remove(maxAd)
            }

            // While an ad is showing, expired ads are still dropped, but the reload is left to the
            // loadAd that onAdHidden issues.
            if (isShowingAd.get()) {
                LogUtils.d("$tag checkAdExpiredJob: it's showing ad, just remove loaded ad.")
                return@Runnable
            }

            // A reload starts only when every pooled ad has expired; if even one ad survives, no
            // load is requested.
            val isPoolEmpty = adPool.isEmpty()
            if (isPoolEmpty) {
                LogUtils.d("$tag checkAdExpiredJob: all loaded ad is expired, call load ad.")
                loadAd(AdLoadReasonType.AUTO_LOAD_WITH_AD_EXPIRED)
            }
        }
    }

    // ========== Fallback 兜底 ==========
    private val fallbackPlacementIDConfig: LadderPlacementIDConfig?
    private val placementFallbackMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Placement reported in the final failure callback. A fallback failure overwrites it; a
     * non-fallback failure fills it only while no error is cached yet.
     */
    private var lastLoadFailedPlacement: String = ""
    /**
     * loadAd raises this flag when the pool is empty; the first successful load clears it with
     * compareAndSet, so listener.onAdLoaded fires once per request. stopSecondPrice also reads it
     * to decide whether to reload.
     */
    private val needCallbackLoadResult = AtomicBoolean(false)
    private var lastLoadFailedError: WellevexAdError? = null
    private var lastLoadReason: AdLoadReasonType? = null
    /**
     * Retry task built on first use by startFallbackRetry and reused on later calls;
     * cancelFallbackRetry clears it together with its future.
     */
    private var scheduledRunnable: ScheduledRunnable? = null
    private var scheduledRetryFuture: ScheduledFuture<*>? = null

    // ========== 二价填充 ==========
    private val secondPriceCurrentCycle = AtomicInteger(0)
    private val isSecondPriceRunning = AtomicBoolean(false)
    /**
     * Second-price requests outstanding in the current cycle; the cycle counts as finished only at
     * zero.
     */
    private val secondPricePendingCounter = AtomicInteger(0)
    /**
     * Set by checkSecondPriceConfig only after every check passes; its interval may have been
     * rewritten to the default.
     */
    private var activeSecondPriceConfig: SecondPriceConfig? = null
    /**
     * Second-price placements in the order of nums; isSecondPricePlacement uses this list to
     * recognise second-price callbacks.
     */
    private var secondPriceConfigs: List<LadderPlacementIDConfig> = emptyList()
    private val secondPriceLoadIndex = AtomicInteger(0)
    /**
     * Timer for the next second-price cycle; stopSecondPrice cancels it.
     */
    private var secondPriceFuture: ScheduledFuture<*>? = null

    /**
     * Tri-state cache: null means not evaluated yet. checkSecondPriceConfig computes it once and
     * returns at once afterwards, so the second-price config is read only once per instance.
     */
    private var canStartSecondPrice: Boolean? = null

    // ========== Config ==========
    private val placementIDConfigArray: Array<LadderPlacementIDConfig>
    /**
     * True only when at least one placement with a non-blank id survived filtering; when false,
     * loadAd fails immediately.
     */
    private val configIsValid: Boolean

    init {
        // Blank placement IDs are dropped, and a null list is treated like an empty one.
        val configList = ladderConfig.placementIDs?.filter { it.placementID.isNotBlank() }

        if (configList.isNullOrEmpty()) {
            placementIDConfigArray = emptyArray()
        } else {
            configList.forEach {
                // A non-positive timeout is replaced with 5000 ms on the config object itself, so
                // a configured 0 becomes a 5 s ladder timeout, and anyone else holding these
                // objects sees the change.
                if (it.timeout <= 0) it.timeout = 5000
            }
            placementIDConfigArray = configList.toTypedArray()
        }

        configIsValid = placementIDConfigArray.isNotEmpty()

        var fallback: LadderPlacementIDConfig? = null
        for (config in placementIDConfigArray) {
            if (config.placementID.isNotBlank()) {
                // Every surviving placement gets an explicit true or false. hasNonFallbackAdInPool
                // tests for == false, so an ad whose unit is absent from this map counts as
                // neither kind.
                placementFallbackMap[config.placementID] = config.isFallback
            }
            // When several placements are flagged as fallback, the last one in array order becomes
            // fallbackPlacementIDConfig.
            if (config.isFallback) {
                fallback = config
            }
        }
        fallbackPlacementIDConfig = fallback

    }

    // ==================== 子类必须实现的抽象方法 ====================

    /** 返回 Log Tag */
    abstract fun getLogTag(): String

    /** 检查广告是否准备好 */
    abstract fun isAdReady(unitId: String): Boolean

    /**
     * 获取指定 placement 对应的 [BaseMaxAd] 实例。
     */
    abstract fun getMaxAdWithPlacementId(placementId: String): BaseMaxAd

    // ==================== 公开 API ====================

    /** 加载广告（梯度加载入口） */
    fun loadAd(loadReasonType: AdLoadReasonType) {
        lastLoadReason = loadReasonType
        LogUtils.d("$tag loadAd called, loadReasonType=$loadReasonType")

        // With ads already pooled, no ladder starts: the top ad is reported, and if only fallback
        // ads remain, second price is restarted from cycle 0 unless a request is outstanding.
        if (!adPool.isEmpty()) {
            val maxAd = adPool.peek()
            if (null != maxAd) {
                val placementId = maxAd.adUnitId
                LogUtils.d("$tag loadAd: adPool is not empty, peek top ad placementId=$placementId")
                // Reported directly, without touching needCallbackLoadResult, so a load still in
                // flight will not trigger a second onAdLoaded.
                listener.onAdLoaded(BeanUtils.getAdData(placementId, maxAd))
            }

            if (hasNonFallbackAdInPool()) {
                LogUtils.d("$tag adPool has nonFallbackAd")
            } else {
                LogUtils.d("$tag loadAd: adPool only has fallbackAd, check and tryStartSecondPrice")
                var hasLoadingPlacementIdMap = false
                // Any outstanding request counts here, whether ladder, second price or fallback
                // retry; its result will run checkAndTriggerPostLadder, which can start second
                // price by itself.
                for (entry in loadingPlacementIdMap.entries) {
                    if (entry.value) {
                        hasLoadingPlacementIdMap = true
                        break
                    }
                }
                if (hasLoadingPlacementIdMap) {
                    LogUtils.d("$tag loadAd: has loading ad, ignore tryStartSecondPrice")
                    return
                }
                if (isSecondPriceRunning.get()) {
                    // A running second price is stopped without reload and started again below, so
                    // its interval timer and cycle count begin anew.
                    LogUtils.d("$tag loadAd: not ad loading, but second price is running, stop current SecondPrice")
                    stopSecondPrice()
                }
                LogUtils.d("$tag loadAd: adPool only has fallbackAd, tryStartSecondPrice")
                secondPriceCurrentCycle.set(0)
                tryStartSecondPrice()
            }
            return
        }

        // 标记需要回调本次加载结果
        needCallbackLoadResult.set(true)

        // The pool is empty. If a request is outstanding, its result will satisfy the flag just
        // raised, so no new ladder is started.
        var hasLoadingPlacementIdMap = false
        for (entry in loadingPlacementIdMap.entries) {
            if (entry.value) {
                hasLoadingPlacementIdMap = true
                break
            }
        }
        if (hasLoadingPlacementIdMap) {
            LogUtils.d("$tag loadAd: adPool is empty but has loading ad, waiting for current load results")
            return
        }

        LogUtils.d("$tag loadAd: adPool is empty and no loading ad, start new ladder loading")
        // Pending timers, second price and fallback retries are cancelled before the counters are
        // reset, so none of them fires into the new round's state.
        cancelAllTimeoutTimers()
        stopSecondPrice()
        cancelFallbackRetry()

        isLadderLoadFinished.set(false)
        lastLoadFailedError = null
        lastLoadFailedPlacement = ""
        loadAdIndex.set(0)
        pendingResultCounter.set(0)
        loadingPlacementIdMap.clear()
        secondPriceCurrentCycle.set(0)

        // Fails immediately with the fallback id, or an empty id, and error -1;
        // needCallbackLoadResult stays raised.
        if (!configIsValid) {
            LogUtils.e("$tag loadAd: ladderConfig is invalid")
            listener.onAdLoadFailed(
                AdData(fallbackPlacementIDConfig?.placementID ?: "", ""),
                WellevexAdError(-1, "LadderConfig is invalid, not valid placement id")
            )
            return
        }

        LogUtils.d("$tag loadAd: starting ladder loading from index 0, total configs=${placementIDConfigArray.size}")
        loadAdAtIndex(0, loadReasonType)
    }

    /** 展示广告 */
    fun showAd() {
        LogUtils.d("$tag showAd called")

        // An overlapping show is rejected with 1004 and leaves the pool untouched.
        if (isShowingAd.get()) {
            LogUtils.d("$tag showAd: ad is already showing")
            listener.onAdShowFailed(
                AdData(fallbackPlacementIDConfig?.placementID ?: "", ""),
                WellevexAdError(1004, "ad is showing.")
            )
            return
        }

        if (adPool.isEmpty()) {
            LogUtils.d("$tag showAd: adPool is empty")
            listener.onAdShowFailed(
                AdData(fallbackPlacementIDConfig?.placementID ?: "", ""),
                WellevexAdError(1001, "ad is not loaded.")
            )
            return
        }

        // 按 revenue 从高到低依次出队，展示第一条已就绪的广告；未就绪的直接丢弃
        while (!adPool.isEmpty()) {
            // poll can return null if another thread emptied the queue in between; continue goes
            // back to the isEmpty check, which then ends the loop.
            val ad = adPool.poll() ?: continue
            val placementId = ad.adUnitId
            // Readiness is checked on the subclass's BaseMaxAd for this unit, not on the pooled
            // MaxAd itself.
            val maxAd = getMaxAdWithPlacementId(placementId)
            if (maxAd.isReady()) {
                // The revenue listener is attached just before showing, so impression revenue is
                // forwarded through maxAdRevenueListener.
                maxAd.setRevenueListener(maxAdRevenueListener)
                isShowingAd.set(true)
                // The AdData cached by the last successful load of this placement; it may be null
                // if the placement never loaded through onLadderAdLoaded.
                val data = adDataMap[placementId]
                BILogTrack.log(
                    "sdk_adplayrequest",
                    BIDataUtils.getAdPlayRequest(
                        adTypeInBI,
                        data,
                        AdSessionIDManager.getAdSessionID(placementId)
                    )
                )
                LogUtils.d("$tag showAd: showing ad placementId=$placementId, revenue=${ad.revenue}")
                maxAd.showAd(activity)
                return
            }
            // An ad that is not ready has already been polled, so it is dropped for good rather
            // than put back.
            LogUtils.d("$tag showAd: ad placementId=$placementId is not ready, skip")
        }

        LogUtils.d("$tag showAd: all ads are not ready")
        // Reached only after every pooled ad turned out not ready, so the pool is now empty and
        // the next loadAd starts a ladder.
        listener.onAdShowFailed(
            AdData(fallbackPlacementIDConfig?.placementID ?: "", ""),
            WellevexAdError(1003, "ad is not ready.")
        )

    }

    /** 获取广告加载状态：1=已加载, 3=加载中, 其余情况返回 2 */
    fun getAdLoadedStatus(): Int {
        // A showing ad reports 2 even when the pool holds more ads; 3 means a request is
        // outstanding while the pool is empty.
        if (isShowingAd.get()) return 2
        if (!adPool.isEmpty()) return 1
        for (entry in loadingPlacementIdMap.entries) {
            if (entry.value) return 3
        }
        return 2
    }

    /** 是否正在展示 */
    fun isShowing(): Boolean = isShowingAd.get()

    /** 取消 Showing 状态 */
    fun unsetShowing() {
        // Clears the flag only; unlike onAdHidden, it sends no callback and starts no reload.
        isShowingAd.set(false)
    }

    // ==================== 梯度加载核心 ====================

    private fun loadAdAtIndex(index: Int, loadReasonType: AdLoadReasonType) {
        // Indexes past the end end the ladder quietly; the outstanding results then decide the
        // outcome through checkAndTriggerPostLadder.
        if (index < 0 || index >= placementIDConfigArray.size) {
            LogUtils.d("$tag loadAdAtIndex: index=$index out of bounds, size=${placementIDConfigArray.size}")
            return
        }

        val config = placementIDConfigArray[index]
        val placementId = config.placementID
        val timeout = config.timeout
        val isFallback = config.isFallback

        // A placement still loading, for example one left running after its timeout, is skipped by
        // advancing loadAdIndex instead of sending a duplicate request.
        if (loadingPlacementIdMap[placementId] == true) {
            LogUtils.d("$tag loadAdAtIndex: placementId=$placementId is already loading, skip and load next")
            loadNextAd()
            return
        }

        // Marked and counted before the SDK call, so the decrement in the matching result callback
        // balances this increment.
        loadingPlacementIdMap[placementId] = true
        pendingResultCounter.incrementAndGet()

        val maxAd = getMaxAdWithPlacementId(placementId)
        // All placements share one listener; it is set again on each request because the subclass
        // supplies the instance.
        maxAd.setListener(baseMaxAdListener)
        // MAX's own automatic retries are turned off, so each failure reaches onAdLoadFailed and
        // the ladder decides what happens next.
        maxAd.setExtraParameter("disable_auto_retries", "true")

        // A new session id is made per request; later BI events look it up by placement id.
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                placementId,
                placementId,
                AdSessionIDManager.generateAndSaveAdSessionID(placementId),
                loadReasonType
            )
        )

        // 对于 fallback 不创建超时
        LogUtils.d("$tag loadAdAtIndex: index=$index, placementId=$placementId, timeout=$timeout, isFallback=$isFallback, loadReasonType=$loadReasonType")

        maxAd.loadAd()


        // The timeout moves the ladder on without cancelling the slow request, so several
        // placements can load at once. For example, with a 3000 ms timeout on index 0, index 1 is
        // requested after 3 s while index 0 is still pending.
        if (!isFallback) {
            val future = ThreadHelper.schedule(timeout.toLong(), TimeUnit.MILLISECONDS) {
                LogUtils.d("$tag loadAdAtIndex: placementId=$placementId timeout after ${timeout}ms")
                // While an ad is showing, a timeout does not advance; the reload after hiding
                // takes over.
                if (isShowingAd.get()) {
                    LogUtils.d("$tag loadAdAtIndex timeout: ad is showing, skip loading next")
                    return@schedule
                }

                // Once a non-fallback ad is pooled there is no need to try lower placements.
                if (hasNonFallbackAdInPool() ) {
                    LogUtils.d("$tag loadAdAtIndex timeout: adPool already has NonFallbackAd, skip loading next")
                    return@schedule
                }
                loadNextAd()
            }
            // ThreadHelper.schedule may return null; no entry is stored then, and a later failure
            // of this placement counts as after timeout.
            if (null != future) {
                timeoutFutureMap[placementId] = future
            }
        } else {
            LogUtils.d("$tag loadAdAtIndex: placementId=$placementId is fallback, no timeout timer")
        }
    }

    /**
     * One listener for every placement. Load results go into the ladder and second-price logic,
     * and show events go to the outer listener. It implements the rewarded interface so reward
     * callbacks can be forwarded too.
     */
    private val baseMaxAdListener = object : MaxRewardedAdListener {
        override fun onAdLoaded(maxAd: MaxAd) {
            onLadderAdLoaded(maxAd.adUnitId, maxAd)
        }

        override fun onAdLoadFailed(placementId: String, error: MaxError) {
            onLadderAdLoadFailed(placementId, error)
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            // The subclass hook runs before the outer listener hears of the impression.
            handleAdShowSuccessEvent(maxAd)
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag onAdDisplayed placementId=$placementId")
            listener.onAdShow(BeanUtils.getAdData(placementId, maxAd))
        }

        override fun onAdHidden(maxAd: MaxAd) {
            handleAdCloseEvent(maxAd)
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag onAdHidden placementId=$placementId")
            // The flag is cleared before the close callback, and the loadAd that follows either
            // reports the next pooled ad or starts a new ladder.
            isShowingAd.set(false)
            listener.onAdClose(BeanUtils.getAdData(placementId, maxAd))
            // 关闭后自动触发加载下一个广告
            loadAd(AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
        }

        override fun onAdClicked(maxAd: MaxAd) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag onAdClicked placementId=$placementId")
            listener.onAdClicked(BeanUtils.getAdData(placementId, maxAd))
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag onAdDisplayFailed placementId=$placementId, errorCode=${error.code}")
            // Clearing the flag lets the reload below and a later showAd go ahead.
            isShowingAd.set(false)
            listener.onAdShowFailed(
                BeanUtils.getAdData(placementId, maxAd),
                BeanUtils.getWellevexAdError(error)
            )
            // 展示失败后也触发加载下一个
            loadAd(AdLoadReasonType.RETRY_WITH_SHOW_FAILED)
        }

        override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag onUserRewarded placementId=$placementId, rewardLabel=${reward.label}, rewardAmount=${reward.amount}")
            listener.onUserRewarded(
                BeanUtils.getAdData(placementId, maxAd),
                BeanUtils.getRewardItem(reward)
            )
        }
    }

    /**
     * The BI ad-type string maps adType 2 to "rewarded_video" and passes every other type through
     * unchanged.
     */
    private val maxAdRevenueListener = MaxAdRevenueListener { maxAd ->
        val placementId = maxAd.adUnitId
        LogUtils.d("$tag maxAdRevenueListener placementId=$placementId, revenue=${maxAd.revenue}")
        listener.onAdValue(
            BeanUtils.getAdData(placementId, maxAd),
            BeanUtils.getAdValueData(maxAd, if (adType == 2) "rewarded_video" else adTypeInBI)
        )
    }

    /**
     * 广告加载成功
     */
    private fun onLadderAdLoaded(placementId: String, maxAd: MaxAd) {
        LogUtils.d("$tag onLadderAdLoaded placementId=$placementId, networkName=${maxAd.networkName}, revenue=${maxAd.revenue}")

        // Balances the increment made when this request was sent, whichever path sent it.
        pendingResultCounter.decrementAndGet()
        // Cancelling the timeout keeps a placement that has already filled from advancing the
        // ladder.
        timeoutFutureMap.remove(placementId)?.cancel(false)

        loadingPlacementIdMap[placementId] = false

        // The ad joins the heap at its revenue rank, so a later but richer ad moves ahead of
        // earlier ones.
        adPool.add(maxAd)
        val adData = BeanUtils.getAdData(placementId, maxAd)
        // Cached for the play-request BI event in showAd, and overwritten by each load of this
        // placement.
        adDataMap[placementId] = adData

        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerSuccessData(
                adTypeInBI,
                adData,
                AdSessionIDManager.getAdSessionID(adData.getRealPlacementId())
            )
        )

        // ★ 二价填充：二价广告加载成功后立即停止整轮
        if (isSecondPriceRunning.get() && isSecondPricePlacement(placementId)) {
            // Any successful second-price placement ends the whole round; the pending count is
            // lowered before the stop so it stays consistent.
            LogUtils.d("$tag onLadderAdLoaded: second price ad loaded, placementId=$placementId, stopping second price")
            secondPricePendingCounter.decrementAndGet()
            stopSecondPrice()
        }

        // ★ Fallback 重试成功时取消重试任务
        if (isLadderLoadFinished.get() && placementFallbackMap[placementId] == true) {
            // A fallback success after the round has ended means the retry schedule has done its
            // job, so it is cancelled and dropped.
            LogUtils.d("$tag onLadderAdLoaded: fallback retry succeeded, cancelling retry for placementId=$placementId")
            scheduledRetryFuture?.let {
                if (!it.isDone) it.cancel(true)
            }
            scheduledRetryFuture = null
            scheduledRunnable = null
        }



        // Only the first success after loadAd notifies. If index 0 times out and index 1 loads,
        // index 1 is reported; when index 0 loads later it only joins the pool.
        if (needCallbackLoadResult.compareAndSet(true, false)) {
            listener.onAdLoaded(adData)
        } else {
            LogUtils.d("$tag onLadderAdLoaded: needCallbackLoadResult is false, skip onAdLoaded callback for placementId=$placementId")
        }

        // 启动 checkAdExpiredJob
        if (AdConfig.getInstance().isEnableAdExpiredScheduled()) {
            // The sweep is scheduled once per instance, first after 30 s and then every 30 s.
            if (null == adExpiredFuture) {
                LogUtils.d("$tag, start adExpiredJob.")
                adExpiredFuture = ThreadHelper.scheduleWithFixedDelay(
                    30,
                    30,
                    TimeUnit.SECONDS
                ) {
                    checkAdExpiredJob.run()
                }
            }
        }

        // 检查是否还有pending请求
        checkAndTriggerPostLadder()
    }

    /**
     * 广告加载失败
     */
    private fun onLadderAdLoadFailed(placementId: String, error: MaxError) {
        LogUtils.d("$tag onLadderAdLoadFailed placementId=$placementId, errorCode=${error.code}, errorMsg=${error.message}")

        pendingResultCounter.decrementAndGet()

        // Treated as after timeout when there was no timer (fallback placements and fallback
        // retries) or the timer already ran. A 5000 ms timer that fired at 5 s, followed by a
        // failure at 6 s, counts as after timeout, so the ladder is not advanced twice.
        var failAfterTimeout = false
        val future = timeoutFutureMap.remove(placementId)
        if (future == null || future.isDone) {
            failAfterTimeout = true
        }
        LogUtils.d("$tag onLadderAdLoadFailed placementId=$placementId, failAfterTimeout = $failAfterTimeout")
        // Cancelling a timer that has not fired yet keeps it from advancing the ladder a second
        // time alongside the failure path below.
        future?.cancel(false)


        loadingPlacementIdMap[placementId] = false

        // 错误日志上报
        val failedAdData = BeanUtils.getAdData(placementId, placementId)
        val wellevexError = BeanUtils.getWellevexAdError(error)
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerFailedData(
                adTypeInBI,
                failedAdData,
                wellevexError,
                AdSessionIDManager.getAdSessionID(failedAdData.getRealPlacementId())
            )
        )

        // ★ 缓存 FallbackAd 的错误信息（用于最终所有广告失败时的错误回传）
        if (placementFallbackMap[placementId] == true) {
            // A fallback error overrides any earlier one; non-fallback errors fill only an empty
            // cache. If A fails, fallback F fails, then B fails, F's error is reported.
            lastLoadFailedPlacement = placementId
            lastLoadFailedError = wellevexError
            LogUtils.d("$tag onLadderAdLoadFailed: FallbackAd failed, cached error for placementId=$placementId")
        } else {
            if (null == lastLoadFailedError) {
                LogUtils.d("$tag onLadderAdLoadFailed: lastFallbackError=null, cache error for placement=$placementId")
                lastLoadFailedError = wellevexError
                lastLoadFailedPlacement = placementId
            }
        }

        // ★ 只有非二价非Fallback失败，且没有非Fallback广告在池中时，才继续加载下一个（梯度加载）
        // 判断placementId是否在二价列表中
        if (!isLadderLoadFinished.get() && placementFallbackMap[placementId] == false &&
            !(isSecondPriceRunning.get() && isSecondPricePlacement(placementId)) &&
            !hasNonFallbackAdInPool() && !failAfterTimeout
        ) {
            // Reached only for a non-fallback, non-second-price failure before its timeout, while
            // the round is open and no better ad is pooled.
            LogUtils.d("$tag onLadderAdLoadFailed: non-fallback ad failed within timeout, loading next ad")
            loadNextAd()
        }

        // Second-price failures count down the cycle and either stop the round, because a better
        // ad is pooled, or move to the next second-price placement.
        if (isSecondPriceRunning.get() && isSecondPricePlacement(placementId)) {
            secondPricePendingCounter.decrementAndGet()
            LogUtils.d("$tag onLadderAdLoadFailed: second price ad failed, placementId=$placementId")

            if (hasNonFallbackAdInPool()) {
                LogUtils.d("$tag onLadderAdLoadFailed: adPool already has NonFallbackAd, stop second price")
                stopSecondPrice()
            } else {
                // After a timeout the timer has already moved to the next second-price placement,
                // so advancing again would skip one.
                if(!failAfterTimeout) {
                    LogUtils.d("$tag fail within timeout, loadNextSecondPriceAd")
                    loadNextSecondPriceAd()
                }else{
                    LogUtils.d("$tag fail after timeout, don't loadNextSecondPriceAd")
                }
                // Closes the cycle once every second-price request has answered.
                checkSecondPriceCycleComplete()
            }
        }
        checkAndTriggerPostLadder()
    }

    /**
     * 检查所有结果是否已返回，触发二价或兜底重试
     */
    private fun checkAndTriggerPostLadder() {
        // Any outstanding request from any path defers the decision to its result callback.
        val pendingResultCount = pendingResultCounter.get()
        if (pendingResultCount != 0) {
            LogUtils.d("$tag checkAndTriggerPostLadder: pendingResultCounter=$pendingResultCount, waiting for more results")
            return
        }

        LogUtils.d("$tag checkAndTriggerPostLadder: all pending results returned, adPool.size=${adPool.size}")


        if (adPool.isEmpty()) {
            //二价需要提前结束
            if (isSecondPriceRunning.get()) {
                // An empty pool while second price runs means even the fallback ad is gone; the
                // stop reloads only if a load result is still owed to the caller.
                LogUtils.d("$tag checkAndTriggerPostLadder: adPool is empty during second price, stop second price and trigger new ladder load")
                stopSecondPrice(true)
                return
            }

            //展示中
            if (isShowingAd.get()) {
                // While showing, the round ends without a failure callback or fallback retries.
                LogUtils.d("$tag checkAndTriggerPostLadder: adPool is empty, ad is showing, ignore")
                isLadderLoadFinished.set(true)
                return
            }
            // 所有广告都失败了
            LogUtils.d("$tag checkAndTriggerPostLadder: adPool is empty, all ads failed")
            isLadderLoadFinished.set(true)

            // The cached error is reported, or a generic -1 when none was recorded, for example
            // when only the fallback failed without a cached error.
            listener.onAdLoadFailed(
                BeanUtils.getAdData(lastLoadFailedPlacement, lastLoadFailedPlacement),
                lastLoadFailedError ?: WellevexAdError(-1, "All ads failed to load")
            )
            // 启动 FallbackAd 定时重试
            startFallbackRetry()

            return
        }

        if (!hasNonFallbackAdInPool()) {
            // Only fallback ads are pooled, so the round closes and the timed second-price
            // attempts may begin.
            LogUtils.d("$tag checkAndTriggerPostLadder: adPool has only FallbackAd, try second price")
            isLadderLoadFinished.set(true)
            tryStartSecondPrice()
            return
        }



        LogUtils.d("$tag checkAndTriggerPostLadder: adPool has NonFallbackAd, ladder loading complete")
        isLadderLoadFinished.set(true)
    }

    /**
     * 加载下一个广告
     */
    private fun loadNextAd() {
        // incrementAndGet makes timeout tasks and failure callbacks that advance together claim
        // different indexes. With 3 configs and the index at 2, the increment gives 3 and nothing
        // loads.
        val currentIndex = loadAdIndex.incrementAndGet()
        if (currentIndex < placementIDConfigArray.size) {
            LogUtils.d("$tag loadNextAd: loading next ad at index=$currentIndex")
            loadAdAtIndex(currentIndex, AdLoadReasonType.AUTO_LOAD_WITH_LADDER)
        } else {
            LogUtils.d("$tag loadNextAd: loadAdIndex=$currentIndex out of bounds, no more ads to load")
        }
    }

    /**
     * 检查 adPool 中是否有非Fallback广告
     */
    private fun hasNonFallbackAdInPool(): Boolean {
        // An ad whose unit is missing from placementFallbackMap does not count as non-fallback.
        for (maxAd in adPool) {
            if (placementFallbackMap[maxAd.adUnitId] == false) return true
        }
        return false
    }


    // ==================== Fallback 兜底 ====================


    private val adDataMap = ConcurrentHashMap<String, AdData>()

    /**
     * 启动 FallbackAd 定时重试（从 2 秒开始，间隔按 2 倍递增）
     */
    private fun startFallbackRetry() {
        val fallbackConfig = fallbackPlacementIDConfig
        // Without a fallback placement, all-failed rounds end with the failure callback and
        // nothing is retried.
        if (fallbackConfig == null || fallbackConfig.placementID.isBlank()) {
            LogUtils.d("$tag startFallbackRetry: no valid fallback config found, skip retry")
            return
        }
        val fallbackPlacementId = fallbackConfig.placementID

        LogUtils.d("$tag startFallbackRetry: starting fallback retry for placementId=$fallbackPlacementId")

        // An existing task is reused; it is built only after cancelFallbackRetry has cleared it or
        // on first use.
        if (scheduledRunnable == null) {
            scheduledRunnable = ScheduledRunnable.Builder()
                .setBaseScheduledTime(2f)
                .setScheduledMultiple(2f)
                .setMaxScheduledTime(Long.MAX_VALUE)
                .setTimeUnit(TimeUnit.SECONDS)
                .setRunnable(object : ScheduledRunnable.Runnable {
                    override fun run(runnable: ScheduledRunnable) {
                        LogUtils.d("$tag ScheduledRunnable#run() retry fallback ad[$fallbackPlacementId]")
                        val maxAd = getMaxAdWithPlacementId(fallbackPlacementId)
                        maxAd.setListener(baseMaxAdListener)
                        maxAd.setExtraParameter("disable_auto_retries", "true")

                        BILogTrack.log(
                            "sdk_adrequestinner",
                            BIDataUtils.getAdRequestInnerData(
                                adTypeInBI,
                                fallbackPlacementId,
                                fallbackPlacementId,
                                AdSessionIDManager.generateAndSaveAdSessionID(fallbackPlacementId),
                                AdLoadReasonType.RETRY_WITH_LOAD_FAILED
                            )
                        )

                        // Each retry counts as an outstanding request. If it fails,
                        // checkAndTriggerPostLadder sees an empty pool, calls onAdLoadFailed again
                        // and calls startFallbackRetry again, which posts the same runnable once
                        // more.
                        loadingPlacementIdMap[fallbackPlacementId] = true
                        pendingResultCounter.incrementAndGet()
                        maxAd.loadAd()
                    }
                })
                .build()
        }
        // Each call posts the task again and replaces the stored future.
        scheduledRetryFuture = TimerManager.postScheduledRunnable(scheduledRunnable!!)
    }

    /**
     * 取消 Fallback 重试任务
     */
    private fun cancelFallbackRetry() {
        // cancel(true) may interrupt a retry that is already running.
        scheduledRetryFuture?.let {
            if (!it.isDone) {
                LogUtils.d("$tag cancelFallbackRetry: cancel task")
                it.cancel(true)
            }
        }
        // Clearing the runnable too makes the next startFallbackRetry build a fresh one.
        scheduledRetryFuture = null
        scheduledRunnable = null
    }

    // ==================== 二价填充 ====================

    /**
     * 从 LadderConfig 构建二价配置
     */
    private fun checkSecondPriceConfig() {

        // Evaluated once per instance; every later call keeps the first result, even if
        // ladderConfig changes.
        if (null != canStartSecondPrice) {
            return
        }

        // placementIDs: List<LadderPlacementIDConfig> → Map<Int, LadderPlacementIDConfig>
        // nums: List<Integer> → 按顺序查找有效配置作为二价填充列表
        val secondPriceConf = ladderConfig.secondPriceConf
        if (secondPriceConf == null) {
            LogUtils.d("$tag checkSecondPriceConfig: secondPriceConf is null or empty, canStartSecondPrice=false")
            canStartSecondPrice = false
            return
        }
        // Only a switch value of exactly 1 enables second price.
        if (secondPriceConf.switch != 1) {
            LogUtils.d("$tag checkSecondPriceConfig: switch=${secondPriceConf.switch}, canStartSecondPrice=false")
            canStartSecondPrice = false
            return
        }

        if (secondPriceConf.cycleNum < 1) {
            LogUtils.d("$tag checkSecondPriceConfig: cycleNum < 1, canStartSecondPrice=false")
            canStartSecondPrice = false
            return
        }

        val nums: Array<Int>? = secondPriceConf.nums
        if (nums.isNullOrEmpty()) {
            LogUtils.d("$tag checkSecondPriceConfig: nums is null or empty, canStartSecondPrice=false")
            canStartSecondPrice = false
            return
        }

        // Build Map<num, LadderPlacementIDConfig> from placementIDConfigArray
        val numToConfig = placementIDConfigArray.associateBy { it.num }

        // Match configs by nums (order matters for second-price priority)
        val matchedConfigs = ArrayList<LadderPlacementIDConfig>()
        // The order of nums sets the order of attempts, and nums with no matching placement are
        // skipped. With nums [3, 1, 9] and configs numbered 1 and 3, the list is [config 3, config
        // 1].
        for (num in nums) {
            val config = numToConfig[num]
            if (config != null && config.placementID.isNotBlank()) {
                matchedConfigs.add(config)
            } else {
                LogUtils.d("$tag checkSecondPriceConfig: num=$num not found or invalid in placementIDConfigArray, skip")
            }
        }
        secondPriceConfigs = matchedConfigs

        if (secondPriceConfigs.isEmpty()) {
            LogUtils.d("$tag checkSecondPriceConfig: no matching configs found for nums=${nums.contentToString()}, canStartSecondPrice=false")
            canStartSecondPrice = false
            return
        }

        if (secondPriceConf.interval <= 0) {
            LogUtils.d("$tag checkSecondPriceConfig: interval <= 0, change to 60_000")
            // A non-positive interval is rewritten to 60 s on the shared config object itself.
            secondPriceConf.interval = 60_000
        }

        activeSecondPriceConfig = secondPriceConf
        canStartSecondPrice = true
    }

    /**
     * 检查条件并启动二价轮询
     */
    private fun tryStartSecondPrice() {
        if (isSecondPriceRunning.get()) {
            LogUtils.d("$tag tryStartSecondPrice: SecondPrice is running")
            return
        }

        LogUtils.d("$tag tryStartSecondPrice: checking conditions")

        // 检查配置
        checkSecondPriceConfig()
        if (canStartSecondPrice == false) {
            LogUtils.d("$tag tryStartSecondPrice, canStartSecondPrice = false")
            return
        }

        // Guards the case where the cached flag is true but no config was stored.
        val config = activeSecondPriceConfig ?: run {
            LogUtils.d("$tag tryStartSecondPrice, activeSecondPriceConfig=null")
            return
        }

        // The cycle budget is spent; only loadAd resets secondPriceCurrentCycle, to 0.
        if (secondPriceCurrentCycle.get() >= config.cycleNum) {
            LogUtils.d("$tag tryStartSecondPrice: currentCycle=${secondPriceCurrentCycle.get()} >= cycleNum=${config.cycleNum}, ignore second price")
            return
        }

        val interval = config.interval
        LogUtils.d("$tag tryStartSecondPrice: switch=1, interval=${interval}ms, cycleNum=${config.cycleNum}, starting second price")

        // The running flag is set before scheduling, and the first cycle starts one interval
        // later, not immediately: with interval 60000 the first attempts go out after 60 s.
        isSecondPriceRunning.set(true)
        secondPriceFuture = ThreadHelper.schedule(interval.toLong(), TimeUnit.MILLISECONDS) {
            executeSecondPriceCycle()
        }
    }

    /**
     * 执行一轮二价加载
     */
    private fun executeSecondPriceCycle() {
        // Runs on the scheduler thread; a config missing at this point makes the cycle a no-op.
        val config = activeSecondPriceConfig
        if (config == null) {
            LogUtils.d("$tag executeSecondPriceCycle: activeSecondPriceConfig is null, ignore")
            return
        }

        if (secondPriceCurrentCycle.get() >= config.cycleNum) {
            LogUtils.d("$tag executeSecondPriceCycle: currentCycle=${secondPriceCurrentCycle.get()} >= cycleNum=${config.cycleNum}, stop second price")
            stopSecondPrice()
            return
        }

        // 检查 adPool 是否已有NonFallbackAd
        if (hasNonFallbackAdInPool()) {
            // A non-fallback ad pooled during the wait, for example from a late ladder result,
            // makes this cycle unnecessary.
            LogUtils.d("$tag executeSecondPriceCycle: adPool already has NonFallbackAd, stop second price")
            stopSecondPrice()
            return
        }

        val numsDesc = activeSecondPriceConfig?.nums?.contentToString()
        LogUtils.d("$tag executeSecondPriceCycle: cycle=${secondPriceCurrentCycle.get()}, matched ${secondPriceConfigs.size} configs from nums=$numsDesc")
        // Per-cycle counters restart from zero, and the placements are then tried one at a time,
        // as in the ladder.
        secondPricePendingCounter.set(0)
        secondPriceLoadIndex.set(0)
        loadSecondPriceAdAtIndex(0)
    }

    /**
     * 逐个加载二价列表中的广告
     */
    private fun loadSecondPriceAdAtIndex(index: Int) {
        // An index past the end just stops issuing requests; the outstanding ones still close the
        // cycle.
        if (index < 0 || index >= secondPriceConfigs.size) {
            LogUtils.d("$tag loadSecondPriceAdAtIndex: index=$index out of bounds, size=${secondPriceConfigs.size}")
            return
        }

        val config = secondPriceConfigs[index]
        val placementId = config.placementID
        val timeout = config.timeout

        // 检查是否正在加载
        if (loadingPlacementIdMap[placementId] == true) {
            // A placement already loading, from the ladder or an earlier cycle, is skipped instead
            // of being requested twice.
            LogUtils.d("$tag loadSecondPriceAdAtIndex: placementId=$placementId is already loading, skip to next")
            loadNextSecondPriceAd()
            return
        }

        // Counted in both counters, so the cycle check and checkAndTriggerPostLadder each wait for
        // this request.
        loadingPlacementIdMap[placementId] = true
        secondPricePendingCounter.incrementAndGet()
        pendingResultCounter.incrementAndGet()

        val maxAd = getMaxAdWithPlacementId(placementId)
        maxAd.setExtraParameter("disable_auto_retries", "true")
        maxAd.setListener(baseMaxAdListener)

        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                placementId,
                placementId,
                AdSessionIDManager.generateAndSaveAdSessionID(placementId),
                AdLoadReasonType.AUTO_LOAD_SECOND_PRICE
            )
        )

        LogUtils.d("$tag loadSecondPriceAdAtIndex: index=$index, placementId=$placementId, timeout=$timeout")
        maxAd.loadAd()

        // 二价填充也需要单个广告超时
        val future = ThreadHelper.schedule(timeout.toLong(), TimeUnit.MILLISECONDS) {
            // Unlike the ladder timeout, this one has no showing check, and it moves to the next
            // second-price placement without cancelling this request.
            LogUtils.d("$tag loadSecondPriceAdAtIndex: placementId=$placementId timeout after ${timeout}ms")

            if (hasNonFallbackAdInPool()) {
                LogUtils.d("$tag loadSecondPriceAdAtIndex timeout: adPool already has NonFallbackAd, stop second price")
                stopSecondPrice()
                return@schedule
            }

            loadNextSecondPriceAd()
        }

        // The timer is stored by placement so that onLadderAdLoadFailed can tell a failure before
        // the timeout from one after it.
        if (null != future) {
            timeoutFutureMap[placementId] = future
        }
    }

    /**
     * 加载下一个二价广告
     */
    private fun loadNextSecondPriceAd() {
        // Shares the claim-by-increment pattern with loadNextAd, so a timeout and a failure cannot
        // load the same index.
        val index = secondPriceLoadIndex.incrementAndGet()
        if (index < secondPriceConfigs.size) {
            LogUtils.d("$tag loadNextSecondPriceAd: loading next second price ad at index=$index")
            loadSecondPriceAdAtIndex(index)
        } else {
            LogUtils.d("$tag loadNextSecondPriceAd: no more second price ads to load, waiting for pending results")
        }
    }

    /**
     * 检查二价轮询是否完成
     */
    private fun checkSecondPriceCycleComplete() {
        // Called only from the failure path; a stopped round ignores late failures.
        if (!isSecondPriceRunning.get()) return

        val pendingCount = secondPricePendingCounter.get()
        if (pendingCount != 0) {
            LogUtils.d("$tag checkSecondPriceCycleComplete: secondPricePendingCounter=$pendingCount, waiting for more results")
            return
        }

        // 检查是否有 NonFallbackAd 在池中
        if (hasNonFallbackAdInPool()) {
            LogUtils.d("$tag checkSecondPriceCycleComplete: NonFallbackAd found in pool, stop second price")
            stopSecondPrice()
            return
        }

        // Example with cycleNum 2: the first all-failed cycle makes the count 1 and schedules
        // another; the second makes it 2, and scheduleNextSecondPriceCycle stops with reload.
        val currentCycle = secondPriceCurrentCycle.incrementAndGet()
        LogUtils.d("$tag checkSecondPriceCycleComplete: all failed in this cycle, currentCycle=$currentCycle")
        scheduleNextSecondPriceCycle()
    }

    /**
     * 按配置的间隔安排下一轮二价
     */
    private fun scheduleNextSecondPriceCycle() {
        val config = activeSecondPriceConfig ?: return
        val interval = config.interval

        // Once the budget is used up, the stop asks for a new ladder load if the caller is still
        // owed a result.
        if (secondPriceCurrentCycle.get() >= config.cycleNum) {
            LogUtils.d("$tag scheduleNextSecondPriceCycle: reached cycleNum=${config.cycleNum}, stop second price")
            stopSecondPrice(true)
            return
        }

        LogUtils.d("$tag scheduleNextSecondPriceCycle: scheduling next cycle in ${interval}ms")
        secondPriceFuture = ThreadHelper.schedule(interval.toLong(), TimeUnit.MILLISECONDS) {
            executeSecondPriceCycle()
        }
    }

    /**
     * Linear scan over a list that nums keeps short.
     */
    private fun isSecondPricePlacement(placementId: String): Boolean {
        for (config in secondPriceConfigs) {
            if (config.placementID == placementId) return true
        }
        return false
    }

    private fun stopSecondPrice(
        /**
         * 是否在停止后触发新一轮梯度加载（仅当仍需回调加载结果时生效）。默认 false。
         */
        triggerReload: Boolean = false
    ) {
        LogUtils.d("$tag stopSecondPrice: stopping second price, isRunning=${isSecondPriceRunning.get()}, currentCycle=${secondPriceCurrentCycle.get()}, triggerReload=$triggerReload")
        // Only the timer for the next cycle is cancelled; second-price requests already in flight
        // and their timeout timers keep running.
        secondPriceFuture?.let {
            if (!it.isDone) it.cancel(true)
        }
        secondPriceFuture = null
        isSecondPriceRunning.set(false)

        // 仅当显式要求且仍需回调加载结果时，才触发新一轮梯度加载
        if (triggerReload && needCallbackLoadResult.get()) {
            // loadAd runs a new ladder only when the pool is empty and nothing is loading;
            // otherwise it reports a pooled ad or waits.
            LogUtils.d("$tag stopSecondPrice: second price exhausted, triggering new ladder load")
            isLadderLoadFinished.set(false)
            loadAd(AdLoadReasonType.RETRY_WITH_LOAD_FAILED)
        }
    }

    private fun cancelAllTimeoutTimers() {
        LogUtils.d("$tag cancelAllTimeoutTimers: cancelling ${timeoutFutureMap.size} timers")
        // cancel(true) may interrupt a timeout task that is already running; afterwards the map is
        // cleared, so later failures count as after timeout.
        for ((placementId, future) in timeoutFutureMap) {
            if (!future.isDone) {
                future.cancel(true)
            }
        }
        timeoutFutureMap.clear()
    }

    /** 子类可重写，处理展示成功事件 */
    open fun handleAdShowSuccessEvent(maxAd: MaxAd) {}

    /** 子类可重写，处理关闭事件 */
    open fun handleAdCloseEvent(maxAd: MaxAd) {}

}
