/*
 * Loads a chain of interstitial placements for one ad unit, one at a time, keeps every loaded ad
 * in a heap ordered by revenue, and shows a ready ad from the top on request. The public loadAd
 * queues placement IDs from the multi-load config, or the unit's own ID. loadAdQueue then starts a
 * single load, and every load callback, success or failure, pulls the next ID, so only one request
 * is in flight per chain. The queue, the loading and loaded maps and the heap are shared by the
 * public calls, the SDK callbacks and the expiry job. needCallbackAdLoadResult limits each loadAd
 * call to one load result for the outer listener, and the periodic expiry job drops cached ads
 * that are no longer ready.
 */
package com.wellevex.ad.platform.max.manager.multi.interstitial

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.utils.BeanUtils
import com.wellevex.ad.platform.protocol.AdsMultiLoadConfigManager
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class MultiInterstitialAd(
    private val context: Activity,
    val adUnitId: String,
    private val listener: OnMultiInterstitialAdListener
) {

    private val tag = "MultiInterstitialAd"
    /**
     * Fallback used when the config returns no placement array, so the unit then loads only its
     * own ID.
     */
    private val defaultPlacementArray = arrayOf(adUnitId)
    /**
     * One MaxInterstitialAd per placement ID, reused across loads unless that placement is on
     * screen; showAd and isAdReady look objects up by the MaxAd's adUnitId.
     */
    private val maxInterstitialAdMap = ConcurrentHashMap<String, MaxInterstitialAd>()
    /**
     * Set in onAdDisplayed and cleared in onAdHidden; the private loadAd compares against it to
     * decide whether to build a fresh ad object.
     */
    private var currentShowingPlacementId = ""
    /**
     * True from showAd until onAdHidden, onAdDisplayFailed or unsetShowing; while it is set, the
     * expiry job removes expired ads but does not start a reload.
     */
    private var isShowingAd = false
    private val adTypeInBI = BIDataUtils.getAdType(1)
    /**
     * The comparator negates revenue so the head is the highest-revenue ad, e.g. revenues 0.5, 2.0
     * and 1.2 poll as 2.0 first; 3 is only the initial capacity.
     */
    private val loadedAdHighRevenueHeap = PriorityBlockingQueue(3, compareBy<MaxAd> { -it.revenue })
    /**
     * True while a request for that placement is in flight; loadingQueueIsNotEmpty treats any true
     * entry as a chain already running.
     */
    private val loadingPlacementIdMap = ConcurrentHashMap<String, Boolean>()
    /**
     * True once a placement holds a loaded ad; reset to false when it is shown, found expired or
     * skipped as not ready, which lets addLoadPlacementIdQueue accept it again.
     */
    private val loadedPlacementIdMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Placements waiting for their turn, kept free of duplicates by addLoadPlacementIdQueue and
     * drained one per step by loadAdQueue.
     */
    private val loadPlacementIdQueue = ConcurrentLinkedQueue<String>()
    /**
     * Latest AdData per placement from onAdLoaded; showAd reads it for the play-request log, so
     * the value is null for a placement that never loaded.
     */
    private val adDataMap = ConcurrentHashMap<String, AdData>()
    /**
     * Set by the public loadAd and cleared when a result is sent, so one loadAd call reports at
     * most one onAdLoaded or onAdLoadFailed.
     */
    private var needCallbackAdLoadResult = false
    /**
     * Stays null until the first successful load with the config switch enabled; it is cancelled
     * only from inside the job when the activity is destroyed.
     */
    private var adExpiredFuture: ScheduledFuture<*>? = null
    /**
     * Collects the expired ads first and removes them in a second pass, so the heap is not changed
     * during its own loop.
     */
    private val checkAdExpiredJob = Runnable {
        // The ad objects show in this activity, so once it is destroyed the job cancels its own
        // schedule.
        if (context.isDestroyed) {
            LogUtils.d("$tag adUnitId=$adUnitId, activity is destroyed, stop adExpiredJob.")
            adExpiredFuture?.cancel(false)
            return@Runnable
        }
        val hasExpiredAdList = mutableListOf<MaxAd>()
        for (maxAd in loadedAdHighRevenueHeap) {
            val placementId = maxAd.adUnitId
            val hasLoaded = isAdReady(placementId)
            val isExpired = !hasLoaded
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=${maxAd.adUnitId} check ad expired status. isExpired=${isExpired}.")
            if (isExpired) {
                hasExpiredAdList.add(maxAd)
            }
        }
        // 如果有过期的广告，则将其加载状态重置，并从堆中移除
        if (hasExpiredAdList.isNotEmpty()) {
            for (maxAd in hasExpiredAdList) {
                val placementId = maxAd.adUnitId
                LogUtils.e("$tag adUnitId=$adUnitId, placementId=${placementId} is expired.")
                loadedPlacementIdMap[placementId] = false
                loadedAdHighRevenueHeap.remove(maxAd)
            }
            // 如果没有正在展示广告
            if (!isShowingAd) {
                // If no remaining cached ad is ready, a fresh round starts with the expired
                // reason; if some ad is still ready, nothing is reloaded.
                val canShowAd = findCanShowAd()
                if (canShowAd == null) {
                    LogUtils.d("$tag adUnitId=$adUnitId, all loaded ad is expired, call load ad.")
                    loadAd(AdLoadReasonType.AUTO_LOAD_WITH_AD_EXPIRED)
                }
            } else {
                LogUtils.d("$tag adUnitId=$adUnitId, it's showing ad, just remove loaded ad.")
            }
        }
    }

    private val maxInterstitialAdListener = object : MaxAdListener {
        override fun onAdLoaded(maxAd: MaxAd) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdLoaded adUnitId=$adUnitId, placementId=$placementId, networkName=${maxAd.networkName} revenue=${maxAd.revenue}")
            // Marked loaded before loading is cleared, so addLoadPlacementIdQueue rejects this ID
            // at every point.
            loadedPlacementIdMap[placementId] = true
            loadingPlacementIdMap[placementId] = false

            // 记录加载成功的广告数据，存入堆中，这样就可以每次直接取最高eCPM的广告。
            loadedAdHighRevenueHeap.add(maxAd)
            // Built from the outer unit ID and this MaxAd, and stored per placement for showAd's
            // play-request log.
            val adData = BeanUtils.getAdData(adUnitId, maxAd)
            adDataMap[placementId] = adData

            BILogTrack.log(
                "sdk_adloadinner",
                BIDataUtils.getAdLoadInnerSuccessData(
                    adTypeInBI, adData, AdSessionIDManager.getAdSessionID(adData.realPlacementId)
                )
            )

            // Only the first success after a loadAd call reaches the listener; later successes in
            // the same chain just add to the heap.
            if (needCallbackAdLoadResult) {
                needCallbackAdLoadResult = false
                listener.onAdLoaded(adData)
            }

            // start check ad expired job
            if (AdConfig.getInstance().isEnableAdExpiredScheduled && adExpiredFuture == null) {
                LogUtils.d("$tag, adUnitId=$adUnitId, start adExpiredJob.")
                adExpiredFuture = ThreadHelper.scheduleWithFixedDelay(
                    30, 30, TimeUnit.SECONDS, checkAdExpiredJob
                )
            }

            // 不管是否加载成功都要执行加载队列下一条
            loadAdQueue(AdLoadReasonType.AUTO_LOAD_WITH_MULTI_AD)
        }

        override fun onAdLoadFailed(placementId: String, error: MaxError) {
            LogUtils.d("$tag callback#onAdLoadFailed adUnitId=$adUnitId, placementId=$placementId")
            // Cleared first so that, once this chain ends, loadingQueueIsNotEmpty no longer counts
            // this placement and a new loadAd can start a chain.
            loadingPlacementIdMap[placementId] = false
            val adData = BeanUtils.getAdData(adUnitId, placementId)
            val wellevexAdError = BeanUtils.getWellevexAdError(error)

            BILogTrack.log(
                "sdk_adloadinner",
                BIDataUtils.getAdLoadInnerFailedData(
                    adTypeInBI,
                    adData,
                    wellevexAdError,
                    AdSessionIDManager.getAdSessionID(adData.realPlacementId)
                )
            )

            // A failure is reported only when nothing waits in the queue: with A and B queued, A
            // is polled and fails while B is still queued, so nothing is sent and B loads next; if
            // B fails too, the queue is empty and the failure is reported.
            if (needCallbackAdLoadResult && loadPlacementIdQueue.isEmpty()) {
                // 当前广告位加载完成且加载队列为空，回调加载失败。
                needCallbackAdLoadResult = false
                listener.onAdLoadFailed(adData, wellevexAdError)
            }

            // 不管是否加载成功都要执行加载队列下一条
            loadAdQueue(AdLoadReasonType.AUTO_LOAD_WITH_MULTI_AD)
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            LogUtils.d("$tag callback#onAdDisplayed adUnitId=$adUnitId, placementId=${maxAd.adUnitId}")
            // Recorded so the private loadAd knows this placement's object is on screen.
            currentShowingPlacementId = maxAd.adUnitId
            listener.onAdShow(BeanUtils.getAdData(adUnitId, maxAd))
            AnrUtils.updateAdCurrentInfo(
                context,
                Mediation.MAX.label,
                maxAd.networkName,
                "interstitial",
                maxAd.creativeId
            )
        }

        override fun onAdHidden(maxAd: MaxAd) {
            isShowingAd = false
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdHidden adUnitId=$adUnitId, placementId=$placementId")
            currentShowingPlacementId = ""

            // 比如：一共有3个广告轮询加载，已加载1个广告，在展示广告的过程中可以继续轮询加载其它的广告。
            // 因此需要在广告关闭的时候看下队列中是否还有待加载的广告。
            val hasLoadingAd = loadingQueueIsNotEmpty()
            // showAd already marked this placement not loaded, so it is accepted here and the
            // running chain reloads it; if no chain is running, it is not re-queued until the next
            // loadAd.
            if (hasLoadingAd) {
                LogUtils.d("$tag loading queue is not empty, add placementId=$placementId to adUnitId=$adUnitId loadQueue")
                addLoadPlacementIdQueue(placementId)
            }

            listener.onAdClose(BeanUtils.getAdData(adUnitId, maxAd))
        }

        override fun onAdClicked(maxAd: MaxAd) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdClicked adUnitId=$adUnitId, placementId=$placementId")
            listener.onAdClicked(BeanUtils.getAdData(adUnitId, maxAd))
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
            // Clears the flag as onAdHidden does, so a failed show does not leave the expiry job
            // thinking an ad is on screen.
            isShowingAd = false
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdDisplayFailed adUnitId=$adUnitId, placementId=$placementId")
            val hasQueue = loadingQueueIsNotEmpty()
            if (hasQueue) {
                LogUtils.d("$tag loading queue is not empty, add placementId=$placementId to adUnitId=$adUnitId loadQueue")
                addLoadPlacementIdQueue(placementId)
            }

            listener.onAdShowFailed(BeanUtils.getAdData(adUnitId, maxAd), BeanUtils.getWellevexAdError(error))
        }

    }

    /**
     * Attached in showAd only to the ad being shown; it forwards each paid event with its revenue
     * data.
     */
    private val maxAdRevenueListener = MaxAdRevenueListener { maxAd ->
        LogUtils.d("$tag callback#onAdRevenuePaid adUnitId=$adUnitId, placementId=${maxAd.adUnitId}, revenue=${maxAd.revenue}")
        listener.onAdValue(BeanUtils.getAdData(adUnitId, maxAd), BeanUtils.getAdValueData(maxAd,"interstitial"))
    }

    /**
     * 加载逻辑
     * */
    fun loadAd(loadReasonType: AdLoadReasonType) {
        // Set before the cache check, so if no cached ad is ready, a later load callback reports
        // the result.
        needCallbackAdLoadResult = true
        val hasLoadedAd = loadedAdHighRevenueHeap.isNotEmpty()
        // With a ready cached ad, the result is reported at once, yet the code below still queues
        // and loads the other placements.
        if (hasLoadedAd) {
            val readyAd = findCanShowAd()
            if (readyAd != null) {
                LogUtils.d("$tag adUnitId=$adUnitId, had loaded=${readyAd.adUnitId}, callback adLoaded event.")
                // 如果当前有缓存的广告
                needCallbackAdLoadResult = false
                listener.onAdLoaded(BeanUtils.getAdData(adUnitId, readyAd))
            } else {
                // Otherwise heap entries whose object is no longer ready are pruned and their
                // placements marked not loaded, so they can be queued again below.
                for (maxAd in loadedAdHighRevenueHeap) {
                    if (!isAdReady(maxAd.adUnitId)) {
                        loadedPlacementIdMap[maxAd.adUnitId] = false
                        loadedAdHighRevenueHeap.remove(maxAd)
                    }
                }
            }
        }

        val placementIDArray =
            AdsMultiLoadConfigManager.getAdMultiPlacementIDArray(1, adUnitId)
                ?: defaultPlacementArray

        // 打印日志
        val sb = StringBuilder()
        for (placementID in placementIDArray) {
            sb.append(placementID)
            sb.append(", ")
        }
        LogUtils.d("$tag adUnitId=$adUnitId, update placementIDArray = $sb")

        // Blank, queued, loaded and loading IDs are dropped here, so repeated loadAd calls do not
        // duplicate requests.
        for (placementId in placementIDArray) {
            addLoadPlacementIdQueue(placementId)
        }

        // 如果正在加载，则直接返回
        val hasLoadingAd = loadingQueueIsNotEmpty()
        // A placement in flight will call loadAdQueue from its callback, so starting here too
        // would put two requests in flight at once.
        if (hasLoadingAd) {
            LogUtils.d("$tag adUnitId=$adUnitId, call loadAd, current is loading ad, don't call loadAdQueue")
            return
        }

        LogUtils.d("$tag adUnitId=$adUnitId, call loadAd, call loadAdQueue")
        loadAdQueue(loadReasonType)
    }

    /**
     * The checks run in order: blank, already queued, loaded, then loading; an ID passing all four
     * is appended to the tail.
     */
    private fun addLoadPlacementIdQueue(placementId: String?) {
        if (placementId.isNullOrBlank()) {
            return
        }

        // 确保placementId不在加载队列中
        if (loadPlacementIdQueue.contains(placementId)) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue fail, already in load queue.")
            return
        }

        // 确保placementId不在已经加载的状态中
        if (loadedPlacementIdMap[placementId] == true) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue fail, already loaded.")
            return
        }

        // 确保问询位没在加载
        if (loadingPlacementIdMap[placementId] == true) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue fail, it's loading.")
            return
        }

        loadPlacementIdQueue.add(placementId)
        LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue success")
    }

    /**
     * 加载队列中的广告
     */
    private fun loadAdQueue(loadReasonType: AdLoadReasonType) {
        // Starts at most one load: blank and loaded IDs are skipped and the loop stops at the
        // first ID handed to loadAd, e.g. queue [A loaded, B, C] skips A, loads B and leaves [C].
        printLoadAdQueue()
        // 获取队列中的下一个广告位ID
        while (loadPlacementIdQueue.isNotEmpty()) {
            val placementId = loadPlacementIdQueue.poll()
            if (placementId.isNullOrBlank()) {
                LogUtils.d("$tag illegal placementId.")
            } else if (loadedPlacementIdMap[placementId] == true) {
                LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId, the ad had loaded")
                continue
            } else {
                // 加载广告
                loadAd(placementId, loadReasonType)
                break
            }
        } // while
    }

    private fun printLoadAdQueue() {
        val sb = StringBuilder()
        sb.append("[")
        for (placementId in loadPlacementIdQueue) {
            sb.append(placementId).append(",")
        }
        sb.append("]")
        LogUtils.d("$tag adUnitId=$adUnitId print loadAdQueue => $sb")
    }

    /**
     * Marks the placement loading before any object is created, so a second call for the same ID
     * returns early until a callback clears the mark.
     */
    private fun loadAd(placementId: String, adLoadReasonType: AdLoadReasonType) {
        LogUtils.d("$tag load adUnitId=$adUnitId, placementId=$placementId")
        if (placementId.isBlank()) {
            LogUtils.d("$tag placementId is blank.")
            return
        }

        if (loadingPlacementIdMap[placementId] == true) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId is loading.")
            return
        }

        loadingPlacementIdMap[placementId] = true
        // A stored object is reused unless that placement is the one on screen; then a new object
        // is built and the showing mark is cleared.
        val useAd = if (maxInterstitialAdMap.containsKey(placementId)) {
            if (currentShowingPlacementId.isNotBlank() && currentShowingPlacementId == placementId) {
                // 如果当前正在展示该广告，则需要兜底创建一个新的广告对象，准备去加载。
                // （有可能SDK偶发广告展示关闭回调未返回，导致当前正在加载的状态一直被挂起。）
                LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId, miss close event, need create new ad object.")
                currentShowingPlacementId = ""
                MaxInterstitialAd(placementId)
            } else {
                maxInterstitialAdMap[placementId] ?: MaxInterstitialAd(placementId)
            }
        } else MaxInterstitialAd(placementId)

        // Replaces the stored object, so for a showing placement the old object is no longer
        // tracked by this class.
        maxInterstitialAdMap[placementId] = useAd

        // Is the max SDK AutoRetries disabled
        if (AdsMultiLoadConfigManager.isMaxDisableRetryPlacementID(
                placementId, 1
            )
        ) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId, set disable_auto_retries true")
            useAd.setExtraParameter("disable_auto_retries", "true")
        }

        // The listener is set on every load, covering both new and reused objects.
        useAd.setListener(maxInterstitialAdListener)
        // Each request creates and saves a new session ID for the placement, which the later load
        // and play logs read back.
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                adUnitId,
                placementId,
                AdSessionIDManager.generateAndSaveAdSessionID(placementId),
                adLoadReasonType
            )
        )
        // The SDK load runs on the UI thread, and its callbacks drive the next step of the chain.
        ThreadHelper.postUIThread {
            useAd.loadAd()
        }
    }

    fun showAd() {
        // An empty heap fails with 1002 while placements are still queued, and with 1001
        // otherwise.
        if (loadedAdHighRevenueHeap.isEmpty()) {
            if (loadPlacementIdQueue.isNotEmpty()) {
                listener.onAdShowFailed(BeanUtils.getAdData(adUnitId,""),WellevexAdError(1002,"ad is loading"))
                return
            } else {
                listener.onAdShowFailed(BeanUtils.getAdData(adUnitId,""),WellevexAdError(1001,"ad is not loaded"))
                return
            }
        }
        var maxInterstitialAd: MaxInterstitialAd? = null
        // Polls from the top; every polled ad leaves the heap, and ones whose object is not ready
        // have their placement reset so they can reload.
        while (loadedAdHighRevenueHeap.isNotEmpty()) {
            val maxAd = loadedAdHighRevenueHeap.poll() ?: continue
            val tempAd = maxInterstitialAdMap[maxAd.adUnitId]
            if (tempAd != null && tempAd.isReady) {
                maxInterstitialAd = tempAd
                break
            }
            loadedPlacementIdMap[maxAd.adUnitId] = false
        }
        if (maxInterstitialAd == null) {
            listener.onAdShowFailed(BeanUtils.getAdData(adUnitId,""), WellevexAdError(1003,"ad is not ready"))
            return
        }

        // 重置加载状态
        loadedPlacementIdMap[maxInterstitialAd.adUnitId] = false

        maxInterstitialAd.setRevenueListener(maxAdRevenueListener)
        LogUtils.d("$tag show adUnitId=$adUnitId, placementId=${maxInterstitialAd.adUnitId}")
        // Set before the show is posted, so isShowing reports true at once.
        isShowingAd = true
        val adData = adDataMap[maxInterstitialAd.adUnitId]
        BILogTrack.log(
            "sdk_adplayrequest",
            BIDataUtils.getAdPlayRequest(
                adTypeInBI,
                adData,
                AdSessionIDManager.getAdSessionID(maxInterstitialAd.adUnitId),
            )
        )

        ThreadHelper.postUIThread {
            maxInterstitialAd.showAd(context)
        }
    }

    /**
     * 找到可以展示的广告
     */
    private fun findCanShowAd(): MaxAd? {
        // Walks the heap in its iterator order and returns the first ad with a ready object,
        // without removing it.
        for (maxAd in loadedAdHighRevenueHeap) {
            val placementId = maxAd.adUnitId
            if (placementId.isNullOrBlank()) {
                continue
            }
            val maxInterstitialAd = maxInterstitialAdMap[placementId]
            // isReady(): 是否准备好展示
            if (maxInterstitialAd != null && maxInterstitialAd.isReady) {
                return maxAd
            }
        }
        return null
    }

    fun isReady(): Boolean {
        return findCanShowAd() != null
    }

    fun isShowing(): Boolean {
        return isShowingAd
    }

    /**
     * Lets the caller clear the showing flag by hand, which changes what isShowing returns and
     * what the expiry job does.
     */
    fun unsetShowing() {
        LogUtils.d("$tag adUnitId=$adUnitId unsetShowing")
        isShowingAd = false
    }

    private fun loadingQueueIsNotEmpty(): Boolean {
        // Scans the values of the loading map and returns true on the first placement with a
        // request in flight.
        val entries = loadingPlacementIdMap.entries.iterator()
        while (entries.hasNext()) {
            val next = entries.next()
            if (next.value) {
                return true
            }
        }
        return false
    }

    private fun isAdReady(placementId: String): Boolean {
        // Returns false when no object was ever created for the placement.
        val maxInterstitialAd = maxInterstitialAdMap[placementId] ?: return false
        return maxInterstitialAd.isReady
    }
}
