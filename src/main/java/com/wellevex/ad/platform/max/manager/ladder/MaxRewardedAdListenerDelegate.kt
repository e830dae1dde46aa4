/*
 * Wraps a MaxRewardedAdListener and passes each callback it overrides straight through. Because
 * the class is open, a subclass can override one callback to add work and call super to keep
 * forwarding.
 */
package com.wellevex.ad.platform.max.manager.ladder

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener

open class MaxRewardedAdListenerDelegate(private val listener: MaxRewardedAdListener): MaxRewardedAdListener {

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener.onUserRewarded(ad, reward)
    }

    override fun onAdLoaded(ad: MaxAd) {
        listener.onAdLoaded(ad)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener.onAdDisplayed(ad)
    }

    override fun onAdHidden(ad: MaxAd) {
        listener.onAdHidden(ad)
    }

    override fun onAdClicked(ad: MaxAd) {
        listener.onAdClicked(ad)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener.onAdLoadFailed(adUnitId, error)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener.onAdDisplayFailed(ad, error)
    }
}
