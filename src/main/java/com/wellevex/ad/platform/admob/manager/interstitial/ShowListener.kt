/*
 * Relays AdMob's full-screen events for one interstitial unit to the game. A new instance serves
 * each show and is bound to the ad through updateAdData. When the ad shows, adData goes into the
 * manager's currentAdData and to AnrUtils. On dismiss, isCloseToSend decides whether the game
 * still needs the close or a resume-triggered reissue already sent it. A failed show schedules a
 * reload; an accepted close clears currentAdData and may load the next ad.
 */
package com.wellevex.ad.platform.admob.manager.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.platform.admob.manager.FullScreenContentListener
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils

/**
 * Show callbacks of one interstitial unit: marks the ad on screen (currentAdData) for the resume
 * reissue, hands each event to the game and loads the next ad after the close.
 */
class ShowListener(
    private val manager: InterstitialAdManager,
    private val adUnitId: String,
    private val activity: Activity,
    private val listener: OnInterstitialAdListener?
) : FullScreenContentListener<InterstitialAd>() {

    override fun onAdShowedFullScreenContent() {
        manager.currentAdData = adData
        AnrUtils.updateAdCurrentInfo(activity, Mediation.ADMOB.label, adData.mediationAdapterClassName, "interstitial", "")
        listener?.onAdShowedFullScreenContent(adData)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        LogUtils.e("Interstitial ad[$adUnitId] failed to show, $adError")
        listener?.onAdFailedToShowFullScreenContent(adData, WellevexAdError(adError.code, adError.message))
        // A failed show leads to a delayed reload with the show-failed reason, unlike the
        // preloading listeners, which load nothing.
        manager.scheduledLoadAd(adUnitId, AdLoadReasonType.RETRY_WITH_SHOW_FAILED)
    }

    override fun onAdClicked() {
        listener?.onAdClick(adData)
    }

    override fun onAdDismissedFullScreenContent() {
        // A false result means a reissue already delivered this close. Returning here keeps the
        // game from getting a second close and also skips the automatic preload.
        if (!isCloseToSend(manager.currentAdData, manager.closeEventScheduledFutureMap)) {
            LogUtils.e("Interstitial ad[$adUnitId] close was already reissued, drop the SDK's close.")
            return
        }
        // Cleared before the game is told, so a later dismiss or resume for this show finds no ad
        // marked as on screen.
        manager.currentAdData = null
        listener?.onAdDismissedFullScreenContent(adData)
        if (AdConfig.getInstance().isAutoPreLoadNextAd) {
            manager.loadAd(activity, adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
        }
    }
}
