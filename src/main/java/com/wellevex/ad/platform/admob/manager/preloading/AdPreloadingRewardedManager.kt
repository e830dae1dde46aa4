/*
 * Shows preloaded AdMob rewarded ads, which it polls by ad unit id, and passes their show, reward
 * and paid events to the listeners set on this manager. showRewardedAd reports a failure when the
 * unit id is blank or no preloaded ad is ready. Otherwise it attaches a per-show content callback
 * and a paid-event handler, and then calls show. When the game activity resumes while
 * currentAdData is set, a delayed task is armed that sends a reissued dismiss event; onPause can
 * cancel the AppLovin pre-check. Each armed close task is stored by ad unit id in
 * closeEventScheduledFutureMap and fires only if it can still remove its own entry.
 */
package com.wellevex.ad.platform.admob.manager.preloading

import android.app.Activity

import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.admob.manager.FullScreenContentListener
import com.wellevex.ad.platform.admob.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class AdPreloadingRewardedManager {
    internal val tag: String = "Admob Preloading-Reward,"
    private val adTypeInBI = BIDataUtils.getAdType(2)
    private var adShowListener: OnRewardedAdShowListener? = null
    private var adPaidEventListener: OnAdPaidEventListener? = null
    /**
     * Holds the latest content callback for each ad unit id; a later show for the same unit
     * replaces the earlier entry.
     */
    private val adShowListenerMap = ConcurrentHashMap<String, FullScreenContentListener<RewardedAd>>()
    /**
     * addCloseEventSchedule reads and clears this, so one value arms at most one close task, and
     * onResume does nothing while it is null.
     */
    internal var currentAdData: AdData? = null
    private var checkAdReShowTask: ScheduledFuture<*>? = null
    /**
     * Created lazily on the first stored close task, so it stays null until then.
     */
    internal var closeEventScheduledFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>>? = null

    fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        this.adShowListener = showListener
    }

    fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        adPaidEventListener = listener
    }

    fun showRewardedAd(activity: Activity, adUnitId: String?) {
        LogUtils.d("$tag showRewardedAd, $adUnitId")
        // A blank or null id fails with code 2 and an AdData whose unit id is empty but still
        // marked as preloading.
        if (adUnitId.isNullOrBlank()) {
            val adError = WellevexAdError(2, "adUnitId is null.")
            val adData = AdData("", "").apply {
                currentAdapterResponseInfo = TransUtils.transResponseInfo(null, null, true)
                preloading = true
            }
            adShowListener?.onAdFailedToShowFullScreenContent(adData, adError)
            return
        }
        // A null result means no preloaded ad is ready, which is reported with code 2 and "Not
        // ready.".
        val rewardedAd = RewardedAd.pollAd(activity, adUnitId)
        if (rewardedAd == null) {
            val adError = WellevexAdError(2, "Not ready.")
            val adData = AdData(adUnitId, "").apply {
                currentAdapterResponseInfo = TransUtils.transResponseInfo(null, null, true)
                preloading = true
            }
            adShowListener?.onAdFailedToShowFullScreenContent(adData, adError)
            return
        }

        // 每次展示按当前 activity 和监听创建全屏回调监听
        // Built for every show with this call's activity and show listener. updateAdData points
        // it at the new ad.
        val showListener: FullScreenContentListener<RewardedAd> =
            ShowRewardedAdListener(this, activity, adUnitId, adShowListener)
        adShowListenerMap[adUnitId] = showListener

        // A new session id for each show links the response info in adData and the BI play-request
        // log.
        val sessionID = AdSessionIDManager.generateAndSaveAdSessionID(adUnitId)
        val adData = AdData(
            adUnitId,
            rewardedAd.responseInfo.mediationAdapterClassName ?: "",
            TransUtils.transResponseInfo(rewardedAd.responseInfo, sessionID, true),
            rewardedAd.responseInfo.responseId ?: ""
        )
        adData.preloading = true
        showListener.updateAdData(rewardedAd, adData)
        rewardedAd.fullScreenContentCallback = showListener
        // The Firebase value log runs before unit name, format label and adapter class are filled
        // in, so only the later log and the callback see those fields.
        rewardedAd.onPaidEventListener = OnPaidEventListener { adValue ->
            // 1. 埋点上报
            val adValueData = AdValueData("admob", adValue.currencyCode, adValue.valueMicros, adValue.precisionType, "rewarded_video")
            LogEventManger.logFirebasePAMAdValue(2, adValueData)
            adValueData.adUnitName = adUnitId
            adValueData.formatLabel = "REWARDED"
            adValueData.adSource = adData.mediationAdapterClassName
            LogEventManger.logAdValue(adValueData)
            // 2. 回调广告价值
            adPaidEventListener?.onPaidEvent(2, adData, adValueData)
        }

        // The play request is logged before show is called, so it is recorded even if showing then
        // fails through the content callback.
        BILogTrack.log("sdk_adplayrequest", BIDataUtils.getAdPlayRequest(adTypeInBI, adData, sessionID))
        rewardedAd.show(activity) {
            adShowListener?.onUserEarnedReward(adData, WellevexRewardItem(it.type, it.amount))
        }
    }

    fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")
        val adData = currentAdData ?: return
        // The match ignores case. An AppLovin adapter waits 2 s and then arms a 1 s close task,
        // about 3 s in all; any other adapter arms a 2 s task at once.
        if (adData.mediationAdapterClassName.contains("applovin", true)) {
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

    fun handleGameActivityOnPause() {
        // The field is cleared before cancelling, so a second pause finds no job. A pause within
        // the first 2 s keeps the AppLovin path from arming any close task.
        val job = checkAdReShowTask
        checkAdReShowTask = null
        if (null != job) {
            if (job.isDone.not()) {
                LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
                job.cancel(true)
            }
        }
    }

    // 添加补发close回调的任务
    private fun addCloseEventSchedule(Second: Long, reason: String) {
        val adData = currentAdData ?: run {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }

        LogUtils.e("$tag addCloseEventSchedule[$reason], $Second second task")
        // The copy is marked sdkReissueEvent, and a null responseId becomes an empty string.
        val data = AdData(adData.adUnitId, adData.mediationAdapterClassName, adData.currentAdapterResponseInfo).apply {
            sdkReissueEvent = true
            responseId = adData.responseId ?: ""
        }
        // 补发任务之后currentAdData就不能再用
        currentAdData = null

        val scheduledFuture = ThreadHelper.schedule(Second, TimeUnit.SECONDS) {
            // The task first takes its entry by ad unit id; a real close that took it first has
            // cancelled it.
            if (closeEventScheduledFutureMap?.remove(data.adUnitId) == null) return@schedule
            LogUtils.e("$tag Admob没有发放close回调，补发close回调.")
            adShowListener?.onAdDismissedFullScreenContent(data)
        }
        // If schedule returns null, nothing is stored, and a task that did run would find no entry
        // and return without sending the dismiss.
        scheduledFuture?.let {
            if (closeEventScheduledFutureMap == null) {
                closeEventScheduledFutureMap = ConcurrentHashMap()
            }
            closeEventScheduledFutureMap?.put(data.adUnitId, it)
        }
    }
}
