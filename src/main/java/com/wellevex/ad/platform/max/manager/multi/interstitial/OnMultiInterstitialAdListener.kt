/*
 * Callbacks that a MultiInterstitialAd reports to its manager for loading, showing, clicks,
 * closing and ad values; MultiInterstitialAdManagerImpl maps them onto the game-facing listeners.
 */
package com.wellevex.ad.platform.max.manager.multi.interstitial

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError

interface OnMultiInterstitialAdListener {
    fun onAdLoaded(ad: AdData)

    fun onAdLoadFailed(ad: AdData, error: WellevexAdError)

    fun onAdShow(ad: AdData)

    fun onAdShowFailed(ad: AdData, error: WellevexAdError)

    fun onAdClicked(ad: AdData)

    fun onAdClose(ad: AdData)

    fun onAdValue(ad: AdData, adValueData: AdValueData)
}
