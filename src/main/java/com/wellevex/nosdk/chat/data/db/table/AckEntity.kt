package com.wellevex.nosdk.chat.data.db.table

/**
 * One row of ack_table: the acks of a user's dialogue not yet sent, the newest message ID and how many.
 */
class AckEntity {
    @JvmField var userId: String = ""
    @JvmField var dialogueId: String = ""
    @JvmField var lastMsgId: String = ""
    @JvmField var num: Int = 0
}
