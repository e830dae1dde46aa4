/*
 * Second-price settings parsed from JSON; every integer defaults to 0, and nums stays null when
 * its key is absent.
 */
package com.wellevex.ad.config.admode

import com.alibaba.fastjson.annotation.JSONField

class SecondPriceConfig {
    /**
     * 是否启动二压
     */
    @JSONField(name = "switch")
    var switch = 0

    @JSONField(name = "interval")
    var interval = 0

    /**
     * 二压次数
     */
    @JSONField(name = "nums")
    var nums: Array<Int>? = null

    /**
     * 循环次数
     */
    @JSONField(name = "cycleNum")
    var cycleNum = 0
}
