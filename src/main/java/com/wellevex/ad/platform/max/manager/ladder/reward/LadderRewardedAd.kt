/*
 * Gives the ladder base one MaxRewardedAdDelegate per placement id, kept in a concurrent map so
 * repeated lookups reuse the same wrapper. It answers readiness for a unit id by asking the MAX
 * rewarded instance for that id directly, without going through the map.
 */
package com.wellevex.ad.platform.max.manager.ladder.reward

import android.app.Activity
import com.applovin.mediation.ads.MaxRewardedAd
import com.wellevex.ad.config.admode.LadderConfig
import com.wellevex.ad.platform.max.manager.ladder.BaseLadderAd
import com.wellevex.ad.platform.max.manager.ladder.BaseMaxAd
import com.wellevex.ad.platform.max.manager.ladder.OnLadderAdListener
import java.util.concurrent.ConcurrentHashMap

class LadderRewardedAd(activity: Activity, ladderConfig: LadderConfig, listener: OnLadderAdListener) :
    BaseLadderAd(2, activity, ladderConfig, listener) {

    private val mAdMap = ConcurrentHashMap<String, MaxRewardedAdDelegate>()

    override fun getLogTag(): String = "LadderRewardedAd"

    /**
     * Creates the delegate the first time a placement is requested and stores it, so later calls
     * get the same delegate and whatever listeners were set on it.
     */
    override fun getMaxAdWithPlacementId(placementId: String): BaseMaxAd {
        var ad = mAdMap[placementId]
        if (ad == null) {
            ad = MaxRewardedAdDelegate(placementId)
            mAdMap[placementId] = ad
        }
        return ad
    }

    override fun isAdReady(unitId: String): Boolean {
        return MaxRewardedAd.getInstance(unitId).isReady
    }

}
