package com.wellevex.nosdk.chat.manager

/**
 * Offline messages synced into a dialogue: how many, up to which message, for which user.
 */
class MessageInfo {
    var userID: String = ""
    var dialogueID: String = ""
    var previousMessageID: String = ""
    var syncMsgNum: Int = 0
}
