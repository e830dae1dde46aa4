/*
 * Builds the key-value maps that the ad SDK reports as BI events for initialization, traffic
 * config, ad requests, loads, shows, clicks, closes, rewards, revenue and preloading config. Two
 * setters store the current mediation label and the reward and interstitial load-mode configs in
 * companion fields, and builders read them through getCommonBIData and addAdLoadModeConfigBIData,
 * so those setters must run before the events they should tag. Most builders start from
 * getCommonBIData, copy fields from AdData, an error or a session ID with empty-string, 0 or -1
 * defaults for null, and end by adding the load-mode fields. Several builders also measure and
 * then reset the time held in an AdSessionID, so the order in which events are built changes the
 * durations they report.
 */
package com.wellevex.ad.log

import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.config.AdPreloadingConfig
import com.wellevex.ad.config.admode.AdLoadModeConfig
import com.wellevex.ad.platform.protocol.UserAdConfigManager
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.DeviceInfoUtils
import java.util.HashMap
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

/**
 * BI数据统计工具类
 */
class BIDataUtils {
    companion object {

        /**
         * Event-facing ad type names; getAdType maps the SDK's integer types onto them, and
         * addAdLoadModeConfigBIData compares against the reward and interstitial ones to pick a
         * load-mode config.
         */
        const val TYPE_BANNER_AD = "banner"
        const val TYPE_REWARD_AD = "rewardvideo"
        const val TYPE_INTERSTITIAL_AD = "interstitial"

        /**
         * Computed once when the companion is initialized and sent as "arm" in every common map;
         * dividing by 1024 three times turns a byte count into GiB.
         */
        private val totalMemoryWithGB: Float = try {
            var result = DeviceInfoUtils.getTotalMemorySize() /1024.0f /1024/1024
            //保留两位小数
            val hash = (result * 100).roundToInt();
            result = hash / 100F;
            result
        } catch (e: Exception) {
            // Any exception from reading device memory yields 0, so events still go out with "arm"
            // set to 0.
            0f
        }

        /**
         * Empty until setCommonMediation runs; getCommonBIData, getAdPreloadingConfigData and the
         * LEVEL_PLAY checks in the failure builders read it.
         */
        private var mediation: String = ""
        /**
         * Null until setAdLoadModeConfig runs; while null, events report the default strategy "3"
         * and empty label and group.
         */
        private var interAdLoadModeConfig: AdLoadModeConfig? = null
        private var rewardAdLoadModeConfig: AdLoadModeConfig? = null

        /**
         * 设置公共媒介
         */
        @JvmStatic
        fun setCommonMediation(m: Mediation) {
            mediation = m.label
        }

        /**
         * Replaces both load-mode configs at once from a mediation control result, so later reward
         * and interstitial events carry its strategy, label and group.
         */
        @JvmStatic
        fun setAdLoadModeConfig(mediationControlResult: MediationControlResult) {
            rewardAdLoadModeConfig = mediationControlResult.rewardModeConfig
            interAdLoadModeConfig = mediationControlResult.interstitialModeConfig
        }

        /**
         * Adds strategy_model, bi_label and group_name to a map that is already being built;
         * banner or any other type gets no config and falls back to the defaults.
         */
        private fun addAdLoadModeConfigBIData(adType: String, data: MutableMap<String, Any>) {
            val loadModelConfig = when(adType) {
                TYPE_REWARD_AD -> rewardAdLoadModeConfig
                TYPE_INTERSTITIAL_AD -> interAdLoadModeConfig
                else -> null
            }
            // The strategy mode is sent as a String, with "3" when no config is known; for example
            // a reward config with strategyMode 1 gives "1".
            data["strategy_model"] = (loadModelConfig?.strategyMode ?: 3).toString()
            data["bi_label"] = loadModelConfig?.labelName ?: ""
            data["group_name"] = loadModelConfig?.groupName ?: ""
        }

        /**
         *  BI数据公共基础参数
         */
        private fun getCommonBIData(mediation: Mediation? = null): MutableMap<String, Any> {
            // A fresh map on each call, so each builder can add its own keys without touching maps
            // already handed out.
            val data = HashMap<String, Any>()
            // An explicitly passed mediation wins over the shared label; only getInitResultData
            // passes one.
            data["mediation"] = mediation?.label ?: this.mediation
            data["arm"] = totalMemoryWithGB
            return data
        }

        /**
         * 获取初始化数据
         */
        @JvmStatic
        fun getInitData(initParams: InitParams): Map<String, Any> {
            var data = getCommonBIData()
            // Any rating other than the four known codes, including null, reports 3, the same as
            // "MA".
            val rating = when(initParams.maxAdContentRating) {
                "G" -> 0
                "PG" -> 1
                "T" -> 2
                "MA" -> 3
                else -> 3
            }
            data["rating"] = rating
            data["law_region"] = initParams.region
            return data
        }

        /**
         * 获取AdTrafficConfig返回数据
         */
        @JvmStatic
        fun getAdTrafficConfigData(mediationControlResult: MediationControlResult, duration: Long): Map<String, Any> {
            // Starts from an empty map rather than getCommonBIData, so this event has no "arm" and
            // takes its mediation from the result instead of the shared field.
            val data = HashMap<String, Any>()
            data["mediation"] = mediationControlResult.mediation.label
            data["duration"] = duration
            // Result types 1, 2 and 3 pass through unchanged; any other value, such as 0, is
            // reported as 1.
            val adinit_type = when (mediationControlResult.resultType) {
                1 -> 1
                2 -> 2
                3 -> 3
                else -> 1
            }
            data["adinit_type"] = adinit_type
            data["udidLabel"] = mediationControlResult.udidLabel
            // Reads both load-mode configs straight from the result with int_ and rv_ prefixes,
            // independent of what setAdLoadModeConfig last stored; missing configs give "3" and
            // empty strings.
            data["int_strategy_model"] = (mediationControlResult.interstitialModeConfig?.strategyMode ?: 3).toString()
            data["int_bi_label"] = mediationControlResult.interstitialModeConfig?.labelName ?: ""
            data["int_group_name"] = mediationControlResult.interstitialModeConfig?.groupName ?: ""
            data["rv_strategy_model"] = (mediationControlResult.rewardModeConfig?.strategyMode ?: 3).toString()
            data["rv_bi_label"] = mediationControlResult.rewardModeConfig?.labelName ?: ""
            data["rv_group_name"] = mediationControlResult.rewardModeConfig?.groupName ?: ""
            return data
        }

        /**
         * 中介渠道初始化结果数据
         */
        @JvmStatic
        fun getInitResultData(mediation: Mediation, duration: Long, success: Boolean, anrStatus: Int = 0, msg: String = ""): Map<String, Any> {
            val data = getCommonBIData(mediation)
            // Success is sent as 1 and failure as 0; "reason" carries the caller's message, empty
            // by default.
            val status = if (success) 1 else 0
            data["status"] = status
            data["reason"] = msg
            data["adchanneldisabled"] = UserAdConfigManager.getDisabledChannelList(mediation)
            data["duration"] = duration
            data["initresultid"] = UserAdConfigManager.getResultGroup(mediation)
            data["initconditiontid"] = UserAdConfigManager.getConditionGroup(mediation)
            data["extinfo"] = ""
            data["anrstatus"] = anrStatus
            return data
        }

        /**
         * SDK广告类型
         */
        @JvmStatic
        fun getAdType(adType: Int): String {
            // Unknown integer types give an empty string, which then also gets the default
            // load-mode fields downstream.
            return when(adType) {
                2 -> TYPE_REWARD_AD
                1 -> TYPE_INTERSTITIAL_AD
                3 -> TYPE_BANNER_AD
                else -> ""
            }
        }

        /**
         * 游戏侧调用广告加载接口的数据（游戏侧需要传ｐｌａｃｅｍｅｎｔＩＤ）
         */
        @JvmStatic
        fun getGameCallAdRequestData(adType: String, adUnitId: String): Map<String, Any> {
            // Two-argument form for callers that do not report preloading; it always sends
            // preloadingstatus 0.
            return getGameCallAdRequestData(adType, adUnitId, false)
        }

        /**
         * preloadingstatus is 1 only when the caller says preloading is open.
         */
        @JvmStatic
        fun getGameCallAdRequestData(adType: String, adUnitId: String, isPreloadingOpen: Boolean): Map<String, Any> {
            val data = getCommonBIData()
            data["adtype"] = adType
            data["placementid"] = adUnitId
            data["extinfo"] = ""
            data["preloadingstatus"] = if (isPreloadingOpen) 1 else 0
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * The when covers every AdLoadReasonType with no else branch, so a new enum constant will
         * not compile until it gets a reason string here.
         */
        private fun getAdRequestReason(adLoadReasonType: AdLoadReasonType) : String {
            return when(adLoadReasonType) {
                AdLoadReasonType.LOAD_WITH_GAME_CALL -> "externalcall"
                AdLoadReasonType.AUTO_LOAD_WITH_CLOSE -> "autoload"
                AdLoadReasonType.AUTO_LOAD_WITH_AD_EXPIRED -> "adexpired"
                AdLoadReasonType.AUTO_LOAD_WITH_MULTI_AD -> "multiplead"
                AdLoadReasonType.RETRY_WITH_LOAD_FAILED -> "loadfailed"
                AdLoadReasonType.RETRY_WITH_SHOW_FAILED -> "showfailed"
                AdLoadReasonType.AD_PRELOADING -> "preloading"
                AdLoadReasonType.AUTO_LOAD_WITH_LADDER -> "serial"
                AdLoadReasonType.AUTO_LOAD_SECOND_PRICE -> "reserial"
            }
        }

        /**
         * SDK内部发起广告请求的数据（中介渠道广告请求）
         */
        @JvmStatic
        fun getAdRequestInnerData(adType: String, adUnitId: String, realPlacementId: String, sessionId: AdSessionIDManager.AdSessionID?,
                                  adLoadReasonType: AdLoadReasonType, isPreloadingOpen: Boolean = false) : Map<String, Any> {
            val data = getCommonBIData()
            data["adtype"] = adType
            data["placementid"] = adUnitId
            data["realplacementid"] = realPlacementId
            // A missing session ID is sent as an empty string rather than omitted.
            data["adsessionid"] = sessionId?.sessionID ?: ""
            data["extinfo"] = ""
            data["adrequestreason"] = getAdRequestReason(adLoadReasonType)
            data["preloadingstatus"] = if (isPreloadingOpen) 1 else 0
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * Uses the ad unit ID as the real placement ID when the caller has no separate one.
         */
        @JvmStatic
        fun getAdRequestInnerData(adType: String, adUnitId: String, sessionId: AdSessionIDManager.AdSessionID?, adLoadReasonType: AdLoadReasonType,
                                  isPreloadingOpen: Boolean = false) : Map<String, Any> {
            return getAdRequestInnerData(adType, adUnitId, adUnitId, sessionId, adLoadReasonType, isPreloadingOpen)
        }

        @JvmStatic
        fun getAdRequestInnerData(adType: String, adUnitId: String, sessionId: AdSessionIDManager.AdSessionID?, adLoadReasonType: AdLoadReasonType) : Map<String, Any> {
            return getAdRequestInnerData(adType, adUnitId, sessionId, adLoadReasonType, false)
        }

        /**
         * 广告加载成功回调
         */
        @JvmStatic
        fun getAdLoadSuccessData(adType: String, adData: AdData?) : Map<String, Any> {
            val data = getCommonBIData()
            data["status"] = 1
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["errorcode"] = 0
            data["responseInfo"] = adData?.currentAdapterResponseInfo ?: ""
            // valueMicros of -1 marks an unknown value and is sent as Int -1; otherwise micros
            // become a Float, e.g. 2,500,000 gives 2.5.
            data["value"] = if (adData == null || adData.valueMicros == -1L) -1 else adData.valueMicros / 1000000f
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            // A null AdData counts as not preloaded.
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告加载失败回调
         */
        @JvmStatic
        fun getAdLoadFailedData(adType: String, adData: AdData?, adError: WellevexAdError?) : Map<String, Any> {
            val data = getCommonBIData()
            data["status"] = 0
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["errorcode"] = adError?.code ?: 0
            // Compares the shared mediation label, not anything on adData: for
            // Mediation.LEVEL_PLAY the error message is reported, for others the error's response
            // info.
            if (mediation == Mediation.LEVEL_PLAY.label) {
                data["responseInfo"] = adError?.message ?: ""
            } else {
                data["responseInfo"] = adError?.currentResponseInfo ?: ""
            }

            // Failed loads always report value -1 whatever adData holds.
            data["value"] = -1
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告SDK内部加载成功后，给游戏侧的回调
         */
        @JvmStatic
        fun getAdLoadInnerSuccessData(adType: String, adData: AdData?, adSessionID: AdSessionIDManager.AdSessionID?): Map<String, Any> {
            val data = getCommonBIData()
            data["status"] = 1
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["errorcode"] = 0
            data["responseInfo"] = adData?.currentAdapterResponseInfo ?: ""
            data["value"] = if (adData == null || adData.valueMicros == -1L) -1 else adData.valueMicros / 1000000f
            data["material"] = adData?.responseId ?: ""
            // Duration is the time since the session's stored time, and the stored time is then
            // set to now, so the next event that reads it measures from this load result.
            if (adSessionID != null) {
                data["adsessionid"] = adSessionID.sessionID
                // For example, a session stamped at 10,000 ms and read at 12,500 ms reports 2500.
                data["duration"] = System.currentTimeMillis() - adSessionID.time
                adSessionID.time = System.currentTimeMillis()
            } else {
                data["adsessionid"] = ""
                // Without a session the duration is 0 here, while the show, close and reward
                // builders use -1.
                data["duration"] = 0
            }
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告SDK内部加载失败，给游戏侧的回调
         */
        @JvmStatic
        fun getAdLoadInnerFailedData(adType: String, adData: AdData?, adError: WellevexAdError?, adSessionID: AdSessionIDManager.AdSessionID?): Map<String, Any> {
            val data = getCommonBIData()
            data["status"] = 0
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["errorcode"] = adError?.code ?: 0
            // Same rule as getAdLoadFailedData: the shared mediation label decides whether the
            // message or the response info is reported.
            if (mediation == Mediation.LEVEL_PLAY.label) {
                data["responseInfo"] = adError?.message ?: ""
            } else {
                data["responseInfo"] = adError?.currentResponseInfo ?: ""
            }

            data["value"] = -1
            data["material"] = adData?.responseId ?: ""
            if (adSessionID != null) {
                data["adsessionid"] = adSessionID.sessionID
                // Measures from the session's last stamp and restamps it, exactly like
                // getAdLoadInnerSuccessData.
                data["duration"] = System.currentTimeMillis() - adSessionID.time
                adSessionID.time = System.currentTimeMillis()
            } else {
                data["adsessionid"] = ""
                data["duration"] = 0
            }
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告播放SDK侧回调成功
         */
        @JvmStatic
        fun getAdShowSuccessData(adType: String, adData: AdData?, adSessionID: AdSessionIDManager.AdSessionID?) : Map<String, Any> {
            val data = getCommonBIData()
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["status"] = 1
            data["errorcode"] = 0
            data["responseInfo"] = adData?.currentAdapterResponseInfo ?: ""
            data["adsessionid"] = adSessionID?.sessionID ?: ""
            // Same -1 sentinel handling as the load success events.
            data["value"] = if (adData == null || adData.valueMicros == -1L) -1 else adData.valueMicros / 1000000f
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            if (adSessionID != null) {
                // A preloaded ad reports duration -1 because its load time is not tied to this
                // show, but the session time is still reset below.
                if (adData != null && adData.isPreloading) {
                    data["duration"] = -1
                } else {
                    data["duration"] = System.currentTimeMillis() - adSessionID.time
                }
                // Resetting here makes getAdClosedData and getAdWillReward measure from the show
                // rather than from the load.
                adSessionID.time = System.currentTimeMillis()
            } else {
                data["duration"] = -1
            }
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * Mirror of getAdShowSuccessData for a failed show: status 0, value -1, and the error's
         * code and response details chosen by the shared mediation label.
         */
        @JvmStatic
        fun getAdShowFailedData(adType: String, adData: AdData?, adError: WellevexAdError?, adSessionID: AdSessionIDManager.AdSessionID?) : Map<String, Any> {
            val data = getCommonBIData()
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["status"] = 0
            data["errorcode"] = adError?.code ?: 0
            if (mediation == Mediation.LEVEL_PLAY.label) {
                data["responseInfo"] = adError?.message ?: ""
            } else {
                data["responseInfo"] = adError?.currentResponseInfo ?: ""
            }

            data["adsessionid"] = adSessionID?.sessionID ?: ""
            data["value"] = -1
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            // The preloading rule and the session restamp match the show success case.
            if (adSessionID != null) {
                if (adData != null && adData.isPreloading) {
                    data["duration"] = -1
                } else {
                    data["duration"] = System.currentTimeMillis() - adSessionID.time
                }
                adSessionID.time = System.currentTimeMillis()
            } else {
                data["duration"] = -1
            }
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * SDK获取到广告价值的回调
         */
        @JvmStatic
        fun getSdkAdValueData(adType: Int, adData: AdData?, adValueData: AdValueData, adSessionID: AdSessionIDManager.AdSessionID?) : Map<String, Any> {
            val data = getCommonBIData()
            // Converts the SDK's integer type to its event name and shadows the parameter; an
            // unknown type gives an empty adtype and default load-mode fields.
            val adType = getAdType(adType)
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["currencyCode"] = adValueData.currencyCode
            data["precision"] = adValueData.precisionType
            // Revenue comes from adValueData rather than adData, converted from micros with no -1
            // check, e.g. 120,000 becomes 0.12.
            data["value"] = adValueData.valueMicros / 1000000f
            data["adsessionid"] = adSessionID?.sessionID ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 点击广告回调
         */
        @JvmStatic
        fun getAdClickData(adType: String, adData: AdData?, adSessionID: AdSessionIDManager.AdSessionID?) : Map<String, Any> {
            val data = getCommonBIData()
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["adsessionid"] = adSessionID?.sessionID ?: ""
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告关闭回调
         */
        @JvmStatic
        fun getAdClosedData(adType: String, adData: AdData?, adSessionID: AdSessionIDManager.AdSessionID?) : Map<String, Any> {
            val data = getCommonBIData()
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType

            // Sends the reissue flag as a Boolean, false when adData is null.
            data["sdkEvent"] = adData?.isSdkReissueEvent ?: false

            data["adsessionid"] = adSessionID?.sessionID ?: ""
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            // Reads the time since the last stamp without resetting it, so after a show this is
            // the time the ad was on screen; without a session it is -1.
            if (adSessionID != null) {
                data["duration"] = System.currentTimeMillis() - adSessionID.time
            } else {
                data["duration"] = -1
            }
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }


        /**
         * 广告发放奖励回调
         */
        @JvmStatic
        fun getAdWillReward(adType: String, adData: AdData?, adSessionID: AdSessionIDManager.AdSessionID?) : Map<String, Any> {
            val data = getCommonBIData()
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["adtype"] = adType
            data["adsessionid"] = adSessionID?.sessionID ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["dspinfo"] = adData?.dspInfo ?: ""
            // Like the close event, this only reads the session time, so reward and close both
            // measure from the same show stamp.
            if (adSessionID != null) {
                data["duration"] = System.currentTimeMillis() - adSessionID.time
            } else {
                data["duration"] = -1
            }
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告播放请求
         */
        @JvmStatic
        fun getAdPlayRequest(adType: String, adData: AdData?, adSessionID: AdSessionIDManager.AdSessionID?): Map<String, Any> {
            // No status, value, dspinfo or duration, and the session time is not touched.
            val data = getCommonBIData()
            data["adtype"] = adType
            data["adsessionid"] = adSessionID?.sessionID ?: ""
            data["placementid"] = adData?.adUnitId ?: ""
            data["realplacementid"] = adData?.realPlacementId ?: ""
            data["adchannel"] = adData?.mediationAdapterClassName ?: ""
            data["responseInfo"] = adData?.currentAdapterResponseInfo ?: ""
            data["material"] = adData?.responseId ?: ""
            data["extinfo"] = ""
            data["preloadingstatus"] = if (adData != null && adData.isPreloading) 1 else 0
            data["creativeId"] = adData?.creativeId ?: ""
            addAdLoadModeConfigBIData(adType, data)
            return data
        }

        /**
         * 广告预加载服务端下发广告配置信息的回调
         */
        @JvmStatic
        fun getAdPreloadingData(adPreloadingConfig: AdPreloadingConfig?): Map<String, Any> {
            val data = getCommonBIData()
            // A null config gives cacheconfig -1 and zero for the switch and both buffer sizes; a
            // config without server settings gives the same zeros but keeps its own type.
            data["cacheconfig"] = adPreloadingConfig?.configType ?: -1
            data["preloadingresult"] = adPreloadingConfig?.serverPreloadingConfig?.preloadingSwitch ?: 0
            data["preloading_int_num"] = adPreloadingConfig?.serverPreloadingConfig?.interstitialAdBufferSize ?: 0
            data["preloading_rv_num"] = adPreloadingConfig?.serverPreloadingConfig?.rewardedAdBufferSize ?: 0
            return data
        }

        /**
         * 广告预加载服请求服务端下发广告配置信息
         */
        @JvmStatic
        fun getAdPreloadingConfigData(adType: Int): Map<String, Any> {
            // Builds its own map with only mediation and adtype, so no "arm" and no load-mode
            // fields; mediation is the shared label, empty until setCommonMediation runs.
            val data = HashMap<String, Any>()
            data["mediation"] = mediation
            data["adtype"] = getAdType(adType)
            return data
        }
    }
}
