package com.wellevex.ad.bean

/**
 * Cause that started an ad load request, one constant per trigger.
 */
enum class AdLoadReasonType {
    LOAD_WITH_GAME_CALL, // 游戏主动调用加载广告
    AUTO_LOAD_WITH_CLOSE, // 广告关闭后，自动得触发加载广告
    AUTO_LOAD_WITH_AD_EXPIRED, // 广告已经过期，自动尝试加载广告
    AUTO_LOAD_WITH_MULTI_AD, // 加载多广告模式,需要先加载一个广告后，第二次加载同样的广告。此时触发
    RETRY_WITH_LOAD_FAILED, // 加载失败后不间断的触发加载
    RETRY_WITH_SHOW_FAILED, // 展示加载好的广告失败后，触发加载
    AD_PRELOADING, // 广告预加载情况
    AUTO_LOAD_WITH_LADDER, //多条梯队情况下，自动拉取加载广告
    AUTO_LOAD_SECOND_PRICE,// 触发拉取其他梯队的第二个广告
}
