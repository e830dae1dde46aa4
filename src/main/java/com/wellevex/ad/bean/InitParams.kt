package com.wellevex.ad.bean

/**
 * Init parameters filled by the game.
 */
class InitParams {
    // G, PG, T or MA
    var maxAdContentRating: String = ""
    // 1 = child-directed region
    var region: Int = 0
    var isUnderAge: Boolean = false
    // 1 samsung, 2 amazon, else google
    var publishChannel: Int = 0
    // {"admob"|"max"|"levelplay": {"key","rewardUnitID","interstitialUnitID","bannerUnitID"}}
    var mediationInitJsonConfig: String? = null
    var appKey: String? = null
}
