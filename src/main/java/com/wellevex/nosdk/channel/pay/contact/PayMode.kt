package com.wellevex.nosdk.channel.pay.contact

/**
 * How a subscription payment relates to the one the player has: a new one, an upgrade or a
 * downgrade.
 */
enum class PayMode {
    PAY,
    LEVEL_UP,
    LEVEL_DOWN
}
