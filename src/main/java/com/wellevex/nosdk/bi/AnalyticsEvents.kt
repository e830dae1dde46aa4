package com.wellevex.nosdk.bi

object AnalyticsEvents {
    /**
     * Parameters of the platform_login events: the channel, whether its app is installed, the
     * time the login took and why it failed.
     */
    object EventFactory {
        fun create(channelId: Int, installed: Boolean): Map<String, Any> {
            return mapOf("channel" to channelId, "installed" to installed)
        }

        fun create(channelId: Int, durationMs: Long, installed: Boolean): Map<String, Any> {
            return create(channelId, installed) + ("duration" to durationMs)
        }

        fun create(channelId: Int, durationMs: Long, installed: Boolean, msg: String): Map<String, Any> {
            return create(channelId, durationMs, installed) + ("msg" to msg)
        }
    }
}
