/*
 * Ladder pricing settings from JSON: optional second-price settings and an ordered array of
 * placement ID entries.
 */
package com.wellevex.ad.config.admode

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.annotation.JSONField

class LadderConfig {
    /**二压配置*/
    @JSONField(name = "secondPriceConf")
    var secondPriceConf: SecondPriceConfig? = null

    /**阶梯广告代码位ID*/
    @JSONField(name = "placementIDs")
    var placementIDs: Array<LadderPlacementIDConfig>? = null

    /**
     * Serializes this object, including the nested configs, as JSON text.
     */
    override fun toString(): String {
        return JSON.toJSONString(this)
    }

    /**
     * 获取兜底配置
     */
    fun getDefaultPlacementIDConfig(): LadderPlacementIDConfig? {
        // Returns the first entry whose isFallback is true, in array order; null when placementIDs
        // is null, empty, or has no fallback entry.
        placementIDs?.forEach {
            if (it.isFallback()) {
                return it
            }
        }
        return null
    }
}
