/*
 * Picks the ad mediation network and builds a MediationControlResult for it, handed back through a
 * callback. fetchMediationControlResult asks the server first, and a usable answer is stored in
 * shared preferences. When the request fails, or the answer is blank or names no mediation, the
 * stored answer is reused. Failing that, a local strategy config is matched against the stored
 * country and under-age flag. Each path then fills the app key and unit IDs for the chosen network
 * from the parsed init config, and on the server path server placement IDs override those.
 */
package com.wellevex.ad.platform.protocol

import android.content.Context
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.LocalMediationControlBean
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.bean.MediationControlServerResult
import com.wellevex.ad.bean.MediationInitConfig
import com.wellevex.ad.net.ApiRequestManager
import com.wellevex.ad.net.RequestCallback
import com.wellevex.ad.utils.AssetUtils
import com.wellevex.ad.utils.FastJsonUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.SpUtils
import org.json.JSONObject

object AdMediationControl {

    /**
     * Shared-preferences key holding the raw JSON of the last server answer that yielded a
     * mediation, reread by getCacheOrLocalMediationControlResult.
     */
    private const val MEDIATION_RESULT_CACHE_KEY = "mediationResult"
    /**
     * Shared-preferences key for the local strategy config written by
     * setLocalMediationControlConfig, which takes priority over the bundled asset.
     */
    private const val LOCAL_MEDIATION_CONTROL_CONFIG = "localMediationControlConfig"
    private const val tag = "AdMediationControl"

    /**
     * Entry point: the callback gets exactly one result per call, from the server, the cache or
     * the local config, depending on which first yields a mediation.
     */
    @JvmStatic
    fun fetchMediationControlResult(
        ctx: Context,
        initParams: InitParams,
        callback: (MediationControlResult) -> Unit
    ) {
        val appContext = ctx.applicationContext
        // Parsed once and captured by both callback branches, and passed as nullable to
        // readMediationInitConfig, which then copies no IDs.
        val mediationInitConfig =
            FastJsonUtils.parseObject(initParams.mediationInitJsonConfig, MediationInitConfig::class.java)
        val isUnderAge = initParams.isUnderAge

        ApiRequestManager.getMediationControl(
            appContext,
            initParams,
            object : RequestCallback {
                override fun onSuccess(data: JSONObject?) {
                    LogUtils.d("$tag, getMediationServerControl success => $data")
                    val resultData = data?.toString()
                    // An empty or missing body is treated like a failure, so the caller still gets
                    // a cached or local result.
                    if (resultData.isNullOrBlank()) {
                        LogUtils.d("$tag, success callback result data is null")
                        callback(getCacheOrLocalMediationControlResult(appContext, mediationInitConfig, isUnderAge))
                        return
                    }

                    val serverResult = MediationControlServerResult.parseServerMediationControlResult(resultData)
                    val serverMediation = serverResult?.getRealMediation()
                    // A body that parses but names no real mediation also falls back, and in that
                    // case it is not written to the cache.
                    if (serverResult == null || serverMediation == null) {
                        LogUtils.d("$tag, server mediation is error, use cache or local control result")
                        callback(getCacheOrLocalMediationControlResult(appContext, mediationInitConfig, isUnderAge))
                        return
                    }

                    // success get server mediation, save data
                    SpUtils.putString(appContext, MEDIATION_RESULT_CACHE_KEY, resultData)

                    val result = MediationControlResult()
                    result.mediation = serverMediation
                    // Path marker: the server path sets 3, the cache path 2 and the local path 1.
                    result.resultType = 3
                    result.udidLabel = serverResult.udidLabel.toString()
                    result.interstitialModeConfig = serverResult.interstitialModeConfig
                    result.rewardModeConfig = serverResult.rewardModeConfig
                    // Must run before updateMediationUnitIds: it resets the unit IDs from the init
                    // config, so swapping the two would discard the server placement IDs.
                    readMediationInitConfig(result, mediationInitConfig)
                    // replace the unit ids with the placement ids sent by the server
                    updateMediationUnitIds(result, serverResult)
                    callback(result)
                }

                override fun onFailure(code: Int, msg: String) {
                    LogUtils.d("$tag, fetchMediationControlResult fail, code = $code, msg = $msg")
                    callback(getCacheOrLocalMediationControlResult(appContext, mediationInitConfig, isUnderAge))
                }
            }
        )

    }

