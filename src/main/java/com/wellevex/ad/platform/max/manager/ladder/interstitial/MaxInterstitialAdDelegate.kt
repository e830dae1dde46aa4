/*
 * Wraps one MaxInterstitialAd for one placement behind BaseMaxAd, passing load, show, readiness,
 * revenue listener and extra parameters straight to the SDK object. setListener wraps the given
 * listener so that isShowingAd is true from display until hide or display failure. loadMaxAd
 * refuses to load during that window and reports a load failure instead. Because that failure goes
 * to outListener, setListener must be called first for the refusal to be reported.
 */
package com.wellevex.ad.platform.max.manager.ladder.interstitial

import android.app.Activity
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.wellevex.ad.platform.max.manager.ladder.BaseMaxAd
import com.wellevex.ad.platform.max.manager.ladder.MaxRewardedAdListenerDelegate
import java.util.concurrent.atomic.AtomicBoolean

class MaxInterstitialAdDelegate(
    private val placementId: String,
    private val interstitialAd: MaxInterstitialAd
) : BaseMaxAd() {

    /**
     * Stays null until setListener runs, so loads refused before then are silent.
     */
    private var outListener: MaxRewardedAdListener? = null
    /**
     * Starts false. It is set before the wrapped callbacks are forwarded, so the outer listener
     * already sees the new state.
     */
    internal val isShowingAd = AtomicBoolean()

    override fun setListener(listener: MaxRewardedAdListener) {
        this.outListener = listener
        interstitialAd.setListener(object : MaxRewardedAdListenerDelegate(listener) {
            override fun onAdDisplayed(ad: MaxAd) {
                isShowingAd.set(true)
                super.onAdDisplayed(ad)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                isShowingAd.set(false)
                super.onAdDisplayFailed(ad, error)
            }

            override fun onAdHidden(ad: MaxAd) {
                isShowingAd.set(false)
                super.onAdHidden(ad)
            }
        })
    }

    override fun loadMaxAd() {
        // Reloading the SDK object while its ad is on screen is refused with a failure callback
        // rather than passed to the SDK.
        if (isShowingAd.get()) {
            outListener?.onAdLoadFailed(placementId, MaxErrorImpl("MaxAd[$placementId] is showing"))
            return
        }
        interstitialAd.loadAd()
    }

    override fun isReady(): Boolean {
        // Readiness comes from the SDK object alone; the showing flag is not consulted here.
        return interstitialAd.isReady
    }

    override fun setRevenueListener(listener: MaxAdRevenueListener) {
        interstitialAd.setRevenueListener(listener)
    }

    override fun showMaxAd(activity: Activity) {
        interstitialAd.showAd(activity)
    }

    override fun setExtraParameter(key: String, value: String) {
        interstitialAd.setExtraParameter(key, value)
    }
}
