/*
 * Adapts LevelPlay interstitial callbacks to OnInterstitialAdListener, tagging every forwarded ad
 * data with a session ID. Each callback logs and looks up the session ID for the event's ad unit
 * in AdSessionIDManager. It then converts the LevelPlay info or error through TransUtils and
 * forwards the result if a listener is set. Load success and failure are also written to BI as
 * "sdk_adloadinner" with the same session ID. The listener must be set before loading, or those
 * events are only logged and reported to BI. onAdInfoChanged is only logged.
 */
package com.wellevex.ad.platform.levelplay.listener

import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

/**
 * Open so subclasses can override individual callbacks.
 */
internal open class OnLevelPlayInterstitialAdListener : LevelPlayInterstitialAdListener {
    private val tag = "LevelPlay interstitial v2"
    private val adTypeInBI = BIDataUtils.getAdType(1)
    private var adListener: OnInterstitialAdListener? = null

    fun setAdListener(listener: OnInterstitialAdListener) {
        this.adListener = listener
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdLoaded, $adInfo")
        // The session ID is looked up on every callback rather than cached, so each event carries
        // whatever ID the manager holds for that unit at that moment.
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        val adData = TransUtils.getAdData(adInfo, sessionID)
        adListener?.onAdLoaded(adData)
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerSuccessData(
                adTypeInBI,
                adData,
                sessionID
            )
        )
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        LogUtils.d("$tag, onAdLoadFailed, $error")
        // The raw, possibly null ad unit ID is passed here, while the next line substitutes an
        // empty string for building ad data.
        val sessionID = AdSessionIDManager.getAdSessionID(error.adUnitId)
        val adData = TransUtils.getAdData(error.adUnitId ?: "", sessionID)
        val adError = TransUtils.getError(error)
        adListener?.onAdFailedToLoad(adData, adError)
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerFailedData(
                adTypeInBI,
                adData,
                adError,
                sessionID
            )
        )
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdDisplayed, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        // A LevelPlay display is reported as showed-full-screen-content.
        adListener?.onAdShowedFullScreenContent(TransUtils.getAdData(adInfo, sessionID))
    }

    /**
     * The LevelPlay signature takes the error before the ad info, the reverse of the banner
     * listener's onAdDisplayFailed.
     */
    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdDisplayFailed, error=$error, adInfo=$adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        adListener?.onAdFailedToShowFullScreenContent(
            TransUtils.getAdData(
                adInfo,
                sessionID
            ), TransUtils.getError(error)
        )
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdClicked, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        adListener?.onAdClick(TransUtils.getAdData(adInfo, sessionID))
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdClosed, $adInfo")
        val sessionID = AdSessionIDManager.getAdSessionID(adInfo.adUnitId)
        // Closing the interstitial maps to dismissed-full-screen-content.
        adListener?.onAdDismissedFullScreenContent(TransUtils.getAdData(adInfo, sessionID))
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdInfoChanged, $adInfo")
    }

}