    /**
     * Stores a config that overrides the bundled asset, but it is read only when no usable cached
     * server answer exists; a blank value counts as unset.
     */
    @JvmStatic
    fun setLocalMediationControlConfig(context: Context, config: String) {
        LogUtils.d("$tag, setLocalMediationControlConfig, config: $config")
        SpUtils.putString(
            context,
            LOCAL_MEDIATION_CONTROL_CONFIG,
            config
        )
    }

    /**
     * Falls back to the cached server answer and then to the local config, then fills init-config
     * IDs in either case; unlike the server path, no placement IDs are applied.
     */
    private fun getCacheOrLocalMediationControlResult(
        context: Context,
        initConfig: MediationInitConfig?,
        isUnderAge: Boolean
    ): MediationControlResult {
        val cacheResultData = SpUtils.getString(context, MEDIATION_RESULT_CACHE_KEY)
        val cacheMediationVoluntary = MediationControlServerResult.parseServerMediationControlResult(cacheResultData)
        // The cache is used only if it parses and yields a real mediation, so a missing or corrupt
        // entry drops to the local config.
        val mediationControlResult = if (cacheMediationVoluntary?.getRealMediation() != null) {
            LogUtils.d("$tag use cache MediationControlResult: $cacheResultData")
            MediationControlResult().apply {
                mediation = cacheMediationVoluntary.getRealMediation()!!
                udidLabel = cacheMediationVoluntary.udidLabel.toString()
                resultType = 2
                interstitialModeConfig = cacheMediationVoluntary.interstitialModeConfig
                rewardModeConfig = cacheMediationVoluntary.rewardModeConfig
            }
        } else {
            LogUtils.d("$tag getLocalMediationControlResult")
            getLocalMediationControlResult(context, isUnderAge)
        }
        readMediationInitConfig(mediationControlResult, initConfig)
        return mediationControlResult
    }

    /**
     * 读取本地配置的媒介控制结果
     */
    private fun getLocalMediationControlResult(context: Context, isUnderAge: Boolean): MediationControlResult {
        var localMediationControlConfig = SpUtils.getString(context, LOCAL_MEDIATION_CONTROL_CONFIG)
        // A blank preference value means no config was set, so the bundled asset is read instead.
        if (localMediationControlConfig.isNullOrBlank()) {
            localMediationControlConfig =
                AssetUtils.readAssetTextSync(context, "mediation_control/localMediationControlConfig")
            LogUtils.d("$tag, read asset mediation control config")
        }
        LogUtils.d("$tag, localMediationControlConfig: $localMediationControlConfig")

        // Country is read from shared preferences under "country" and is matched exactly against
        // each entry's countries list.
        val country = SpUtils.getString(context, "country")
        LogUtils.d("$tag, country=$country, isUnderAge=$isUnderAge")
        var strategy: String? = null
        val controlBean =
            FastJsonUtils.parseObject(localMediationControlConfig, LocalMediationControlBean::class.java)
        // Only country is supported in conditionKeys; if multiple conditions exist and the previous one differs from the current one, use the default strategy
        val conditionKeys = controlBean?.conditionKeys
        // Example: keys ["country"], country "US" listed in an entry with strategy "s1", so
        // strategy becomes "s1". If no entry lists the country, the result is null and the
        // defaults strategy is used.
        if (conditionKeys != null) {
            for (conditionKey in conditionKeys) {
                val tempStrategy = when (conditionKey) {
                    "country" -> getCountryConditionStrategyResult(country!!, controlBean?.country)
                    else -> null
                }
                // A blank result stops the loop but keeps any strategy from earlier keys: for keys
                // ["country", "other"], "other" maps to null, so "s1" from country survives.
                if (tempStrategy.isNullOrBlank()) {
                    break
                }
                if (strategy == null) {
                    strategy = tempStrategy
                } else if (strategy != tempStrategy) {
                    LogUtils.d("$tag, last strategy[$strategy] != current strategy[$tempStrategy]")
                    strategy = null
                    break
                }
            }
            if (strategy.isNullOrBlank()) {
                LogUtils.d("$tag, strategy is null, use defaults strategy: ${controlBean?.defaults?.strategy}")
                // A missing defaults strategy still goes through getStrategyResult, where an
                // unmatched group ends in ADMOB.
                return getStrategyResult(controlBean?.defaults?.strategy ?: "", controlBean, isUnderAge)
            }
            LogUtils.d("$tag strategy = $strategy")
        } else {
            LogUtils.d("$tag, conditionKeys is null, use defaults strategy: ${controlBean?.defaults?.strategy}")
            return getStrategyResult(controlBean?.defaults?.strategy ?: "", controlBean, isUnderAge)
        }
        return getStrategyResult(strategy, controlBean, isUnderAge)
    }

