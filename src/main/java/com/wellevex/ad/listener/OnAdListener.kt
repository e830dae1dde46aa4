/*
 * Every callback receives the ad's AdData, and only a load failure also receives a
 * WellevexAdError. OnAdListenerImpl logs BI first and then forwards here.
 */
package com.wellevex.ad.listener

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError

/**
 * Banner ad callbacks for the game.
 */
interface OnAdListener {
    fun onAdLoaded(adData: AdData)
    fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError)
    fun onAdClicked(adData: AdData)
    fun onAdOpened(adData: AdData)
    fun onAdClosed(adData: AdData)
}
