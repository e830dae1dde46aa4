package com.wellevex.ad.listener.impl

import com.wellevex.ad.listener.OnInterstitialAdListener

/**
 * Callbacks of the fallback ("default") interstitial.
 */
class OnDefaultInterstitialAdShowListenerImpl(listener: OnInterstitialAdListener?) : OnInterstitialAdListenerImpl(listener)
