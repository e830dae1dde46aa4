package com.wellevex.nosdk.channel

/**
 * Login and pay channels with the ids the server uses for them.
 */
enum class ChannelType(val channelId: Int) {
    LOGIN_GUEST(0),
    LOGIN_FACE_BOOK(1),
    LOGIN_GOOGLE_PLAY(2),
    LOGIN_SNAP_CHAT(3),
    LOGIN_WELLEVEX_163(5),
    PAY_GOOGLE_BILLING(101),
    PAY_SAMSUNG_IAP(102),
    PAY_AMAZON_IAP(103);

    companion object {
        /**
         * Null for an id no channel has.
         */
        fun getChannel(channelId: Int): ChannelType? {
            return values().firstOrNull { it.channelId == channelId }
        }

        fun getChannelText(channelId: Int): String {
            return getChannel(channelId)?.name ?: "UNKNOWN($channelId)"
        }
    }
}