    /**
     * Looks up the strategy group, takes its child entry when under age and its adult entry
     * otherwise, and maps the android value to a Mediation; only resultType and mediation are set.
     */
    private fun getStrategyResult(
        strategy: String,
        localMediationControlBean: LocalMediationControlBean?,
        isUnderAge: Boolean
    ): MediationControlResult {
        val mediation: Mediation =
            (
                    if (isUnderAge) {
                        getMediation(
                            localMediationControlBean?.strategyGroup?.get(
                                strategy
                            )?.child?.android
                        )
                    } else {
                        getMediation(
                            localMediationControlBean?.strategyGroup?.get(
                                strategy
                            )?.adult?.android
                        )
                    }
                    ) ?: Mediation.ADMOB
        return MediationControlResult().apply {
            resultType = 1
            this.mediation = mediation
        }
    }

    /**
     * Exact, case-sensitive match: "MAX" or null both give ADMOB, so ADMOB is the default for any
     * unrecognised value.
     */
    private fun getMediation(mediation: String?): Mediation {
        return when (mediation) {
            "max" -> Mediation.MAX
            "levelplay" -> Mediation.LEVEL_PLAY
            "admob" -> Mediation.ADMOB
            else -> Mediation.ADMOB
        }
    }

    private fun getCountryConditionStrategyResult(
        country: String,
        countryCondition: List<LocalMediationControlBean.CountryCondition>?
    ): String? {
        // A blank country or an empty condition list gives null, which the caller treats as no
        // strategy.
        if (!country.isBlank() && !countryCondition.isNullOrEmpty()) {
            for (controlBean in countryCondition) {
                // The first entry whose countries contains the country wins, so order in the
                // config decides overlaps.
                if (controlBean.countries?.contains(country) == true) {
                    return controlBean.strategy
                }
            }
        }
        return null
    }

    private fun readMediationInitConfig(
        mediationControlResult: MediationControlResult,
        initConfig: MediationInitConfig?
    ) {
        // Exhaustive over the three mediations, choosing the init-config block of the selected
        // network.
        mediationControlResult.mediationInitConfigItem =
            when (mediationControlResult.mediation) {
                Mediation.ADMOB -> initConfig?.admob
                Mediation.MAX -> initConfig?.max
                Mediation.LEVEL_PLAY -> initConfig?.levelPlay
            }

        val mediationInitConfigItem = mediationControlResult.mediationInitConfigItem
        // Without a block for that network, the app key and unit IDs keep whatever the result
        // already held.
        if (mediationInitConfigItem != null) {
            mediationControlResult.appKey = mediationInitConfigItem.key
            mediationControlResult.rewardUnitId = mediationInitConfigItem.rewardUnitId
            mediationControlResult.interstitialUnitId = mediationInitConfigItem.interstitialUnitId
            mediationControlResult.bannerUnitId = mediationInitConfigItem.bannerUnitId
        }
    }

    /**
     * Overrides each unit ID only when the server placement ID is non-blank, so a blank one keeps
     * the init-config value.
     */
    private fun updateMediationUnitIds(
        mediationControlResult: MediationControlResult,
        mediationControlServerResult: MediationControlServerResult
    ) {
        LogUtils.d("$tag updateMediationUnitIds, mediation=${mediationControlServerResult.mediation}")
        if (!mediationControlServerResult.rewardPlacementID.isNullOrBlank()) {
            LogUtils.d("$tag update rewardUnitId, ${mediationControlResult.rewardUnitId} => ${mediationControlServerResult.rewardPlacementID}")
            mediationControlResult.rewardUnitId = mediationControlServerResult.rewardPlacementID
        }
        if (!mediationControlServerResult.interstitialPlacementID.isNullOrBlank()) {
            LogUtils.d("$tag update interstitialUnitId, ${mediationControlResult.interstitialUnitId} => ${mediationControlServerResult.interstitialPlacementID}")
            mediationControlResult.interstitialUnitId = mediationControlServerResult.interstitialPlacementID
        }
        if (!mediationControlServerResult.bannerPlacementID.isNullOrBlank()) {
            LogUtils.d("$tag update bannerUnitId, ${mediationControlResult.bannerUnitId} => ${mediationControlServerResult.bannerPlacementID}")
            mediationControlResult.bannerUnitId = mediationControlServerResult.bannerPlacementID
        }
    }
}
