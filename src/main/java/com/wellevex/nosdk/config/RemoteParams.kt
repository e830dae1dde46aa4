package com.wellevex.nosdk.config

import org.json.JSONObject

/**
 * Free-form parameters the server hands the game; later keys replace earlier ones.
 */
class RemoteParams {
    val params = JSONObject()

    fun parse(config: JSONObject) {
        config.keys().forEach { params.put(it, config.opt(it)) }
    }
}
