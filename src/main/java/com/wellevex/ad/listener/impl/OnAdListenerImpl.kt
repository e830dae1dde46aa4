/*
 * Wraps the game's banner listener. Each callback first logs a BI event and then forwards, so
 * events are recorded even when the game passed no listener. Load events carry no session. Click,
 * open and close look up the ad's session from its real placement id, or from its unit id if the
 * placement is blank.
 */
package com.wellevex.ad.listener.impl

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack

/**
 * Banner callbacks: BI events, then the game's listener.
 */
class OnAdListenerImpl(private val listener: OnAdListener?) : OnAdListener {
    /**
     * Code 3 means banner, following the numbering that OnAdPaidEventListener documents.
     */
    private val adType = BIDataUtils.getAdType(3)

    override fun onAdLoaded(adData: AdData) {
        BILogTrack.log("sdk_adload", BIDataUtils.getAdLoadSuccessData(adType, adData))
        listener?.onAdLoaded(adData)
    }

    override fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError) {
        BILogTrack.log("sdk_adload", BIDataUtils.getAdLoadFailedData(adType, adData, adError))
        listener?.onAdFailedToLoad(adData, adError)
    }

    override fun onAdClicked(adData: AdData) {
        BILogTrack.log("sdk_adclick", BIDataUtils.getAdClickData(adType, adData, adData.sessionID()))
        listener?.onAdClicked(adData)
    }

    override fun onAdOpened(adData: AdData) {
        BILogTrack.log("sdk_adplay", BIDataUtils.getAdShowSuccessData(adType, adData, adData.sessionID()))
        listener?.onAdOpened(adData)
    }

    override fun onAdClosed(adData: AdData) {
        BILogTrack.log("sdk_adclosed", BIDataUtils.getAdClosedData(adType, adData, adData.sessionID()))
        listener?.onAdClosed(adData)
    }
}
