package com.wellevex.push.config

import android.content.Context

/**
 * In-memory settings of the push SDK, filled by OmniPushSdkManager.initPushSdk, SdkInitAction and
 * registerPushAccountId.
 */
object PushConfig {
    var context: Context? = null
    var gameId: Int = 0
    var gameKey: String = ""
    var debug: Boolean = false
    /** Meta-data com.wellevex.nosdk.config.EnableSentry. */
    var sentryEnabled: Boolean = false
    var accountId: String? = null
    var udid: String = ""
    var country: String = ""
}
