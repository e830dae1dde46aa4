package com.wellevex.nosdk.config

import org.json.JSONObject

/**
 * Switches from the server's init reply.
 */
class ServerConfig {
    var showAllowSellSwitch: Int = 0

    fun parse(config: JSONObject) {
        showAllowSellSwitch = config.optInt("showAllowSellSwitch", showAllowSellSwitch)
    }
}
