/*
 * Holds string constants naming BI event types for the ad SDK, one for each step of the ad
 * lifecycle. The steps are initialization, traffic config, inner and outer requests, loading,
 * preloading, play requests, showing, clicks, closes, rewards and reported ad values. Each value
 * is the event name exactly as it is sent.
 */
package com.wellevex.ad.log.bi

/**
 * 日志上传埋点配置
 */
class BILogType {
    /**
     * Being const, each value is inlined into calling code at compile time, so callers pick up a
     * change only when they are recompiled.
     */
    companion object {

        // 广告初始化结果
        const val INIT_RESULT = "sdk_adinit"

        // 启动广告初始化
        const val INIT = "sdk_requestadinit"

        // 广告流量配置
        const val INIT_AD_TRAFFIC_CONFIG = "sdk_adtrafficconfig"

        // 接收到广告请求
        const val SDK_AD_REQUEST_INNER = "sdk_adrequestinner"

        // 发起广告加载请求
        const val SDK_AD_LOAD_INNER_RESULT = "sdk_adloadinner"

        // 广告加载
        const val SDK_AD_LOAD_RESULT = "sdk_adload"

        // 游戏接入方调用广告预加载
        const val SDK_AD_PRELOADING = "sdk_adpreloading"

        // 广告预加载配置
        const val SDK_AD_PRELOADING_CONFIG = "sdk_adpreloadingconfig"

        // 收广告播放请求
        const val SDK_AD_PLAY_REQUEST = "sdk_adplayrequest"

        // 广告打开
        const val SDK_AD_SHOW_RESULT = "sdk_adplay"

        // 广告点击
        const val SDK_AD_CLICK = "sdk_adclick"

        // 广告关闭
        const val SDK_AD_CLOSE = "sdk_adclosed"

        // 广告奖励
        const val SDK_AD_REWARD = "sdk_adwillreward"

        // 接入方调用广告
        const val GAME_CALL_AD_REQUEST = "sdk_adrequest"

        // （pre）广告第三方回调数值
        const val PRE_AD_VALUE = "pre_ad_value"

        // 广告第三方回调数值
        const val AD_VALUE = "advalue"

        // 收到广告 value
        const val SDK_AD_VALUE = "sdk_advalue"
    }
}
