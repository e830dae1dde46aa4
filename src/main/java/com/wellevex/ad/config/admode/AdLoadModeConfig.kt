/*
 * Picks a load strategy through strategyMode, which defaults to the normal mode. It also carries
 * optional settings for the multi-open and ladder strategies, IDs exempt from retry, and group and
 * label names that default to empty.
 */
package com.wellevex.ad.config.admode

import com.alibaba.fastjson.annotation.JSONField

class AdLoadModeConfig {
    companion object {

        /**
         * These values match the integers sent in the JSON strategyMode field; any other number
         * matches none of the three constants.
         */
        const val MODE_MULTI: Int = 1

        const val MODE_LADDER: Int = 2

        const val MODE_NORMAL: Int = 3

    }

    /**模式,1-多开模式 2-阶梯价格 3-常规模式
     * */
    @JSONField(name = "strategyMode")
    var strategyMode: Int = MODE_NORMAL

    /**
     * 多开模式配置
     */
    @JSONField(name = "multiLoadConfig")
    var multiLoadConfig: MultiLoadConfig? = null

    /**
     * 阶梯价格模式配置
     */
    @JSONField(name = "ladderConfig")
    var ladderConfig: LadderConfig? = null

    /**
     * 不需要重试的MAX代码位
     */
    @JSONField(name = "maxDisableRetryPlacementIDs")
    var maxDisableRetryPlacementIDs: Array<String>? = null

    /**组名称 */
    @JSONField(name = "groupName")
    var groupName: String = ""

    /**标签名称*/
    @JSONField(name = "labelName")
    var labelName: String = ""

}
