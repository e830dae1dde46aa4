/*
 * Init settings for one mediation: a key plus reward, interstitial and banner unit IDs, each an
 * empty string by default.
 */
package com.wellevex.ad.bean

import com.alibaba.fastjson.annotation.JSONField

class MediationInitItemBean {

    @JSONField(name = "key")
    var key: String = ""

    @JSONField(name = "rewardUnitID")
    var rewardUnitId: String = ""

    @JSONField(name = "interstitialUnitID")
    var interstitialUnitId: String = ""

    @JSONField(name = "bannerUnitID")
    var bannerUnitId: String = ""

}
