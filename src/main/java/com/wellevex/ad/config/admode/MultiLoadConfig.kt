/*
 * Multi-open mode settings from JSON: an integer switch defaulting to 0 and a map from string keys
 * to placement ID arrays.
 */
package com.wellevex.ad.config.admode

import com.alibaba.fastjson.annotation.JSONField

class MultiLoadConfig {
    /**
     * 多开模式开关
     */
    @JSONField(name = "modeSwitch")
    var modeSwitch = 0

    /**
     * 多开模式配置的 placement 数组
     */
    @JSONField(name = "placementIDs")
    var placementIDs: HashMap<String, Array<String>>? = null
}
