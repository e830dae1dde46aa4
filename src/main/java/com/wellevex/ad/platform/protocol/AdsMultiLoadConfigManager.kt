/*
 * Holds the multi-load and no-retry settings from a mediation control result and answers
 * per-placement questions from them. init must run first. It stores the mediation, and for the
 * interstitial or reward mode config only when its strategyMode is 1, that config's multi-load
 * settings and no-retry placement list. updateMediationMultiLoadEnableStatus allows the enabled
 * flag to be cached; before that, getAdMultiPlacementIDArray looks the flag up on each call
 * without keeping it. All state lives in this singleton, and a later init overwrites only the
 * per-type fields whose strategyMode is 1.
 */
package com.wellevex.ad.platform.protocol

import com.alibaba.fastjson.JSON
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.config.admode.MultiLoadConfig
import com.wellevex.ad.utils.LogUtils

object AdsMultiLoadConfigManager {

    private var mediation: Mediation? = null

    /**
     * Cached enable flag. Null means nothing is cached yet, so getAdMultiPlacementIDArray asks
     * UserAdConfigManager again.
     */
    private var multiLoadIsOpen: Boolean? = null

    /**
     * Only updateMediationMultiLoadEnableStatus sets this, and nothing resets it. While it is
     * false, a looked-up flag serves one call and is not cached.
     */
    private var canCheckMultiLoadOpenStatus: Boolean = false

    private var intMultiLoadConfig: MultiLoadConfig? = null

    private var rewardMultiLoadConfig: MultiLoadConfig? = null

    private var intMaxDisableRetryPlacementIDs: Array<String>? = null

    private var rewardMaxDisableRetryPlacementIDs: Array<String>? = null

    @JvmStatic
    fun init(mediationControlResult: MediationControlResult) {
        // The mediation is replaced on every call. A per-type field is set only when strategyMode
        // is 1, so otherwise it keeps any earlier value, which is null before the first match.
        mediation = mediationControlResult.mediation
        mediationControlResult.interstitialModeConfig?.let {
            if (it.strategyMode == 1) {
                intMultiLoadConfig = it.multiLoadConfig
                intMaxDisableRetryPlacementIDs = it.maxDisableRetryPlacementIDs
            }
        }
        mediationControlResult.rewardModeConfig?.let {
            if (it.strategyMode == 1) {
                rewardMultiLoadConfig = it.multiLoadConfig
                rewardMaxDisableRetryPlacementIDs = it.maxDisableRetryPlacementIDs
            }
        }
        LogUtils.d("intMultiLoadConfig=${JSON.toJSONString(intMultiLoadConfig)}")
        LogUtils.d("rewardMultiLoadConfig=${JSON.toJSONString(rewardMultiLoadConfig)}")
        LogUtils.d("intMaxDisableRetryPlacementIDs=${JSON.toJSONString(intMaxDisableRetryPlacementIDs)}")
        LogUtils.d("rewardMaxDisableRetryPlacementIDs=${JSON.toJSONString(rewardMaxDisableRetryPlacementIDs)}")
    }

    /**
     * 更新多实例是否启用的标志位
     */
    @JvmStatic
    fun updateMediationMultiLoadEnableStatus() {
        // The flag is set before the mediation check, so later lookups cache their result even
        // when no mediation is known here.
        canCheckMultiLoadOpenStatus = true
        mediation?.let {
            // Overwrites any value that getAdMultiPlacementIDArray cached earlier.
            multiLoadIsOpen = UserAdConfigManager.isMediationEnableMultiLoad(it)
            LogUtils.d("updateMediationMultiLoadEnableStatus => ${multiLoadIsOpen.toString()}")
        }
    }

    /**
     * 获取支持多实例的第三方广告商的广告位ID数组
     *
     * @param adType 广告类型（1：插屏，2：激励视频）
     * @param placementID 广告位ID
     * @return 如果广告位ID支持多实例加载则返回广告位ID数组，否则返回null
     */
    @JvmStatic
    fun getAdMultiPlacementIDArray(adType: Int, placementID: String): Array<String>? {
        // The global switch is checked first. When it is off, the method returns null without
        // reading or caching the flag.
        if (AdConfig.getInstance().isEnableMultiAdLoad) {
            var isOpen = multiLoadIsOpen
            // With no cached flag and no mediation, isOpen stays null and the method ends by
            // returning null.
            if (isOpen == null) {
                mediation?.let {
                    if (canCheckMultiLoadOpenStatus) {
                        isOpen = UserAdConfigManager.isMediationEnableMultiLoad(it)
                        multiLoadIsOpen = isOpen
                        LogUtils.d("check multi load enable, $it, multiLoadIsOpen = $isOpen")
                    } else {
                        // 尚不能确认状态时，仅本次使用，不保存
                        isOpen = UserAdConfigManager.isMediationEnableMultiLoad(it)
                        LogUtils.d("use last config, $it, multiLoadIsOpen = $isOpen")
                    }
                }
            }
            // Only true continues to the lookup. Null and false both lead to null.
            if (isOpen == true) {
                // adType 1 reads the interstitial config and 2 the reward config, each only when
                // modeSwitch is 1. For example, adType 2 with a reward modeSwitch of 0 yields null
                // even if the placement is mapped.
                val multiplePlacementIDs = when (adType) {
                    1 -> {
                        if (intMultiLoadConfig?.modeSwitch == 1) {
                            intMultiLoadConfig?.placementIDs?.get(placementID)
                        } else null
                    }
                    2 -> {
                        if (rewardMultiLoadConfig?.modeSwitch == 1) {
                            rewardMultiLoadConfig?.placementIDs?.get(placementID)
                        } else null
                    }
                    else -> null
                }
                // An empty array counts as a missing entry, so callers get either null or a
                // non-empty array.
                if (!multiplePlacementIDs.isNullOrEmpty()) {
                    return multiplePlacementIDs
                }
            }
        }
        return null
    }

    /**
     * 判断广告位ID能否使用Max的广告Load时，不重试
     */
    @JvmStatic
    fun isMaxDisableRetryPlacementID(placementID: String, adType: Int): Boolean {
        // Any adType other than 1 or 2, and any list that init never set, both answer false.
        if (adType == 2) {
            return rewardMaxDisableRetryPlacementIDs?.contains(placementID) ?: false
        }
        if (adType == 1) {
            return intMaxDisableRetryPlacementIDs?.contains(placementID) ?: false
        }
        return false
    }
}
