package com.wellevex.ad.platform.admob.manager.interstitial

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The load callback kept per interstitial ad unit.
 */
typealias InterstitialAdLoadListener = InterstitialAdLoadCallback
