/*
 * Declares the message table's operations: single and batch inserts, and reads of a dialogue's
 * newest or oldest messages or of those before or after one message id, each capped by a limit. It
 * also declares counts, lookups by id, deletes, updates and cleanup.
 */
package com.wellevex.nosdk.chat.data.db.dao

import com.wellevex.nosdk.chat.data.db.table.MessageTable

/**
 * The message table's operations; MessageDaoImpl holds them.
 */
interface MessageDao {
    /**
     * insert, getMessage and countMessages are plain calls; the rest suspend.
     */
    fun insert(message: MessageTable): Long?
    suspend fun insertList(list: ArrayList<MessageTable>)
    suspend fun getLatestMessages(userId: String?, dialogueId: String?, limit: Int): ArrayList<MessageTable>?
    suspend fun getEarliestMessages(userId: String?, dialogueId: String?, limit: Int): ArrayList<MessageTable>?
    suspend fun getMessagesBefore(userId: String?, dialogueId: String?, msgId: String?, limit: Int): ArrayList<MessageTable>?
    suspend fun getMessagesAfter(userId: String?, dialogueId: String?, msgId: String?, limit: Int): ArrayList<MessageTable>?
    suspend fun getMessageById(userId: String?, msgId: String?): MessageTable?
    fun getMessage(userId: String?, msgId: String?): MessageTable?
    fun countMessages(userId: String, dialogueId: String?): Int
    suspend fun deleteMessagesByDialogue(userId: String, dialogueId: String)
    /**
     * Takes only a time and no user, unlike the other deletes, which are scoped to a user.
     */
    suspend fun clearBeforeTime(time: Long)
    suspend fun markOldestAsGaps()
    suspend fun updateMessage(message: MessageTable)
}
