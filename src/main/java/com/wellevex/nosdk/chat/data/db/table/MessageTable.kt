/*
 * Holds one message row, which MessageQueryCallable2 copies in from a cursor field by field.
 */
package com.wellevex.nosdk.chat.data.db.table

/**
 * Fields default to empty strings and zero, so a fresh instance is complete before any column is
 * copied in.
 */
class MessageTable {
    /**
     * 消息 ID
     */
    @JvmField var msgId: String = ""
    /**
     * 用户 ID
     */
    @JvmField var userId: String = ""
    /**
     * 对话 ID
     */
    @JvmField var dialogueId: String = ""
    /**
     * 消息来源 ID
     */
    @JvmField var msgFrom: String = ""
    /**
     * 消息去向 ID
     */
    @JvmField var msgTo: String = ""
    /**
     * 消息类型
     */
    @JvmField var msgType: String = ""
    /**
     * 消息时间戳
     */
    @JvmField var msgTime: Long = 0
    /**
     * 消息内容
     */
    @JvmField var content: String = ""
    /**
     * 连续消息标志
     */
    @JvmField var continuousFlag: Int = 0
    /**
     * 消息扩展信息
     */
    @JvmField var msgExtra: String = ""

    /**
     * Lists every field with strings quoted; msgTime appears under the label time.
     */
    override fun toString(): String {
        return "MessageTable(msgID='$msgId', userID='$userId', dialogueID='$dialogueId', msgFrom='$msgFrom', msgTo='$msgTo', msgType='$msgType', time=$msgTime, content='$content', continuousFlag=$continuousFlag, msgExtra='$msgExtra')"
    }
}
