/*
 * Preloading settings that fastjson fills from the JSON keys named in each annotation; both buffer
 * sizes default to one.
 */
package com.wellevex.ad.config

import com.alibaba.fastjson.annotation.JSONField

class AdServerPreloadingConfig {
    @JSONField(name = "adsSwitch")
    var preloadingSwitch: Int = 0

    @JSONField(name = "adsIntNum")
    var interstitialAdBufferSize: Int = 1

    @JSONField(name = "adsRewardNum")
    var rewardedAdBufferSize: Int = 1
}
