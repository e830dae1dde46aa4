/*
 * Keeps rewarded ads from several MAX placements loaded for one ad unit and shows the best-paying
 * one that is still ready. A public loadAd call queues the placements from
 * AdsMultiLoadConfigManager, or just adUnitId. Loads then run one at a time: each placement's load
 * callback records its result and starts the next queued placement. Loaded ads sit in a
 * revenue-ordered heap that showAd drains, and a job repeating every 30 seconds drops ads that MAX
 * no longer reports as ready. The listener callbacks, the public calls and that job all share the
 * heap, the loading and loaded maps and the pending queue.
 */
package com.wellevex.ad.platform.max.manager.multi.reward

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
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

/**
 * Groups several placements behind one ad unit id; every event passed to the listener is built
 * from adUnitId plus the MaxAd or placement id involved.
 */
class MultiRewardedAd(
    private val context: Activity,
    val adUnitId: String,
    private val listener: OnMultiRewardedAdListener
) {

    private val tag = MultiRewardedAd::class.java.simpleName
    /**
     * Fallback when the config manager returns null: the ad unit is then loaded as its own single
     * placement.
     */
    private val defaultPlacementArray = arrayOf(adUnitId)

    /**
     * Set by each public loadAd call and cleared by whatever first settles the result (a ready ad,
     * a load success or the final failure), so one call yields at most one onAdLoaded or
     * onAdLoadFailed.
     */
    private var needCallbackAdLoadResult = false
    private val adTypeInBI = BIDataUtils.getAdType(2)

    // the loaded maxAd placement adunitid priority queue, loading to loaded adunitid
    // highest revenue first
    private val loadedAdHighRevenueHeap: PriorityBlockingQueue<MaxAd> =
        PriorityBlockingQueue(3, compareBy<MaxAd> { -it.revenue })

    // loading placementid map,placementid -> boolean,true or false
    private val loadingPlacementIdMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    // loaded placementid map,placementid -> boolean,true or false
    private val loadedPlacementIdMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    // the placement adunitid will be load, current to loading adunitid
    private val loadPlacementIdQueue: ConcurrentLinkedQueue<String> = ConcurrentLinkedQueue()
    /**
     * Placement id to the AdData built when it loaded; showAd reads it for the play-request log,
     * and each reload of the same placement overwrites it.
     */
    private val adDataMap = ConcurrentHashMap<String, AdData>()
    /**
     * Handle of the repeating expiry check; the first successful load starts it while AdConfig
     * enables it, and it is cancelled once the activity is destroyed.
     */
    private var adExpiredFuture: ScheduledFuture<*>? = null
    /**
     * True from showAd until the ad is hidden, fails to display or unsetShowing runs; the expiry
     * job reads it to avoid reloading during a show.
     */
    private var isShowingAd = false

    private val maxRewardedAdListener: MaxRewardedAdListener = object : MaxRewardedAdListener {

        override fun onAdLoaded(maxAd: MaxAd) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdLoaded adUnitId=$adUnitId, placementId=$placementId, networkName=${maxAd.networkName} revenue=${maxAd.revenue}")
            // Marked loaded before being added to the heap, so addLoadPlacementIdQueue rejects
            // this placement until showAd or the expiry job clears the flag.
            loadedPlacementIdMap[placementId] = true
            loadingPlacementIdMap[placementId] = false
            // The heap compares negated revenue, so ads with revenue 1.2 and 0.5 get keys -1.2 and
            // -0.5 and the 1.2 ad is polled first.
            loadedAdHighRevenueHeap.add(maxAd)
            // save adData for show ad log
            val adData = BeanUtils.getAdData(adUnitId, maxAd)
            adDataMap[placementId] = adData

            // log
            BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerSuccessData(adTypeInBI, adData, AdSessionIDManager.getAdSessionID(adData.realPlacementId)))

            // notify load result to client
            if (needCallbackAdLoadResult) {
                // Only the first load after a public loadAd reaches the listener; later placements
                // in the same chain fill the heap silently.
                needCallbackAdLoadResult = false
                listener.onAdLoaded(adData)
            }

            // start periodic check whether loaded ads are expired
            if (AdConfig.getInstance().isEnableAdExpiredScheduled && adExpiredFuture == null) {
                LogUtils.d("$tag, adUnitId=$adUnitId, start adExpiredJob.")
                // Both the initial delay and the period are 30 seconds; the null check above keeps
                // a single job per instance.
                adExpiredFuture = ThreadHelper.scheduleWithFixedDelay(30, 30, TimeUnit.SECONDS, checkAdExpiredJob)
            }

            // Chains to the next queued placement, so placements load one after another rather
            // than in parallel.
            loadAdQueue(AdLoadReasonType.AUTO_LOAD_WITH_MULTI_AD)
        }

        override fun onAdLoadFailed(placementId: String, error: MaxError) {
            LogUtils.d("$tag callback#onAdLoadFailed adUnitId=$adUnitId, placementId=$placementId")
            // Clearing the loading flag without marking it loaded lets a later loadAd queue this
            // placement again.
            loadingPlacementIdMap[placementId] = false

            val adData = BeanUtils.getAdData(adUnitId, placementId)
            val adError = BeanUtils.getWellevexAdError(error)

            // log
            BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerFailedData(adTypeInBI, adData, adError, AdSessionIDManager.getAdSessionID(adData.realPlacementId)))

            // All ads failed to load, call load failed
            if (needCallbackAdLoadResult && loadPlacementIdQueue.isEmpty()) {
                // Failure is reported only once nothing is pending. With placements A, B, C: A
                // loads while [B, C] wait; A's failure sees [B, C], B's failure sees [C], and only
                // C's failure finds the queue empty and calls onAdLoadFailed. If B loads instead,
                // onAdLoaded fires and C still loads afterwards.
                needCallbackAdLoadResult = false
                listener.onAdLoadFailed(adData, adError)
            }
            loadAdQueue(AdLoadReasonType.AUTO_LOAD_WITH_MULTI_AD)
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            LogUtils.d("$tag callback#onAdDisplayed adUnitId=$adUnitId, placementId=${maxAd.adUnitId}")
            listener.onAdShow(BeanUtils.getAdData(this@MultiRewardedAd.adUnitId, maxAd))
            // Records the network and creative now on screen with AnrUtils, under the
            // rewarded_video type.
            AnrUtils.updateAdCurrentInfo(
                context,
                Mediation.MAX.label,
                maxAd.networkName,
                "rewarded_video",
                maxAd.creativeId
            )
        }

        override fun onAdHidden(maxAd: MaxAd) {
            isShowingAd = false
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdHidden adUnitId=$adUnitId, placementId=$placementId")
            // The shown placement is re-queued only while a load chain is running, which then
            // reaches it at the queue's end; when nothing is loading, the next public loadAd
            // queues it with the rest.
            if (loadingQueueIsNotEmpty()) {
                LogUtils.d("$tag loading queue is not empty, add placementId=$placementId to adUnitId=$adUnitId loadQueue")
                addLoadPlacementIdQueue(placementId)
            }

            // notify ad is closed
            listener.onAdClose(BeanUtils.getAdData(adUnitId, maxAd))
        }

        override fun onAdClicked(maxAd: MaxAd) {
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdClicked adUnitId=$adUnitId, placementId=$placementId")
            listener.onAdClicked(BeanUtils.getAdData(adUnitId, maxAd))
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
            isShowingAd = false
            val placementId = maxAd.adUnitId
            LogUtils.d("$tag callback#onAdDisplayFailed adUnitId=$adUnitId, placementId=$placementId")
            // Same re-queue rule as onAdHidden, since a failed display also consumes the ad.
            if (loadingQueueIsNotEmpty()) {
                LogUtils.d("$tag loading queue is not empty, add placementId=$placementId to adUnitId=$adUnitId loadQueue")
                addLoadPlacementIdQueue(placementId)
            }
            listener.onAdShowFailed(BeanUtils.getAdData(adUnitId, maxAd), BeanUtils.getWellevexAdError(error))
        }

        override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
            LogUtils.d("$tag callback#onUserRewarded adUnitId=$adUnitId, placementId=${maxAd.adUnitId}")
            listener.onUserRewarded(BeanUtils.getAdData(adUnitId, maxAd), BeanUtils.getRewardItem(reward))
        }
    }

    /**
     * Attached in showAd to the instance about to show, so its revenue events reach the listener
     * with rewarded_video as the format.
     */
    private val maxAdRevenueListener =
        MaxAdRevenueListener { maxAd ->
            LogUtils.d("$tag callback#onAdRevenuePaid adUnitId=$adUnitId, placementId=${maxAd.adUnitId}, revenue=${maxAd.revenue}")
            listener.onAdValue(BeanUtils.getAdData(adUnitId, maxAd), BeanUtils.getAdValueData(maxAd, "rewarded_video"))
        }

    /**
     * First answers from an already loaded ready ad if there is one. It then queues every
     * configured placement and starts the chain, unless some placement is already loading; in that
     * case the running chain picks up the new entries.
     */
    public fun loadAd(loadReasonType: AdLoadReasonType) {
        needCallbackAdLoadResult = true
        // If there is a loaded ad, call back ad load success directly back
        if (!loadedAdHighRevenueHeap.isEmpty()) {
            // When a ready ad exists the listener hears onAdLoaded at once; placements are still
            // queued below to refill the heap, but those loads don't report again.
            val maxAd: MaxAd? = findCanShowAd()
            if (maxAd != null) {
                LogUtils.d("$tag adUnitId=$adUnitId, had loaded=${maxAd.adUnitId}, callback adLoaded event.")
                needCallbackAdLoadResult = false
                listener.onAdLoaded(BeanUtils.getAdData(adUnitId, maxAd))
            } else {
                // With no ready ad, stale entries are pruned; a PriorityBlockingQueue iterator
                // walks a snapshot array, so removing inside the loop is allowed.
                for (loadedAd in loadedAdHighRevenueHeap) {
                    if (!isAdReady(loadedAd.adUnitId)) {
                        loadedPlacementIdMap[loadedAd.adUnitId] = false
                        loadedAdHighRevenueHeap.remove(loadedAd)
                    }
                }
            }
        }

        // update config placement array
        val placementIdArray =
            AdsMultiLoadConfigManager.getAdMultiPlacementIDArray(2, adUnitId)
                ?: defaultPlacementArray

        // Built only for the log line; placements a and b print as "a, b, ".
        val builder = StringBuilder()
        placementIdArray.let {
            for (placementId in it) {
                builder.append(placementId)
                builder.append(", ")
            }
        }
        LogUtils.d("$tag adUnitId=$adUnitId, update placementIDArray = $builder")

        // add placement adunitid to loadQueue
        placementIdArray.let {
            for (placementId in it) {
                // Duplicates and placements already loaded or loading are filtered out by
                // addLoadPlacementIdQueue.
                addLoadPlacementIdQueue(placementId)
            }
        }

        // Current loading ad, just return, don't call loadAdQueue method
        if (loadingQueueIsNotEmpty()) {
            // Entries queued above wait for the running chain, which calls loadAdQueue from each
            // load callback.
            LogUtils.d("$tag adUnitId=$adUnitId, call loadAd, current is loading ad, don't call loadAdQueue")
        } else {
            LogUtils.d("$tag adUnitId=$adUnitId, call loadAd, call loadAdQueue")
            loadAdQueue(loadReasonType)
        }
    }

    /**
     * Skips placements that are null or blank, already queued, loaded or loading, so each
     * placement is queued at most once and never while it holds a live ad or request.
     */
    private fun addLoadPlacementIdQueue(placementId: String?) {
        if (placementId.isNullOrBlank()) return
        // Already in load queue
        if (loadPlacementIdQueue.contains(placementId)) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue fail, already in load queue.")
            return
        }
        // Already loaded
        if (loadedPlacementIdMap[placementId] == true) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue fail, already loaded.")
            return
        }
        // It's loading
        if (loadingPlacementIdMap[placementId] == true) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue fail, it's loading.")
            return
        }
        loadPlacementIdQueue.add(placementId)
        LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId addLoadPlacementIdQueue success")
    }

    // get next load ad, then load ad
    private fun loadAdQueue(loadReasonType: AdLoadReasonType) {
        // Polls until it starts one request: blank and already loaded entries are discarded, the
        // first other entry goes to loadAd, and the rest stay queued for the next callback. An
        // empty queue ends the chain.
        printLoadAdQueue()
        while (!loadPlacementIdQueue.isEmpty()) {
            val placementId: String? = loadPlacementIdQueue.poll()
            if (placementId.isNullOrBlank()) {
                LogUtils.d("$tag illegal placementId.")
                continue
            }
            // the ad already loaded
            if (loadedPlacementIdMap[placementId] == true) {
                LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId, the ad had loaded")
                continue
            }
            loadAd(placementId, loadReasonType)
            break
        }
    }

    /**
     * Pending placements x and y print as "[x,y,]".
     */
    private fun printLoadAdQueue() {
        val builder = StringBuilder("[")
        for (queueItem in loadPlacementIdQueue) {
            builder.append(queueItem).append(',')
        }
        builder.append(']')
        LogUtils.d("$tag adUnitId=$adUnitId print loadAdQueue => $builder")
    }

    /**
     * Starts one MAX request for a placement. The loading flag set here is cleared by onAdLoaded
     * or onAdLoadFailed, which also drive the next step of the chain.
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
        // Set before posting to the UI thread, so loadingQueueIsNotEmpty already sees this request
        // as running when loadAd returns.
        loadingPlacementIdMap[placementId] = true
        // Setting the shared listener on this instance routes its load, display and reward
        // callbacks back into this object.
        val maxRewardedAd = MaxRewardedAd.getInstance(placementId)

        // disable_auto_retries
        if (AdsMultiLoadConfigManager.isMaxDisableRetryPlacementID(placementId, 2)) {
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=$placementId, set disable_auto_retries true")
            maxRewardedAd.setExtraParameter("disable_auto_retries", "true")
        }

        // add listener
        maxRewardedAd.setListener(maxRewardedAdListener)

        // log
        BILogTrack.log("sdk_adrequestinner", BIDataUtils.getAdRequestInnerData(adTypeInBI, adUnitId, placementId, AdSessionIDManager.generateAndSaveAdSessionID(placementId), adLoadReasonType))

        // load ad
        ThreadHelper.postUIThread {
            // Loads and shows are both posted to the UI thread. The session id generated in the
            // request log above is what later load and show logs look up for this placement.
            maxRewardedAd.loadAd()
        }
    }

    /**
     * Shows the highest-revenue ad that MAX still reports ready. With an empty heap it fails with
     * 1002 if placements are queued and 1001 otherwise; it fails with 1003 when every loaded ad
     * turns out not ready.
     */
    public fun showAd() {
        if (loadedAdHighRevenueHeap.isEmpty()) {
            if (!loadPlacementIdQueue.isEmpty()) {
                listener.onAdShowFailed(BeanUtils.getAdData(adUnitId, ""), WellevexAdError(1002, "ad is loading"))
                return
            } else {
                listener.onAdShowFailed(
                    BeanUtils.getAdData(adUnitId, ""),
                    WellevexAdError(1001, "ad is not loaded")
                )
                return
            }
        }
        var maxRewardedAd: MaxRewardedAd? = null
        // Polling removes each ad whether or not it can show and marks its placement unloaded so
        // it can be queued again; stale ads are dropped on the way to the first ready one.
        while (!loadedAdHighRevenueHeap.isEmpty()) {
            val maxAd = loadedAdHighRevenueHeap.poll() ?: continue
            loadedPlacementIdMap[maxAd.adUnitId] = false
            val rewardedAd = MaxRewardedAd.getInstance(maxAd.adUnitId)
            if (rewardedAd == null) {
                continue
            }
            if (!rewardedAd.isReady) {
                continue
            }
            maxRewardedAd = rewardedAd
            break
        }

        if (maxRewardedAd == null) {
            listener.onAdShowFailed(BeanUtils.getAdData(adUnitId, ""), WellevexAdError(1003, "ad is not ready"))
            return
        }

        // set loaded placement id to false for prepare reload
        loadedPlacementIdMap[maxRewardedAd.adUnitId] = false

        // The revenue listener is set only on the instance about to show.
        maxRewardedAd.setRevenueListener(maxAdRevenueListener)
        LogUtils.d("$tag show adUnitId=$adUnitId, placementId=${maxRewardedAd.adUnitId}")
        isShowingAd = true

        // log
        val adData = adDataMap[maxRewardedAd.adUnitId]
        // adData comes from this placement's last onAdLoaded.
        BILogTrack.log("sdk_adplayrequest", BIDataUtils.getAdPlayRequest(adTypeInBI, adData, AdSessionIDManager.getAdSessionID(maxRewardedAd.adUnitId)))

        ThreadHelper.postUIThread {
            maxRewardedAd.showAd(context)
        }
    }

    /**
     * Returns the first ready ad met while iterating, without removing it, or null when none is
     * ready or the heap is empty; a PriorityBlockingQueue iterator does not follow priority order.
     */
    private fun findCanShowAd(): MaxAd? {
        for (maxAd in loadedAdHighRevenueHeap) {
            val placementId = maxAd.adUnitId
            if (placementId.isNullOrBlank()) continue
            val maxRewardedAd = MaxRewardedAd.getInstance(placementId)
            if (maxRewardedAd.isReady) {
                return maxAd
            }
        }
        return null
    }

    /**
     * True only when some loaded ad is ready; requests still in progress don't count.
     */
    fun isReady(): Boolean {
        return findCanShowAd() != null
    }

    fun isShowing(): Boolean {
        return isShowingAd
    }

    /**
     * Clears the showing flag from outside, after which the expiry job may start reloads again.
     */
    fun unsetShowing() {
        LogUtils.d("$tag adUnitId=$adUnitId unsetShowing")
        isShowingAd = false
    }

    /**
     * The map keeps false entries after each request ends, so only a true value means something is
     * loading.
     */
    private fun loadingQueueIsNotEmpty(): Boolean {
        for ((_, value) in loadingPlacementIdMap.entries) {
            value?.also {
                if (it) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs on the schedule started in onAdLoaded.
     */
    private val checkAdExpiredJob: Runnable = Runnable {
        // Once the activity is destroyed the job cancels itself, without interrupting a run in
        // progress.
        if (context.isDestroyed) {
            LogUtils.d("$tag adUnitId=$adUnitId, activity is destroyed, stop adExpiredJob.")
            adExpiredFuture?.cancel(false)
            return@Runnable
        }
        // Expired ads are collected first and removed afterwards; clearing their loaded flags lets
        // those placements be queued again.
        val needRemovedAdList = mutableListOf<MaxAd>()
        for (maxAd in loadedAdHighRevenueHeap) {
            val placementId = maxAd.adUnitId
            val isReady = isAdReady(placementId)
            LogUtils.d("$tag adUnitId=$adUnitId, placementId=${maxAd.adUnitId} check ad expired status. isExpired=${!isReady}.")
            if (!isReady) {
                needRemovedAdList.add(maxAd)
            }
        }

        if (needRemovedAdList.isNotEmpty()) {
            for (maxAd in needRemovedAdList) {
                val placementId = maxAd.adUnitId
                LogUtils.e("$tag adUnitId=$adUnitId, placementId=$placementId is expired.")
                loadedPlacementIdMap[placementId] = false
                loadedAdHighRevenueHeap.remove(maxAd)
            }

            // During a show the expired entries are still removed, but no reload starts.
            if (isShowingAd) {
                LogUtils.d("$tag adUnitId=$adUnitId, it's showing ad, just remove loaded ad.")
                return@Runnable
            }

            // A reload starts only if no remaining ad is ready. It goes through the public loadAd,
            // which sets needCallbackAdLoadResult, so the listener hears the result as it would
            // for a caller's load.
            val maxAd = findCanShowAd()
            if (maxAd == null) {
                LogUtils.d("$tag adUnitId=$adUnitId, all loaded ad is expired, call load ad.")
                loadAd(AdLoadReasonType.AUTO_LOAD_WITH_AD_EXPIRED)
            }
        }
    }

    /**
     * The parameter is a placement id; it shadows the adUnitId property.
     */
    private fun isAdReady(adUnitId: String): Boolean {
        return MaxRewardedAd.getInstance(adUnitId).isReady
    }
}
