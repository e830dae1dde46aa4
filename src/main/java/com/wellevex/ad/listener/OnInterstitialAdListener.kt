/*
 * Every callback receives the ad's AdData, and the load and show failures also receive a
 * WellevexAdError. DefaultAdManager reports its failed shows here with an empty unit id.
 */
package com.wellevex.ad.listener

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError

/**
 * Interstitial ad callbacks for the game.
 */
interface OnInterstitialAdListener {
    fun onAdLoaded(adData: AdData)
    fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError)
    fun onAdShowedFullScreenContent(adData: AdData)
    fun onAdFailedToShowFullScreenContent(adData: AdData, adError: WellevexAdError)
    fun onAdClick(adData: AdData)
    fun onAdDismissedFullScreenContent(adData: AdData)
}
