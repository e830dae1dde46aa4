/*
 * Login credentials and world-allot flag; update() copies all four fields from another instance
 * into this one.
 */
package com.wellevex.nosdk.chat.bean

class LoginParam {
    var gameId: String = ""

    var userId: String = ""

    var noSdkToken: String = ""

    /** 是否为自动分配世界，默认为0 */
    var worldAllot: Int = 0

    fun update(p: LoginParam) {
        gameId = p.gameId
        userId = p.userId
        noSdkToken = p.noSdkToken
        worldAllot = p.worldAllot
    }
}
