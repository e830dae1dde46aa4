package com.wellevex.ad.platform.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.wellevex.ad.listener.OnCallback

/**
 * Load result of an interstitial fetched only to probe a unit's fill (pre ad value); it is never shown.
 */
class InterstitialLoadListener(
    private val ad: MaxInterstitialAd,
    private val callback: OnCallback<Any>?
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        callback?.onSuccess(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        callback?.onFailed(error.code, error.message ?: "")
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
    }
}
