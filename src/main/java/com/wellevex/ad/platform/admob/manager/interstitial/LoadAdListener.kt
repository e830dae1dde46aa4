/*
 * Receives AdMob's result for one interstitial load and writes it back into
 * InterstitialAdManager's shared maps. On success it stores the ad, clears the unit's loading
 * flag, logs the BI load record under the current session id and may arm an expiry task, whose
 * handle goes into scheduledFutureMap; only then is the game told. On failure it clears the flag,
 * logs and reports the error, then asks the manager for a delayed retry. The context kept here is
 * reused for the reload that follows an expiry.
 */
package com.wellevex.ad.platform.admob.manager.interstitial

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.admob.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.ThreadHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * Load result of one interstitial unit: a loaded ad goes into the manager's adMap (and expires
 * when AdConfig says so); a failure is retried with backoff.
 */
class LoadAdListener(
    private val adUnitId: String,
    private val manager: InterstitialAdManager,
    private val context: Context,
    private val listener: OnInterstitialAdListener?
) : InterstitialAdLoadListener() {
    private val adTypeInBI = BIDataUtils.getAdType(1)

    override fun onAdLoaded(ad: InterstitialAd) {
        LogUtils.d("Interstitial ad loaded, adUnitId = $adUnitId")
        // The ad is stored and the loading flag cleared before any callback runs. That way a show
        // or load triggered from the game's onAdLoaded already sees a ready ad and no load marked
        // as running.
        manager.adMap[adUnitId] = ad
        manager.adLoadingMap[adUnitId] = false
        val sessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        val adData = AdData(
            adUnitId,
            ad.responseInfo.mediationAdapterClassName ?: "",
            TransUtils.transResponseInfo(ad.responseInfo, sessionID),
            ad.responseInfo.responseId ?: ""
        )
        BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerSuccessData(adTypeInBI, adData, sessionID))
        if (AdConfig.getInstance().isEnableAdExpiredScheduled) {
            val config = AdConfig.getInstance()
            // When the expiry fires, the task drops its own handle and the cached ad, then starts
            // a new load with the expired reason. After that point the stale ad can no longer be
            // taken from adMap.
            val future = ThreadHelper.schedule(config.expiredTime, config.expiredTimeUnit) {
                LogUtils.e("The interstitial ad[$adUnitId] is expired, load it again.")
                manager.scheduledFutureMap?.remove(adUnitId)
                manager.adMap.remove(adUnitId)
                manager.loadAd(context, adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_AD_EXPIRED)
            }
            // ThreadHelper.schedule returns a nullable handle; when it is null, nothing is kept.
            // The map is created on the first expiry that gets armed.
            future?.let {
                if (manager.scheduledFutureMap == null) {
                    manager.scheduledFutureMap = ConcurrentHashMap()
                }
                manager.scheduledFutureMap?.put(adUnitId, it)
            }
        }
        listener?.onAdLoaded(adData)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        LogUtils.e("Interstitial ad failed to load, adUnitId = $adUnitId, $loadAdError")
        // The flag is cleared first, so the unit is no longer marked as loading when the retry is
        // scheduled below.
        manager.adLoadingMap[adUnitId] = false
        val sessionID = AdSessionIDManager.getAdSessionID(adUnitId)
        val adData = AdData(adUnitId, "")
        val adError = WellevexAdError(loadAdError.code, loadAdError.message)
        BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerFailedData(adTypeInBI, adData, adError, sessionID))
        listener?.onAdFailedToLoad(adData, adError)
        // The retry is scheduled only after the game has been told of the failure.
        manager.scheduledLoadAd(adUnitId, AdLoadReasonType.RETRY_WITH_LOAD_FAILED)
    }
}
