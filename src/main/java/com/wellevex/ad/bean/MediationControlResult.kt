/*
 * Final resolved mediation settings: the mediation to use, its init config, app key, per-format
 * unit IDs, load-mode configs and the source the result came from.
 */
package com.wellevex.ad.bean

import com.wellevex.ad.config.admode.AdLoadModeConfig

/**
 * desc  :  云盾后的最终信息存储
 *
 *
 */
class MediationControlResult {

    companion object {
        const val RESULT_TYPE_LOCAL = 1 //本地配置
        const val RESULT_TYPE_CACHE = 2 //本地缓存
        const val RESULT_TYPE_SERVER = 3 //云端拉取
    }

    /**
     * Stays ADMOB until a resolved value is assigned.
     */
    var mediation: Mediation = Mediation.ADMOB
    var mediationInitConfigItem: MediationInitItemBean? = null // 初始化的配置

    var appKey: String = ""
    var rewardUnitId: String = ""
    var interstitialUnitId: String = ""
    var bannerUnitId: String = ""

    /**
     * The default 0 equals none of the RESULT_TYPE constants, which are 1 to 3.
     */
    var resultType: Int = 0

    var interstitialModeConfig: AdLoadModeConfig? = null
    var rewardModeConfig: AdLoadModeConfig? = null

    /**
     * 结果对应的标签，定位问题使用
     */
    var udidLabel = ""

    /**
     * desc  : 判断广告初始化配置是否存在
     *
     */
    fun hasMediationInitConfig(): Boolean {
        // Checks only presence, so an item whose fields are all empty strings still counts.
        return mediationInitConfigItem != null
    }

    override fun toString(): String {
        return "MediationControlResult(mediation=$mediation, rewardUnitId='$rewardUnitId', interstitialUnitId='$interstitialUnitId', bannerUnitId='$bannerUnitId', resultType=$resultType, udidLabel='$udidLabel')"
    }

}
