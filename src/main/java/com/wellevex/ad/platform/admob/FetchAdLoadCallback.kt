package com.wellevex.ad.platform.admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.wellevex.ad.listener.OnCallback

/**
 * Load result of one unit of the pre-ad-value probe (fetchAd): the loaded ad on success, the
 * load error's code and message on failure.
 */
class FetchAdLoadCallback(private val callback: OnCallback<Any>?) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        callback?.onSuccess(ad)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback?.onFailed(loadAdError.code, loadAdError.message)
    }
}
