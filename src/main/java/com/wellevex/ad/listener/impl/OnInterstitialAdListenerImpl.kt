/*
 * Wraps the game's interstitial listener. Each callback logs its BI event first and then forwards
 * to the listener, which may be null. Load success and failure share sdk_adload and carry no
 * session. Show, show failure, click and dismiss each carry the session found from the real
 * placement id or the unit id. The class is open so the default interstitial wrapper inherits all
 * of this.
 */
package com.wellevex.ad.listener.impl

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack

/**
 * Interstitial callbacks: BI events, then the game's listener.
 */
open class OnInterstitialAdListenerImpl(private val listener: OnInterstitialAdListener?) : OnInterstitialAdListener {
    /**
     * Computed once per wrapper from code 1, the interstitial code.
     */
    private val adType = BIDataUtils.getAdType(1)

    override fun onAdLoaded(adData: AdData) {
        BILogTrack.log("sdk_adload", BIDataUtils.getAdLoadSuccessData(adType, adData))
        listener?.onAdLoaded(adData)
    }

    override fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError) {
        BILogTrack.log("sdk_adload", BIDataUtils.getAdLoadFailedData(adType, adData, adError))
        listener?.onAdFailedToLoad(adData, adError)
    }

    override fun onAdShowedFullScreenContent(adData: AdData) {
        BILogTrack.log("sdk_adplay", BIDataUtils.getAdShowSuccessData(adType, adData, adData.sessionID()))
        listener?.onAdShowedFullScreenContent(adData)
    }

    /**
     * Shares sdk_adplay with a successful show. The two are told apart by their data builder,
     * which here also receives the error.
     */
    override fun onAdFailedToShowFullScreenContent(adData: AdData, adError: WellevexAdError) {
        BILogTrack.log("sdk_adplay", BIDataUtils.getAdShowFailedData(adType, adData, adError, adData.sessionID()))
        listener?.onAdFailedToShowFullScreenContent(adData, adError)
    }

    override fun onAdClick(adData: AdData) {
        BILogTrack.log("sdk_adclick", BIDataUtils.getAdClickData(adType, adData, adData.sessionID()))
        listener?.onAdClick(adData)
    }

    override fun onAdDismissedFullScreenContent(adData: AdData) {
        BILogTrack.log("sdk_adclosed", BIDataUtils.getAdClosedData(adType, adData, adData.sessionID()))
        listener?.onAdDismissedFullScreenContent(adData)
    }
}
