package com.wellevex.nosdk.bean

import com.wellevex.nosdk.channel.ChannelType

/**
 * A login channel the server offers, with its sort key and server priority.
 */
class ChannelInfo {
    var channel: ChannelType? = null
    var priority: Int = 0
    var sortKey: Int = 0

    override fun toString(): String {
        return "ChannelInfo(channel=$channel, priority=$priority, sortKey=$sortKey)"
    }

    companion object {
        /**
         * The guest login sorts after every account channel.
         */
        fun sortKeyOf(channelType: ChannelType): Int {
            return if (channelType == ChannelType.LOGIN_GUEST) 0 else 1
        }
    }
}
