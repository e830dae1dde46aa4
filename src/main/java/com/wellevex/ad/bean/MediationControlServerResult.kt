/*
 * Server-side mediation control result, parsed in two passes: fastjson fills the plain fields,
 * then each load-mode config is pulled out of the raw JSON as a string and parsed on its own.
 * getRealMediation turns the mediation string into a Mediation value.
 */
package com.wellevex.ad.bean

import com.alibaba.fastjson.annotation.JSONField
import com.wellevex.ad.config.admode.AdLoadModeConfig
import com.wellevex.ad.utils.FastJsonUtils
import org.json.JSONObject

/**
 * desc  : 服务端配置结果
 *
 */
class MediationControlServerResult {
    @JSONField(name = "mediation") // 例如 max
    var mediation: String = ""

    @JSONField(name = "group")
    var group: String = ""

    @JSONField(name = "rewardPlacementID") // 激励mediation id
    var rewardPlacementID: String = ""

    @JSONField(name = "interstitialPlacementID") // 插屏mediation id
    var interstitialPlacementID: String = ""

    @JSONField(name = "bannerPlacementID")
    var bannerPlacementID: String = ""

    @JSONField(name = "udidLabel") // 例如 0
    var udidLabel: Int = 0

    /**
     * deserialize = false makes fastjson skip this field in the first pass, so only the second
     * pass in parseServerMediationControlResult sets it.
     */
    @JSONField(deserialize = false, name = "interstitialModeConfig", serialize = true) // 插屏加载配置
    var interstitialModeConfig: AdLoadModeConfig? = null

    @JSONField(deserialize = false, name = "rewardModeConfig", serialize = true) // 激励加载配置
    var rewardModeConfig: AdLoadModeConfig? = null

    companion object {
        /**
         * desc  :  解析广告配置信息
         *
         */
        @JvmStatic
        fun parseServerMediationControlResult(jsonStr: String?): MediationControlServerResult? {
            // Null, empty or whitespace-only input returns null without parsing.
            if (jsonStr.isNullOrBlank()) {
                return null
            }
            // May be null, in which case the safe calls below skip both assignments.
            val mediationControlServerResult =
                FastJsonUtils.parseObject(jsonStr, MediationControlServerResult::class.java)
            try {
                // A string that org.json cannot parse throws here and is caught below, and the
                // result keeps null mode configs.
                val jsonObj = JSONObject(jsonStr)
                // 对原来string转成实体类的功能，进行二次处理
                mediationControlServerResult?.interstitialModeConfig =
                    FastJsonUtils.parseObject(
                        jsonObj.optString("interstitialModeConfig"),
                        AdLoadModeConfig::class.java
                    )
                mediationControlServerResult?.rewardModeConfig = FastJsonUtils.parseObject(
                    jsonObj.optString("rewardModeConfig"),
                    AdLoadModeConfig::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mediationControlServerResult
        }
    }

    /**
     * desc  : 获取真实mediation
     *
     */
    fun getRealMediation(): Mediation? {
        // Matching is exact and case-sensitive: "max" gives MAX, but "Max" or an empty string
        // gives null.
        return when (mediation) {
            "admob" -> return Mediation.ADMOB
            "levelPlay" -> return Mediation.LEVEL_PLAY
            "max" -> return Mediation.MAX
            else -> null
        }
    }
}
