/*
 * Holds which preloading config source applies, defaulting to none, plus an optional
 * server-supplied preloading config.
 */
package com.wellevex.ad.config

class AdPreloadingConfig {
    companion object {
        const val CONFIG_TYPE_NONE = -1
        const val CONFIG_TYPE_SERVER = 0
        const val CONFIG_TYPE_CACHE = 1
    }

    var configType: Int = CONFIG_TYPE_NONE
    var serverPreloadingConfig: AdServerPreloadingConfig? = null
}
