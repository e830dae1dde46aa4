/*
 * Adds game-activity pause and resume hooks to the interstitial ad manager contract.
 */
package com.wellevex.ad.platform.max.manager

import com.wellevex.ad.platform.protocol.manager.IInterstitialAdManager

interface IMaxInterstitialAdManager : IInterstitialAdManager {
    fun handleGameActivityOnPause()
    fun handleGameActivityOnResume()

}
