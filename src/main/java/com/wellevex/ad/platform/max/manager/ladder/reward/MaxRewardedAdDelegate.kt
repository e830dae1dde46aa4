/*
 * Wraps the MAX rewarded instance for one placement id, fetching it through
 * MaxRewardedAd.getInstance on every call instead of holding a reference. setListener installs a
 * listener that tracks whether this placement's ad is on screen and then passes each event on to
 * the caller's listener. loadMaxAd uses that flag to refuse loading while the ad is displayed.
 */
package com.wellevex.ad.platform.max.manager.ladder.reward

import android.app.Activity
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.wellevex.ad.platform.max.manager.ladder.BaseMaxAd
import com.wellevex.ad.platform.max.manager.ladder.MaxRewardedAdListenerDelegate
import java.util.concurrent.atomic.AtomicBoolean

class MaxRewardedAdDelegate(private val placementId:String): BaseMaxAd() {

    private var outListener: MaxRewardedAdListener? = null

    /**
     * Set on display and cleared on display failure or hide, so it stays true only between
     * onAdDisplayed and the matching end event.
     */
    internal val isShowingAd = AtomicBoolean(false)

    /**
     * The caller's listener is also kept in outListener so loadMaxAd can report a refused load;
     * before this is called, a refusal is silent.
     */
    override fun setListener(listener: MaxRewardedAdListener) {
        outListener = listener
        val rewardedAd = MaxRewardedAd.getInstance(placementId)
        rewardedAd.setListener(object :MaxRewardedAdListenerDelegate(listener) {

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

    /**
     * A refusal is reported as an ordinary load failure through the caller's listener, so the
     * ladder handles it like any other failed placement.
     */
    override fun loadMaxAd() {
        if (isShowingAd.get()) {
            val loadListener = outListener
            loadListener?.onAdLoadFailed(placementId, MaxErrorImpl("MaxAd[${placementId}] is showing"))
            return
        }
        val rewardedAd = MaxRewardedAd.getInstance(placementId)
        rewardedAd.loadAd()
    }

    override fun showMaxAd(activity: Activity) {
        val rewardedAd = MaxRewardedAd.getInstance(placementId)
        rewardedAd.showAd(activity)
    }

    override fun setRevenueListener(listener: MaxAdRevenueListener) {
       val rewardedAd = MaxRewardedAd.getInstance(placementId)
        rewardedAd.setRevenueListener(listener)
    }

    override fun isReady(): Boolean {
        return MaxRewardedAd.getInstance(placementId).isReady
    }

    override fun setExtraParameter(key: String, value: String) {
        MaxRewardedAd.getInstance(placementId).setExtraParameter(key, value)
    }

}
