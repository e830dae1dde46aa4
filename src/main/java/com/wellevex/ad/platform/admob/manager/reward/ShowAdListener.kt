/*
 * Relays AdMob's full-screen events for one rewarded unit to RewardedAdManager's game listener; a
 * new instance serves each show and is bound through updateAdData. When the ad shows, adData goes
 * into currentAdData and to AnrUtils. On dismiss, isCloseToSend drops a close that a
 * resume-triggered reissue already sent. A failed show schedules a delayed reload, and an accepted
 * close clears currentAdData and may preload the next ad.
 */
package com.wellevex.ad.platform.admob.manager.reward

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.platform.admob.manager.FullScreenContentListener
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils

/**
 * Show callbacks of one rewarded unit (the reward itself comes through show's reward listener):
 * marks the ad on screen for the resume reissue, hands each event to the game and loads the next
 * ad after the close.
 */
class ShowAdListener(
    private val manager: RewardedAdManager,
    private val activity: Activity,
    private val adUnitId: String,
    private val listener: OnRewardedAdShowListener?
) : FullScreenContentListener<RewardedAd>() {

    override fun onAdShowedFullScreenContent() {
        manager.currentAdData = adData
        // AnrUtils receives the label rewarded_video here, where the interstitial listeners pass
        // interstitial.
        AnrUtils.updateAdCurrentInfo(activity, Mediation.ADMOB.label, adData.mediationAdapterClassName, "rewarded_video", "")
        listener?.onAdShowedFullScreenContent(adData)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        LogUtils.e("${manager.tag}, rewarded ad[$adUnitId] failed to show, $adError")
        listener?.onAdFailedToShowFullScreenContent(adData, WellevexAdError(adError.code, adError.message))
        // The reload runs through the manager's retry scheduling with the show-failed reason, not
        // through an immediate load.
        manager.scheduledLoadAd(adUnitId, AdLoadReasonType.RETRY_WITH_SHOW_FAILED)
    }

    override fun onAdClicked() {
        listener?.onAdClick(adData)
    }

    override fun onAdDismissedFullScreenContent() {
        // A false result means a reissue already delivered the close. Returning keeps the game
        // from getting two closes and skips the preload below.
        if (!isCloseToSend(manager.currentAdData, manager.closeEventScheduledFutureMap)) {
            LogUtils.e("${manager.tag}, rewarded ad[$adUnitId] close was already reissued, drop the SDK's close.")
            return
        }
        // Cleared before the game is told, so nothing stays marked as on screen for a later
        // resume.
        manager.currentAdData = null
        listener?.onAdDismissedFullScreenContent(adData)
        // The next ad is loaded only when AdConfig enables auto preload; the showing activity
        // serves as the load context.
        if (AdConfig.getInstance().isAutoPreLoadNextAd) {
            manager.loadAd(activity, adUnitId, AdLoadReasonType.AUTO_LOAD_WITH_CLOSE)
        }
    }
}
