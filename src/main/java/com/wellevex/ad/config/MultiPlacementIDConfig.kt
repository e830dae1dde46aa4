/*
 * Per-channel placement ID arrays for rewarded and interstitial ads, plus IDs exempt from retry.
 * fastjson fills them from the annotated keys, and each stays null when its key is absent.
 */
package com.wellevex.ad.config

import com.alibaba.fastjson.annotation.JSONField

internal class MultiPlacementIDConfig {
    /**
     * 激励广告所有渠道的 placementID 数组
     */
    @JSONField(name = "placementIDs")
    var rewardedPlacementIDMap: HashMap<String, Array<String>>? = null

    /**
     * 插屏广告所有渠道的 placementID 数组
     */
    @JSONField(name = "interstitialPlacementIDs")
    var interstitialPlacementIDMap: HashMap<String, Array<String>>? = null

    /**
     * 不需要重试的 placementId
     */
    @JSONField(name = "maxDisableRetryPlacementIDs")
    var maxDisableRetryPlacementIDs: Array<String>? = null
}
