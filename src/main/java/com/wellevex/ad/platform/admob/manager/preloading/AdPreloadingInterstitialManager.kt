/*
 * Shows AdMob interstitials taken from the preloading pool and reports the results to one
 * interstitial listener and one paid-event listener. showInterstitialAd takes a ready ad for a
 * unit, attaches a per-show FullScreenContentListener and a paid-event handler, logs a BI play
 * request, and shows the ad. A blank unit or an empty pool goes straight to the failed-to-show
 * callback. When the game Activity resumes while currentAdData is set, a delayed task is scheduled
 * that sends a copied, reissued dismiss event unless something stops it first. Pending reissue
 * tasks are kept per ad unit in closeEventScheduledFutureMap.
 */
package com.wellevex.ad.platform.admob.manager.preloading

import android.app.Activity
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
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

class AdPreloadingInterstitialManager {

    /**
     * Prefix for every log line this class writes.
     */
    internal val tag = "Admob Preloading-Interstitial,"

    /**
     * The show listener gets the value current at show time. A later set only affects the failure
     * callbacks and the reissued dismiss sent from here.
     */
    private var onAdListener: OnInterstitialAdListener? = null
    /**
     * Read inside the paid-event handler when the event fires, so the most recently set listener
     * gets it.
     */
    private var onAdPaidEventListener: OnAdPaidEventListener? = null
    private val adTypeInBI: String = BIDataUtils.getAdType(1)
    /**
     * Keyed by ad unit id. A later show for the same unit replaces the stored listener.
     */
    private val adShowListenerMap = ConcurrentHashMap<String, FullScreenContentListener<InterstitialAd>>()

    /**
     * 设置插屏监听器
     */
    fun setInterstitialAdShowListener(interstitialAdListener: OnInterstitialAdListener) {
        onAdListener = interstitialAdListener
    }

