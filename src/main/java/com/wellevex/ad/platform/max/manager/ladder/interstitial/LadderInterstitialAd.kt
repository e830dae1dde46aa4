/*
 * Keeps one MaxInterstitialAdDelegate per placement id and hands it to the base ladder, which uses
 * it to load and show ads and to check readiness. The show-success and close events record which
 * placement is on screen. If that placement is requested again while still marked as showing, its
 * close event is treated as lost, and a fresh delegate with a new SDK interstitial replaces the
 * cached one.
 */
package com.wellevex.ad.platform.max.manager.ladder.interstitial

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.wellevex.ad.config.admode.LadderConfig
import com.wellevex.ad.platform.max.manager.ladder.BaseLadderAd
import com.wellevex.ad.platform.max.manager.ladder.BaseMaxAd
import com.wellevex.ad.platform.max.manager.ladder.OnLadderAdListener
import com.wellevex.ad.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

class LadderInterstitialAd(activity: Activity, ladderConfig: LadderConfig, listener: OnLadderAdListener) :
    BaseLadderAd(1, activity, ladderConfig, listener) {

    override fun getLogTag(): String = "LadderInterstitialAd"

    /**
     * Keyed by placement id; each entry holds the delegate most recently returned for that
     * placement. Entries are overwritten but never removed in this class.
     */
    private val maxInterstitialAdMap = ConcurrentHashMap<String, MaxInterstitialAdDelegate>()

    /**
     * An empty string means no ad is on screen. It is set on show success and cleared on close, or
     * when a stale showing object is replaced.
     */
    private var currentShowingPlacementId = ""

    override fun getMaxAdWithPlacementId(placementId: String): BaseMaxAd {
        // Example: if "A" is cached and currentShowingPlacementId is "A", a new delegate is built
        // and the marker is cleared. Any other cached id reuses its delegate, and an unknown id
        // gets a new one.
        val delegate = if (maxInterstitialAdMap.containsKey(placementId)) {
            if (currentShowingPlacementId.isNotBlank() && currentShowingPlacementId == placementId) {
                LogUtils.d("${getLogTag()} placementId=$placementId, miss close event, need create new ad object.")
                currentShowingPlacementId = ""
                val newDelegate = MaxInterstitialAdDelegate(placementId, MaxInterstitialAd(placementId))
                newDelegate
            } else {
                // The elvis covers an entry that disappears between containsKey and get, so a
                // delegate is always returned.
                maxInterstitialAdMap[placementId] ?: MaxInterstitialAdDelegate(placementId, MaxInterstitialAd(placementId))
            }
        } else {
            MaxInterstitialAdDelegate(placementId, MaxInterstitialAd(placementId))
        }
        // Storing the result every time keeps the map and the returned object in step, so
        // isAdReady checks the delegate that is actually used.
        maxInterstitialAdMap[placementId] = delegate
        return delegate
    }

    override fun isAdReady(unitId: String): Boolean {
        // A placement that was never requested reports false, not an error.
        return maxInterstitialAdMap[unitId]?.isReady() ?: false
    }

    override fun handleAdShowSuccessEvent(maxAd: MaxAd) {
        super.handleAdShowSuccessEvent(maxAd)
        currentShowingPlacementId = maxAd.adUnitId
    }

    override fun handleAdCloseEvent(maxAd: MaxAd) {
        super.handleAdCloseEvent(maxAd)
        currentShowingPlacementId = ""
    }
}
