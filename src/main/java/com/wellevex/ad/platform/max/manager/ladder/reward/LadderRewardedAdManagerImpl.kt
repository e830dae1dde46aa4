/*
 * Adapts a single LadderRewardedAd to the IMaxRewardedAdManager interface. Load and show requests
 * are gated on the ladder's showing and loaded state, and the ladder's callbacks are forwarded to
 * the load, show and paid listeners set by the caller. After an ad shows, currentAdData marks it
 * as open; when the game activity resumes, a delayed task sends a substitute dismiss event and
 * reloads if the MAX close has not arrived. onAdClose and that task compete through a shared
 * AtomicBoolean, so only one of them reports the dismissal.
 */
package com.wellevex.ad.platform.max.manager.ladder.reward

import android.app.Activity
import android.content.Context
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.config.admode.LadderConfig
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.manager.IMaxRewardedAdManager
import com.wellevex.ad.platform.max.manager.ladder.OnLadderAdListener
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The adUnitIds and adUnitId arguments are not read by the load, show or status paths; every call
 * works on the one ladder instance.
 */
class LadderRewardedAdManagerImpl(private val ladderConfig: LadderConfig): IMaxRewardedAdManager {

    private val tag = "LadderRewardedAdManagerImpl"
    private var onAdLoadListener: OnRewardedAdLoadListener? = null
    private var onAdShowListener: OnRewardedAdShowListener? = null
    private var onAdPaidEventListener: OnAdPaidEventListener? = null

    private var ladderRewardedAd: LadderRewardedAd? = null
    /**
     * Set in onAdShow and cleared either when a close is reported or when a fallback close is
     * scheduled, so null means no shown ad is waiting for its close.
     */
    private var currentAdData:AdData? = null
    /**
     * True from showRewardedAd until onAdShow; if a close arrives while it is still true,
     * onAdClose reports it even when the fallback logic would drop it.
     */
    private var callShowAd: Boolean = false
    private var checkAdReShowTask: ScheduledFuture<*>? = null
    private var closeEventScheduledFuture: ScheduledFuture<*>? = null
    /**
     * Claim flag shared with the most recently scheduled fallback task; whichever of that task and
     * onAdClose wins compareAndSet(false, true) sends the dismiss event.
     */
    private var closeEventClaim: AtomicBoolean? = null
    /**
     * Filled from the config's default entry, or an empty string, only when a show is attempted
     * before any ladder exists; it is used just to build AdData for show failures.
     */
    private var defaultPlacementId:String? = null
    private val adTypeInBI = BIDataUtils.getAdType(2)