    /**
     * 设置广告价值监听器
     */
    fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        onAdPaidEventListener = listener
    }

    /**
     * 显示插屏广告
     */
    fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        LogUtils.d("$tag showInterstitialAd, $adUnitId")
        var errorObj: WellevexAdError? = null
        // Fails before polling. The AdData has empty ids and is still flagged as preloading.
        if (adUnitId.isNullOrBlank()) {
            errorObj = WellevexAdError(2, "adUnitId is null.")
            val adData = AdData("", "")
            adData.currentAdapterResponseInfo = TransUtils.transResponseInfo(null, null, true)
            adData.isPreloading = true
            onAdListener?.onAdFailedToShowFullScreenContent(adData, errorObj)
            return
        }
        // Takes the preloaded ad for this unit, or returns null when none is ready.
        var interstitialAd = InterstitialAd.pollAd(activity, adUnitId)
        if (interstitialAd != null) {
            // A new listener is made for each show with this show's Activity and onAdListener; it
            // replaces the one stored for the ad unit, and updateAdData binds it to this show's ad.
            val adShowListener: FullScreenContentListener<InterstitialAd> =
                InterstitialShowListener(this, activity, adUnitId, onAdListener)
            adShowListenerMap[adUnitId] = adShowListener
            // One session id per show. It is passed both into the response info and into the BI
            // play request, so the two records match.
            val adSessionID = AdSessionIDManager.generateAndSaveAdSessionID(adUnitId)

            val adData = AdData(
                adUnitId, interstitialAd.responseInfo.mediationAdapterClassName ?: "",
                TransUtils.transResponseInfo(interstitialAd.responseInfo, adSessionID, true),
                interstitialAd.responseInfo.responseId ?: ""
            )
            adData.isPreloading = true
            // Binding happens before the callback is attached and before show, so every callback
            // for this show carries this AdData.
            adShowListener.updateAdData(interstitialAd, adData)
            interstitialAd.fullScreenContentCallback = adShowListener
            // Each paid event is logged to Firebase first. Then the same AdValueData gets the
            // unit, the label and the adapter name for BI, and is finally forwarded to the paid
            // listener.
            interstitialAd.onPaidEventListener = OnPaidEventListener { adValue ->
                val logAdValue =
                    AdValueData(
                        "admob",
                        adValue.currencyCode,
                        adValue.valueMicros,
                        adValue.precisionType,
                        "interstitial"
                    )
                // Firebase PAM
                LogEventManger.logFirebasePAMAdValue(1, logAdValue)

                // BI
                logAdValue.adUnitName = adUnitId
                logAdValue.formatLabel = "INTER"
                logAdValue.adSource = adData.mediationAdapterClassName
                LogEventManger.logAdValue(logAdValue)

                onAdPaidEventListener?.onPaidEvent(1, adData, logAdValue)
            }
            BILogTrack.log(
                "sdk_adplayrequest",
                BIDataUtils.getAdPlayRequest(
                    adTypeInBI,
                    adData,
                    adSessionID
                )
            )

            // Called last so that the callbacks, the paid handler and the play-request log are all
            // in place before any event can fire.
            interstitialAd.show(activity)
        } else {
            // The pool had no ad for this unit.
            errorObj = WellevexAdError(2, "Not ready.")
            val adData = AdData(adUnitId, "")
            adData.currentAdapterResponseInfo = TransUtils.transResponseInfo(null, null, true)
            adData.isPreloading = true
            onAdListener?.onAdFailedToShowFullScreenContent(adData, errorObj)
        }
    }

    /**
     * Not set in this class. Resume handling acts only while it is non-null, and
     * addCloseEventSchedule clears it.
     */
    internal var currentAdData: AdData? = null

    /**
     * Holds the pending AppLovin check. Only handleGameActivityOnPause cancels it.
     */
    private var checkAdReShowTask: ScheduledFuture<*>? = null

    /**
     * 游戏Activity onResume回调
     */
    fun handleGameActivityOnResume() {
        LogUtils.d("$tag handleGameActivityOnResume")
        currentAdData?.let { adData ->
            // 检测是否applovin 广告，如果是applovin广告，返回游戏Activity后会进入重播逻辑，需要检测一下
            if (adData.mediationAdapterClassName.contains("applovin", true)) {
                LogUtils.e("$tag applovin ad, 定时2秒，2秒后再添加1秒的补发任务")
                checkAdReShowTask = ThreadHelper.schedule(2L, TimeUnit.SECONDS) {
                    // 2秒内如果没有复原，则补发close回调
                    LogUtils.d("$tag 广告没有重播，添加1秒后，补发逻辑任务")
                    addCloseEventSchedule(1L, "reShow")
                }
            } else {
                // 添加2秒的任务
                LogUtils.e("$tag 开启定时任务，如果2秒内没发放close回调，则补发close回调")
                addCloseEventSchedule(2L, "normal")
            }
        }
    }

    /**
     * Copies currentAdData into a reissued dismiss event and schedules it scheduleTime seconds
     * ahead. It does nothing when currentAdData is null.
     */
    private fun addCloseEventSchedule(scheduleTime: Long, reason: String) {
        val lastAdData = currentAdData
        if (lastAdData == null) {
            LogUtils.d("$tag addCloseEventSchedule[$reason], ignore, currentAdData is null.")
            return
        }
        LogUtils.e("$tag addCloseEventSchedule[$reason], $scheduleTime second task")
        // 如果定时时间内广告没有关闭，则需要补发close回调
        val adDataChild = lastAdData.let {
            // A new AdData is built so the reissue flag is not set on the stored instance.
            var adData = AdData(
                it.adUnitId,
                it.mediationAdapterClassName,
                it.currentAdapterResponseInfo
            )
            adData.isSdkReissueEvent = true
            adData.responseId = it.responseId ?: ""
            adData.isPreloading = true
            adData
        }
        // Cleared at once, so another resume before the next set schedules no second reissue.
        currentAdData = null
        // 添加定时任务
        val scheduledFuture = ThreadHelper.schedule(scheduleTime, TimeUnit.SECONDS) {
            // The task first takes its entry; a real close that took it first has cancelled it.
            if (closeEventScheduledFutureMap?.remove(adDataChild.adUnitId) == null) return@schedule
            LogUtils.e("$tag Admob没有发放close回调，补发close回调.")
            onAdListener?.onAdDismissedFullScreenContent(adDataChild)
        }
        // If scheduling returns null, nothing is stored. The task, if it runs, then finds no entry
        // and sends nothing.
        scheduledFuture?.let {
            // The map is created on first use.
            if (closeEventScheduledFutureMap == null) {
                closeEventScheduledFutureMap = ConcurrentHashMap()
            }
            closeEventScheduledFutureMap?.put(adDataChild.adUnitId, it)
        }
    }

    /**
     * Holds one pending reissue per ad unit id. A later schedule for the same unit overwrites the
     * entry.
     */
    internal var closeEventScheduledFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>>? = null

    /**
     * 游戏Activity onPause回调
     */
    fun handleGameActivityOnPause() {
        checkAdReShowTask?.let {
            checkAdReShowTask = null
            // A check that has already run is left alone. Its 1-second reissue is scheduled and is
            // not touched here.
            if (!it.isDone) {
                LogUtils.d("$tag adReshow, remove 1s checkAdReShowTask job")
                it.cancel(true)
            }
        }
    }
}
