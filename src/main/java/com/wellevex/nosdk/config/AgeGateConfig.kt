package com.wellevex.nosdk.config

import com.wellevex.nosdk.bean.AgeGateItem
import com.wellevex.nosdk.bean.LoginMode
import com.wellevex.nosdk.channel.ChannelType

/**
 * The server's age-gate and account-centre switches.
 */
object AgeGateConfig {
    /**
     * 1: a minor is handled as under age (do not sell).
     */
    var childProtection: Int = 0
    var ageInfos: MutableList<AgeGateItem>? = null
    var storeAgeInfos: MutableList<AgeGateItem>? = null
    var loginMode: LoginMode? = null
    var autoLoginFlag: Int = 0
    var suggestGameSwitch: Int = 0
    var privacyRequestSwitch: Int = 0
    var dnssSwitch: Int = 0

    /**
     * switchState 1: the allow-sell popup may show after a channel is linked in the user centre.
     */
    val allowSellPopupConfig = AllowSellPopupConfig()

    /**
     * The login channels the user centre offers to link, in their order.
     */
    var channelBindings: List<ChannelBinding> = emptyList()

    class AllowSellPopupConfig {
        var switchState: Int = 0
    }

    class ChannelBinding(val channelType: ChannelType?)
}
