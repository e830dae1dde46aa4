package com.wellevex.nosdk.bi

import com.wellevex.nosdk.channel.ChannelType

/**
 * Parameters of the pay channels' BI events (sent as "pay_track"): the event name and what it
 * carries.
 */
object BiEventBuilder {
    val instance: BiEventBuilder
        get() = this

    fun buildEvent(event: String, channel: ChannelType, info: String): Map<String, Any> {
        return mapOf("event" to event, "channel" to channel.channelId, "info" to info)
    }

    fun buildIntEvent(event: String, value: Int): Map<String, Any> {
        return mapOf("event" to event, "value" to value)
    }

    /**
     * A billing connection event: what started it, how long it took and why it failed.
     */
    fun build(event: String, action: String, spendTime: Long? = null, msg: String? = null): Map<String, Any> {
        val params = hashMapOf<String, Any>("event" to event, "action" to action)
        spendTime?.let { params["spend_time"] = it }
        msg?.let { params["msg"] = it }
        return params
    }
}
