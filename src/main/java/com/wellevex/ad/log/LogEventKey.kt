/*
 * Holds the parameter-name strings put into the event maps and bundles of the ad logging code; the
 * string value, not the constant's name, is the key an event carries, so editing a value changes
 * what is reported.
 */
package com.wellevex.ad.log

class LogEventKey {
    companion object {
        const val EXTRA_INFO = "extinfo"
        /**
         * ADTYPE and AD_TYPE are different keys, adtype versus ad_type; the ad-value events use
         * AD_TYPE.
         */
        const val ADTYPE = "adtype"
        const val ERROR_CODE = "errorcode"
        const val DURATION = "duration"
        /**
         * The Firebase advalue bundle carries revenue under this key in place of REVENUE.
         */
        const val VALUE = "value"
        const val REASON = "reason"
        const val PLACEMENT_ID = "placementid"
        const val REAL_PLACEMENT_ID = "realplacementid"
        const val INIT_RESULT_ID = "initresultid"
        const val INIT_CONDITION_ID = "initconditiontid"
        const val AD_TYPE = "ad_type"
        const val AD_CHANNEL = "adchannel"
        const val AD_CHANNEL_DISABLED = "adchanneldisabled"
        const val AD_INIT_TYPE = "adinit_type"
        const val AD_REQUEST_REASON = "adrequestreason"
        const val PRELOADING_STATUS = "preloadingstatus"
        const val PRELOADING_RESULT = "preloadingresult"
        const val STATUS = "status"
        const val ARM = "arm"
        const val ANR_STATUS = "anrstatus"
        const val ANR_CANARY_OPEN_STATUS = "anr_canary_open_status"
        const val SDK_VERSION = "sdk_version"
        /**
         * Carries the account id from getSdkAccountId in the Facebook and Firebase ad-value
         * bundle.
         */
        const val PLAYER_ID = "playid"
        const val UDID = "udid"
        const val AD_SESSION_ID = "adsessionid"
        const val CACHE_CONFIG = "cacheconfig"
        const val PRECISION = "precision"
        const val DSP_INFO = "dspinfo"
        const val MEDIATION = "mediation"
        const val UDID_LABEL = "udidLabel"
        const val RATING = "rating"
        const val LAW_REGION = "law_region"
        const val SDK_EVENT = "sdkEvent"

        /**
         * 预加载数量
         */
        const val PRELOADING_REWARD_NUM = "preloading_rv_num"
        const val PRELOADING_INT_NUM = "preloading_int_num"

        /**
         * 广告收益关联打点
         */
        const val AD_VALUE_MEDIATION = "ad_value_mediation"
        /**
         * With AD_VALUE_MEDIATION these three keys form the pre_ad_value BI record.
         */
        const val AD_VALUE_INT_ID = "ad_value_int_id"
        const val AD_VALUE_INT_LEVEL = "ad_value_int_level"
        const val AD_VALUE_INT_VALUE = "ad_value_int_value"

        /**
         * REVENUE holds micros divided by 1,000,000, so 1,500,000 micros becomes 1.5.
         */
        const val REVENUE = "revenue"
        const val CURRENCY = "currency"

        /**
         * firebase 打点字段
         */
        const val REWARDED_AD_IMPRESSION_VALUE = "PAM_RV_Ad_An_Impression_Value"
        /**
         * Both PAM impression keys carry valueMicros divided by 1000, so 2,500,000 micros is sent
         * as 2500.0.
         */
        const val INTERSTITIAL_AD_IMPRESSION_VALUE = "PAM_Int_Ad_An_Impression_Value"

        /**
         * The af_ keys appear in the AppsFlyer map, which holds the same data as the Facebook
         * bundle under AppsFlyer-style names.
         */
        const val AF_REVENUE = "af_revenue"
        const val AF_CURRENCY = "af_currency"
        const val AF_TIME = "af_time"
        const val AF_PLAYER_ID = "af_playid"
        const val AF_UDID = "af_udid"
        const val STRATEGY_MODEL = "strategy_model"

        const val REWARDED_STRATEGY_MODEL = "rv_strategy_model"
        const val REWARDED_GROUP_NAME = "rv_group_name"
        const val REWARDED_BI_LABEL = "rv_bi_label"

        const val INTERSTITIAL_STRATEGY_MODEL = "int_strategy_model"
        const val INTERSTITIAL_GROUP_NAME = "int_group_name"
        const val INTERSTITIAL_BI_LABEL = "int_bi_label"

        const val GROUP_NAME = "group_name"
        const val BI_LABEL = "bi_label"

        const val CREATIVE_ID = "creativeId"
        const val RESPONSE_INFO = "responseInfo"
        const val MATERIAL = "material"

        const val CURRENCY_CODE = "currencyCode"

        /**
         * Holds the formatted time computed once per ad-value event.
         */
        const val TIME = "time"
    }
}
