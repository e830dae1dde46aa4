package com.wellevex.nosdk.chat.data.db.table

/**
 * Summary of one conversation, found by user_id and dialogue_id. Strings default to "" and numbers
 * to 0 until set.
 */
class ContactTable {
    /**
     * 对话 ID
     */
    var dialogueId: String = ""
    /**
     * 主用户 ID
     */
    var userId: String = ""
    /**
     * 对方 ID
     */
    var msgTo: String = ""
    /**
     * 对方 类型
     */
    var msgType: String = ""
    /**
     * 最后消息 ID
     */
    var lastMsgId: String = ""
    /**
     * 最后消息的发送者
     */
    var lastMsgFrom: String = ""
    /**
     * 最后消息内容
     */
    var lastMsg: String = ""
    /**
     * 最后消息时间
     */
    var lastMsgTime: Long = 0
    /**
     * 未读消息数
     */
    var unreadNum: Int = 0
    /**
     * 对话的扩展信息
     */
    var msgExtra: String = ""

    /**
     * Prints every field, including lastMsg, so logging this writes message text.
     */
    override fun toString(): String {
        return "ContactTable(dialogueID='$dialogueId', userID='$userId', msgTo='$msgTo', msgType='$msgType', lastMsgID='$lastMsgId', lastMsgFrom='$lastMsgFrom', lastMsg='$lastMsg', lastMsgTime=$lastMsgTime, unreadNum=$unreadNum, msgExtra='$msgExtra')"
    }

}
