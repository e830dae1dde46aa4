package com.wellevex.nosdk.bean

/**
 * What the game asks to buy: goods, count, server, the game's recharge id and extra info.
 */
class PaymentParams {
    var goodsId: Int = 0
    var goodsCount: Int = 1
    var serverId: String = ""
    var gameProductId: String = ""
    var extInfo: String = ""
}
