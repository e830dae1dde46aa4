/*
 * Defines the wire names of body fields and headers used by ApiRequestManager. The string values,
 * not the constant names, are what the server sees, so changing a value changes the request
 * format.
 */
package com.wellevex.ad.net

class RequestKey {
    companion object {
        const val GAME_ID = "gameID"
        const val PLATFORM = "platform"
        const val LANGUAGE = "lang"
        const val DEVICE_ID = "udid"
        const val SDK_VERSION = "sv"
        const val DEVICE_MODEL = "dmodel"
        const val DEVICE_BRAND = "dbrand"
        const val SYSTEM_VERSION = "sysVer"
        /**
         * This is a header name, not a body field; it carries the HMAC signature computed over the
         * body.
         */
        const val KEY_SDK_SIGN = "Nosdk-Sign"
        const val KEY_SDK_CONTENT_TYPE = "Content-Type"
        /**
         * Also used as the shared-preferences key when the stored country is read.
         */
        const val KEY_COUNTRY = "country"
        const val TIME = "time"
        const val MEDIATION = "mediation"
        const val PACKAGE_NAME = "pk"
        const val ANR_RECORD_TIME_LIST = "anr_record_time_list"
        const val AD_VALUE = "adValue"

        const val KEY_CPU_MODEL = "cpuModel"
        const val KEY_CPU_CORES = "cpuCoreNum"
        const val KEY_MEMORY_FREE = "memRemain"
        const val KEY_MEMORY_TOTAL = "memTotal"
        const val KEY_SCREEN_WIDTH = "dwidth"
        const val KEY_SCREEN_HEIGHT = "dheight"
        const val KEY_SCREEN_PPI = "dppi"
        const val KEY_IS_ADULT = "isAdult"
        const val KEY_PLATFORM_CHANNEL = "platformChannel"

        // 广告分群标记必要参数
        const val ACCOUNT_ID = "aid"
        // 横屏 landscape 竖屏 portrait
        const val ORIENTATION = "orientation"

        const val SWITCH_MULTIPLE_REWARD_ADS = "multipleRewardAdsSwitch"
    }
}
