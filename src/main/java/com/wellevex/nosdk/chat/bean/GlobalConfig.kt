/*
 * Process-wide mutable singleton holding login parameters, connection flags, request timeout and
 * database key.
 */
package com.wellevex.nosdk.chat.bean

object GlobalConfig {
    var loginParam = LoginParam()

    var isAutoConnectFlag = false

    var apiRequestTimeoutMills = 5 * 1000L

    var dbAESKey = ""

    var isFrontDesk = false

    /** 当前连接的世界id */
    var worldRoomID = ""

}
