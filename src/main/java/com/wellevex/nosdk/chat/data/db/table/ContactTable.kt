/*
 * Holds one contact_table row: a conversation that queries find by user and dialogue, with a
 * summary of its last message and an unread count.
 */
package com.wellevex.nosdk.chat.data.db.table

/**
 * Has only a no-arg constructor; DAO code sets the mutable fields one by one after creating it, so
 * unset fields stay empty or zero.
 */
class ContactTable {
    /**
     * 对话 ID
     */
    @JvmField var dialogueId: String = ""
    /**
     * 主用户 ID
     */
    @JvmField var userId: String = ""
    /**
     * 对方 ID
     */
    @JvmField var msgTo: String = ""
    /**
     * 对方 类型
     */
    @JvmField var msgType: String = ""
    /**
     * 最后消息 ID
     */
    @JvmField var lastMsgId: String = ""
    /**
     * 最后消息的发送者
     */
    @JvmField var lastMsgFrom: String = ""
    /**
     * 最后消息内容
     */
    @JvmField var lastMsg: String = ""
    /**
     * 最后消息时间
     */
    @JvmField var lastMsgTime: Long = 0
    /**
     * 未读消息数
     */
    @JvmField var unreadNum: Int = 0
    /**
     * 对话的扩展信息
     */
    @JvmField var msgExtra: String = ""

    /**
     * Prints all ten fields in declaration order, quoting strings but not numbers.
     */
    override fun toString(): String {
        return "ContactTable(dialogueID='$dialogueId', userID='$userId', msgTo='$msgTo', msgType='$msgType', lastMsgID='$lastMsgId', lastMsgFrom='$lastMsgFrom', lastMsg='$lastMsg', lastMsgTime=$lastMsgTime, unreadNum=$unreadNum, msgExtra='$msgExtra')"
    }

}
