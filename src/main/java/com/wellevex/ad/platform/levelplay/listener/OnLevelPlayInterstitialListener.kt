/*
 * Adapts LevelPlay interstitial callbacks to the app's OnInterstitialAdListener and tags every
 * forwarded AdData with an ad session ID. Each callback looks up that session ID in
 * AdSessionIDManager, using an ad unit ID computed once when the listener is constructed. Load
 * success and load failure also send an sdk_adloadinner BI event. Until setAdListener is called,
 * events are logged and load BI events are still sent, but nothing is forwarded.
 */
package com.wellevex.ad.platform.levelplay.listener

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils

open class OnLevelPlayInterstitialListener : LevelPlayInterstitialListener {

    private var adListener: OnInterstitialAdListener? = null

    // bi adTypeInBI AdSessionID
    private val adTypeInBI = BIDataUtils.getAdType(1)
    /**
     * Computed once from the type code with no placement, so every callback looks up the session
     * for the same unit.
     */
    private val adUnitIdInBI = TransUtils.getAdUnitId(1, null)

    fun setAdListener(listener: OnInterstitialAdListener) {
        adListener = listener
    }

    override fun onAdReady(adInfo: AdInfo?) {
        LogUtils.d("Interstitial, onAdReady, $adInfo")

        // The same session ID goes into both the AdData and the BI event, so the load record can
        // be matched with later show events.
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)
        val adData = TransUtils.getAdData(adInfo, 1, adSessionID)
        adListener?.onAdLoaded(adData)

        // bi 加载成功
        BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerSuccessData(adTypeInBI, adData, adSessionID))
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        LogUtils.d("Interstitial, onAdLoadFailed, $error")

        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)

        // No AdInfo arrives on failure, so the AdData carries only the type code and the session
        // ID.
        val adData = TransUtils.getAdData(null, 1, adSessionID)
        val adError = TransUtils.getError(error)
        adListener?.onAdFailedToLoad(adData, adError)

        // bi 加载失败
        BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerFailedData(adTypeInBI, adData, adError, adSessionID))
    }

    override fun onAdOpened(adInfo: AdInfo?) {
        LogUtils.d("Interstitial, onAdOpened, $adInfo")

        // sessionID已经增加，不需要重复增加
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)

        adListener?.onAdShowedFullScreenContent(TransUtils.getAdData(adInfo, 1, adSessionID))
    }

    /**
     * Only logged; the show is reported to the listener through onAdOpened instead.
     */
    override fun onAdShowSucceeded(adInfo: AdInfo?) {
        LogUtils.d("Interstitial, onAdShowSucceeded, $adInfo")
    }

    override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        LogUtils.d("Interstitial, onAdShowFailed, $adInfo, $error")
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)

        // Both the AdInfo and the error are converted, so the listener receives the failed ad's
        // data together with the reason.
        adListener?.onAdFailedToShowFullScreenContent(TransUtils.getAdData(adInfo, 1, adSessionID), TransUtils.getError(error))
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        LogUtils.d("Interstitial, onAdClicked, $adInfo")
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)

        adListener?.onAdClick(TransUtils.getAdData(adInfo, 1, adSessionID))
    }

    override fun onAdClosed(adInfo: AdInfo?) {
        LogUtils.d("Interstitial, onAdClosed, $adInfo")
        val adSessionID = AdSessionIDManager.getAdSessionID(adUnitIdInBI)
        adListener?.onAdDismissedFullScreenContent(TransUtils.getAdData(adInfo, 1, adSessionID))
    }
}