    override fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        this.onAdLoadListener = loadListener
    }

    override fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        this.onAdShowListener = showListener
    }

    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        onAdPaidEventListener = listener
    }

    /**
     * The first accepted call builds the ladder with this activity, and later calls reuse that
     * ladder whatever context they pass.
     */
    override fun loadRewardedAd(context: Context, adUnitIds: List<String>?) {
        if (context !is Activity) {
            LogUtils.d("$tag loadRewardedAd error, the context is not activity.")
            return
        }
        // Logged before the gating checks, so a request is recorded even when the load is then
        // skipped.
        BILogTrack.log("sdk_adrequest", BIDataUtils.getGameCallAdRequestData(adTypeInBI, ""))
        var currentAd = ladderRewardedAd
        if (currentAd == null) {
            LogUtils.d("$tag loadRewardedAd create the LadderRewardedAd")
            currentAd = LadderRewardedAd(context, ladderConfig, ladderRewardedAdListener)
            this.ladderRewardedAd = currentAd
        }
        if (currentAd.isShowing()) {
            LogUtils.d("$tag ladderRewardedAd is showing, ignore load")
            return
        }
        // Statuses 1 and 3 return early, so an ongoing or finished ladder load is not restarted.
        if (currentAd.getAdLoadedStatus() == 1) {
            LogUtils.d("$tag ladderRewardedAd has loaded, ignore load")
            return
        }
        if (currentAd.getAdLoadedStatus() == 3) {
            LogUtils.d("$tag ladderRewardedAd is loading, ignore load")
            return
        }

        currentAd.loadAd(AdLoadReasonType.LOAD_WITH_GAME_CALL)
    }

    /**
     * Reports error 1001 when no ladder has been created and 1004 while one is showing; otherwise
     * a failure from the ladder itself arrives later through onAdShowFailed.
     */
    override fun showRewardedAd(activity: Activity, adUnitId: String?) {
        val loadedLadderAd = ladderRewardedAd
        if (loadedLadderAd == null) {
            LogUtils.d("$tag LadderRewardedAd is not created.")
            if (defaultPlacementId == null) {
                val defaultConfig = ladderConfig.getDefaultPlacementIDConfig()
                defaultPlacementId = defaultConfig?.getPlacementID() ?: ""
            }
            val showCallback = onAdShowListener
            showCallback?.onAdFailedToShowFullScreenContent(AdData(defaultPlacementId ?: "", ""), WellevexAdError(1001, "ad is not loaded."))
            return
        }
        if (loadedLadderAd.isShowing()) {
            LogUtils.d("$tag current rewarded ad is showing.")
            val showCallback = onAdShowListener
            showCallback?.onAdFailedToShowFullScreenContent(AdData(defaultPlacementId ?: "", ""), WellevexAdError(1004, "ad is showing."))
            return
        }
        // Set before showAd so that a close arriving without an earlier onAdShow is still
        // reported.
        callShowAd = true
        loadedLadderAd.showAd()

    }

    override fun getLoadedRewardedAdList(context: Context): List<String> {
        return emptyList()
    }

    override fun getAdLoadedStatus(adUnitId: String?): Int {
        // Falls back to 2 when loadRewardedAd has never created the ladder.
        return ladderRewardedAd?.getAdLoadedStatus() ?: 2
    }

    /**
     * Does nothing unless an ad has shown and not yet closed. For adapter class names containing
     * applovin (any case), the fallback fires about 3 s after resume (2 s wait plus 1 s); for all
     * others it fires after 2 s.
     */
    override fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")
        val adData = currentAdData ?: return
        val adapterClassName = adData.getMediationAdapterClassName()
        if (adapterClassName.contains("applovin", true)) {
            // AppLovin ads may replay after resume, so wait before scheduling the fallback close event
            LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
            // Kept so handleGameActivityOnPause can cancel the wait if the activity pauses again
            // within the 2 seconds.
            checkAdReShowTask = ThreadHelper.schedule(2L, TimeUnit.SECONDS) {
                LogUtils.d("$tag 广告没有重播，添加1秒后，补发逻辑任务")
                addCloseEventSchedule(1L, "reShow")
            }
            return
        }
        LogUtils.e("$tag 开启定时任务，如果2秒内没发放close回调，则补发close回调")
        addCloseEventSchedule(2L, "normal")
    }

    /**
     * Cancels only the pending 2-second wait; a fallback already scheduled by
     * addCloseEventSchedule keeps running.
     */
    override fun handleGameActivityOnPause() {
        val adReshowTask = checkAdReShowTask
        checkAdReShowTask = null
        if (adReshowTask != null && !adReshowTask.isDone()) {
            LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
            adReshowTask.cancel(true)
        }
    }

    private fun addCloseEventSchedule(scheduleTime: Long, reason: String) {
        val oldAdData = currentAdData
        if (oldAdData == null) {
            LogUtils.d("$tag addCloseEventSchedule[${reason}], ignore, currentAdData is null.")
            return
        }
        LogUtils.e("$tag addCloseEventSchedule[${reason}], ${scheduleTime} second task")
        // The copy is built here because currentAdData is cleared next, and the delayed task must
        // still be able to report this ad.
        val newAdData = AdData(oldAdData.getAdUnitId(), oldAdData.getMediationAdapterClassName(), oldAdData.getCurrentAdapterResponseInfo(), true)
        newAdData.setRealPlacementId(oldAdData.getRealPlacementId())
        newAdData.setResponseId(oldAdData.getResponseId() ?: "")
        // Clearing it makes a later onAdClose take the branch that checks for the pending task
        // instead of reporting at once.
        currentAdData = null
        val claim = AtomicBoolean(false)
        val future = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // Runs only if onAdClose has not claimed the event first; otherwise the task does
            // nothing.
            if (claim.compareAndSet(false, true)) {
                // No hidden callback has cleared the ladder's showing state, so it is reset here
                // before the dismiss is reported and the next load starts.
                ladderRewardedAd?.unsetShowing()
                LogUtils.d("$tag Max没有回调close事件，补发close回调")
                onAdShowListener?.onAdDismissedFullScreenContent(newAdData)

                LogUtils.d("$tag The rewardedAd has closed. auto load next ad.")
                ladderRewardedAd?.loadAd(AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
                closeEventScheduledFuture = null
            }
        }
        // The claim and future are recorded only when scheduling returned a future.
        if (future != null) {
            closeEventClaim = claim
            closeEventScheduledFuture = future
        }

    }

    /**
     * Forwards each ladder event to the matching caller listener; only onAdShow and onAdClose also
     * change this manager's state.
     */
    private val ladderRewardedAdListener = object :OnLadderAdListener {
        override fun onAdLoaded(ad: AdData) {
            onAdLoadListener?.onRewardedAdLoaded(ad)
        }

        override fun onAdLoadFailed(ad: AdData, error: WellevexAdError) {
            onAdLoadListener?.onRewardedAdFailedToLoaded(ad, error)
        }

        override fun onAdShow(ad: AdData) {
            onAdShowListener?.onAdShowedFullScreenContent(ad)
            currentAdData = ad
            callShowAd = false
        }

        override fun onAdShowFailed(ad: AdData, error: WellevexAdError) {
            onAdShowListener?.onAdFailedToShowFullScreenContent(ad, error)
        }

        override fun onAdClicked(ad: AdData) {
            onAdShowListener?.onAdClick(ad)
        }

        // Example: a non-AppLovin ad resumes at t=0, so the fallback is due at t=2. If MAX's
        // hidden event arrives at t=1, this call wins the claim, cancels the task and reports
        // once. If it arrives at t=3, the task already holds the claim and this event is dropped
        // unless callShowAd is still true.
        override fun onAdClose(ad: AdData) {
            var needShowCallBack = true
            if (currentAdData == null) {
                val delayEvent = closeEventScheduledFuture
                if (delayEvent != null && !delayEvent.isDone() && closeEventClaim?.compareAndSet(false, true) == true) {
                    LogUtils.e("$tag 有定时任务，且定时任务还没执行，取消定时任务，使用正常回调")
                    delayEvent.cancel(true)
                    closeEventScheduledFuture = null
                } else {
                    // The scheduled fallback has already sent the close event
                    needShowCallBack = false
                }
            }
            if (callShowAd) {
                needShowCallBack = true
                LogUtils.e("$tag onAdDisplay没有被调用")
            }
            if (!needShowCallBack) {
                LogUtils.e("$tag Max sdk had callback the onAdHidden event, dismiss the max event.")
                return
            }
            // Cleared so a later resume does not schedule a fallback for an ad that has already
            // closed.
            currentAdData = null
            LogUtils.d("$tag 正常回到onAdHidden事件")
            onAdShowListener?.onAdDismissedFullScreenContent(ad)

        }

        override fun onUserRewarded(ad: AdData, reward: WellevexRewardItem) {
            onAdShowListener?.onUserEarnedReward(ad, reward)
        }

        // The value is logged before the paid listener is called; the listener receives ad type 2.
        override fun onAdValue(ad: AdData, adValueData: AdValueData) {
            LogEventManger.logAdValue(adValueData)
            onAdPaidEventListener?.onPaidEvent(2, ad, adValueData)
        }

    }

}
