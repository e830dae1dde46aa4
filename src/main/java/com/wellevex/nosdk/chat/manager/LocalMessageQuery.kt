/*
 * Reads stored messages for one dialogue of the logged-in user, relative to a flag message ID, and
 * hands them to a ReversingEventCallback. Because the class is a suspend function type, an
 * instance can be passed wherever a block taking a CoroutineScope is expected. GT and LT build a
 * raw Room query with a strict comparison and execute it through CoroutinesRoom. GTE and LTE go
 * through the DAO's getMessagesAfter and getMessagesBefore. Each row's content is Base64-decoded
 * and AES-decrypted before it is copied into a Message.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.nosdk.chat.callback.ErrorCodes
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.nosdk.chat.ReversingEventCallback
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.Message
import com.wellevex.nosdk.chat.bean.QueryCondition
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.dao.MessageDao
import com.wellevex.nosdk.chat.data.db.dao.MessageDaoImpl
import com.wellevex.nosdk.chat.data.db.dao.MessageQueryCallable2
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import kotlinx.coroutines.CoroutineScope

internal class LocalMessageQuery(
    private val condition: QueryCondition,
    private val dialogueId: String?,
    private val msgId: String?,
    private val limit: Int,
    private val callback: ReversingEventCallback<Message>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used; run holds all the work.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Results go only through the callback. A null or empty result reports 50003, and an
     * exception is printed and also reports 50003.
     */
    suspend fun run() {
        try {
            val userId: String? = GlobalConfig.loginParam.userId
            val messageDao: MessageDao? = ChatDatabaseHolder.instance?.getConversationDao()
            // Every branch yields null when no DAO is available, and the null is then reported as
            // an empty result.
            val tableList: List<MessageTable>? = when (condition) {
                QueryCondition.GT -> {
                    if (messageDao != null) {
                        // The cast requires the DAO to be MessageDaoImpl. Any other type throws
                        // here, and the catch below takes it and reports the failure.
                        val daoImpl = messageDao as MessageDaoImpl
                        // The placeholders are user_id, dialogue_id, the msg_id bound and the row
                        // count. Ascending order returns the rows right after msgId; for example,
                        // a msgId of "100" with a limit of 20 gives up to 20 rows whose msg_id is
                        // above "100", oldest first.
                        val query = RoomSQLiteQuery.acquire(
                            "select * from message_table where user_id=? and dialogue_id=? and msg_id > ? order by msg_id asc limit ? ",
                            4
                        )
                        // A null value is bound as SQL NULL, and "= NULL" never matches in SQL, so
                        // a missing user or dialogue returns no rows and ends in the empty-result
                        // failure.
                        if (userId == null) {
                            query.bindNull(1)
                        } else {
                            query.bindString(1, userId)
                        }
                        if (dialogueId == null) {
                            query.bindNull(2)
                        } else {
                            query.bindString(2, dialogueId)
                        }
                        if (msgId == null) {
                            query.bindNull(3)
                        } else {
                            query.bindString(3, msgId)
                        }
                        // The limit is widened to Long because bindLong takes one.
                        query.bindLong(4, limit.toLong())
                        val signal = DBUtil.createCancellationSignal()
                        // The false argument runs the read outside a transaction, and the
                        // cancellation signal lets coroutine cancellation abort the running query.
                        CoroutinesRoom.execute(daoImpl.database, false, signal!!, MessageQueryCallable2(daoImpl, query))
                    } else {
                        null
                    }
                }

                QueryCondition.GTE -> {
                    messageDao?.getMessagesAfter(userId, dialogueId, msgId, limit)
                }

                QueryCondition.LT -> {
                    if (messageDao != null) {
                        val daoImpl = messageDao as MessageDaoImpl
                        // This is the same as GT except for the comparison and the order.
                        // Descending order returns the nearest older messages first; for example,
                        // a msgId of "100" with a limit of 20 gives up to 20 rows below "100",
                        // newest first.
                        val query = RoomSQLiteQuery.acquire(
                            "select * from message_table where user_id=? and dialogue_id=? and msg_id < ? order by msg_id desc limit ? ",
                            4
                        )
                        if (userId == null) {
                            query.bindNull(1)
                        } else {
                            query.bindString(1, userId)
                        }
                        if (dialogueId == null) {
                            query.bindNull(2)
                        } else {
                            query.bindString(2, dialogueId)
                        }
                        if (msgId == null) {
                            query.bindNull(3)
                        } else {
                            query.bindString(3, msgId)
                        }
                        query.bindLong(4, limit.toLong())
                        val signal = DBUtil.createCancellationSignal()
                        CoroutinesRoom.execute(daoImpl.database, false, signal!!, MessageQueryCallable2(daoImpl, query))
                    } else {
                        null
                    }
                }

                QueryCondition.LTE -> {
                    messageDao?.getMessagesBefore(userId, dialogueId, msgId, limit)
                }
            }
            // After this check the compiler treats tableList as non-null, which the loop below
            // relies on.
            if (tableList.isNullOrEmpty()) {
                callback.onFailed(ErrorCodes.DATA_EMPTY, "Local no data.")
                return
            }
            val dataList = ArrayList<Message>()
            tableList.forEach {
                Message().apply {
                    this.dialogueID = it.dialogueId
                    this.id = it.msgId
                    // Content is stored encrypted and Base64-encoded, so it is decoded to bytes
                    // first and then decrypted with the bytes of GlobalConfig.dbAESKey.
                    this.content = SecurityUtils.getAES128Decode(
                        GlobalConfig.dbAESKey.toByteArray(),
                        SecurityUtils.safeBase64DecodeToBytes(it.content)
                    )
                    this.msgFrom = it.msgFrom
                    this.msgTo = it.msgTo
                    this.time = it.msgTime
                    this.msgType = it.msgType
                    this.msgExtra = it.msgExtra
                    dataList.add(this)
                }
            }
            // dataList keeps the row order produced by the query branch that ran.
            callback.onSuccess(dataList)
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are reported with the same code as an empty result; the exception message
            // is used when present.
            callback.onFailed(ErrorCodes.DATA_EMPTY, e.message ?: "Local no data.")
            return
        }
    }
}
