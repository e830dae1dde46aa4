/*
 * Collects the ladder placement IDs from the interstitial and reward mode configs and writes them,
 * comma-joined, into the AppLovin SDK settings extra parameter "disable_b2b_ad_unit_ids".
 * disableMaxB2BUnitIds gathers and joins the IDs, getDisableUnitIds decides which IDs qualify, and
 * setDisableB2BUnitIds merges them with any value already set.
 */
package com.wellevex.ad.platform.max.utils

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.config.admode.AdLoadModeConfig
import com.wellevex.ad.utils.LogUtils

class MaxDisableB2BUtils {
    companion object {
        @JvmStatic
        fun disableMaxB2BUnitIds(context: Context, mediationControlResult: MediationControlResult) {
            val joinStr = StringBuilder()
            getDisableUnitIds(mediationControlResult.interstitialModeConfig)?.forEach {
                joinStr.append(it).append(",")
            }

            getDisableUnitIds(mediationControlResult.rewardModeConfig)?.forEach {
                joinStr.append(it).append(",")
            }

            if (joinStr.isNotEmpty()) {
                // Drops the trailing comma; for example, IDs a and b give "a,b," and then "a,b".
                // If both configs yield nothing, the builder stays empty and nothing is written.
                joinStr.deleteCharAt(joinStr.lastIndex)

                val unitIds = joinStr.toString()
                setDisableB2BUnitIds(context, unitIds)
            } else {
                LogUtils.d("MaxDisableB2BUtils, ignore, unit_ids is null")
            }
        }

        private fun getDisableUnitIds(adLoadModeConfig: AdLoadModeConfig?): List<String>? {
            adLoadModeConfig?.let {
                val ladderConfig = it.ladderConfig
                val ladderPlacementIDs = ladderConfig?.placementIDs
                // Only strategyMode 2 contributes IDs, and blank IDs are skipped, so the result
                // may be an empty list; any other mode, a null config or an empty ladder returns
                // null.
                if (it.strategyMode == 2 && !ladderPlacementIDs.isNullOrEmpty()) {
                    val units = arrayListOf<String>()
                    ladderPlacementIDs.forEach { config ->
                        if (config.placementID.isNotBlank()) {
                            units.add(config.placementID)
                        }
                    }
                    return units
                }
            }
            return null
        }

        @JvmStatic
        fun setDisableB2BUnitIds(context: Context, unitIds: String) {
            val settings: AppLovinSdkSettings = AppLovinSdk.getInstance(context).settings
            val key = "disable_b2b_ad_unit_ids"
            val extraParameters = settings.extraParameters
            val extraValue = extraParameters[key] as String?
            if (!extraValue.isNullOrBlank()) {
                val newValue = "$extraValue,$unitIds"
                LogUtils.d("MaxDisableB2BUtils, disable_b2b_ad_unit_ids => $newValue")
                settings.setExtraParameter(key, newValue)
            } else {
                LogUtils.d("MaxDisableB2BUtils, disable_b2b_ad_unit_ids => $unitIds")
                settings.setExtraParameter(key, unitIds)
            }
        }
    }
}
