/*
 * Implements the message DAO against the chat Room database. Blocking methods run their SQL on the
 * calling thread, while suspend methods hand a Callable to CoroutinesRoom, which runs the work on
 * Room's executor. The read queries share one pattern: acquire a pooled RoomSQLiteQuery, bind its
 * arguments by 1-based position, create a cancellation signal, and let a callable map the rows and
 * release the query. Writes use adapters and statements built once for each DAO, and the callables
 * that run them are given this instance. Suspend writes pass true so they run inside a
 * transaction, and reads pass false.
 */
package com.wellevex.nosdk.chat.data.db.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl
import com.wellevex.nosdk.chat.data.db.table.MessageTable

class MessageDaoImpl(@JvmField val database: ChatDatabase_Impl) : MessageDao {

    /**
     * These adapters and statements are created once, each with the same database, and kept for
     * the life of this DAO instead of being rebuilt on every call.
     */
    @JvmField val insertionAdapter: MessageInsertAdapter = MessageInsertAdapter(database)

    @JvmField val updateAdapter: MessageUpdateAdapter = MessageUpdateAdapter(database)

    @JvmField val deleteAdapter: MessageDeleteByUserAndDialogueStatement = MessageDeleteByUserAndDialogueStatement(database)

    @JvmField val clearAdapter: MessageDeleteBeforeTimeStatement = MessageDeleteBeforeTimeStatement(database)

    @JvmField val resetContinuousFlagStatement: MessageResetContinuousFlagStatement = MessageResetContinuousFlagStatement(
        database)

    val deleteAdapter2: MessageDeleteByUserAndIdStatement = MessageDeleteByUserAndIdStatement(
        database)

    /**
     * This insert runs synchronously on the caller's thread and returns the id reported by the
     * insert adapter.
     */
    override fun insert(message: MessageTable): Long? {
        // This is Room's guard against blocking access from a coroutine context that was inherited
        // from a suspending transaction.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val _result = insertionAdapter.insertAndReturnId(message)
            // This line is reached only if the insert did not throw. Without it, endTransaction
            // would roll the insert back.
            database.setTransactionSuccessful()
            return _result
        }finally {
            database.endTransaction()
        }
    }

    /**
     * The whole list is handed to one callable that runs inside a single write transaction.
     */
    override suspend fun insertList(list: ArrayList<MessageTable>) = CoroutinesRoom.execute(database, true, MessageInsertListCallable(this, list))

    /**
     * Returns the newest page, with rows sorted on msg_id in descending order rather than on
     * msg_time. At most limit rows come back.
     */
    override suspend fun getLatestMessages(userId: String?, dialogueId: String?, limit: Int): ArrayList<MessageTable>? {
        val _sql: String =
            "select * from message_table where user_id=? and dialogue_id=? order by msg_id desc limit ? "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        // A null id is bound as SQL NULL, and user_id = NULL is never true. So a null userId or
        // dialogueId gives no rows rather than all of them.
        if (userId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, userId)
        }
        _argIndex = 2
        if (dialogueId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, dialogueId)
        }
        _argIndex = 3
        _statement.bindLong(_argIndex, limit.toLong())
        // Room receives this signal so that cancelling the calling coroutine also cancels the
        // running query.
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database,false, _cancellationSignal!!, MessageQueryCallable2(this, _statement))
    }

    /**
     * Same as getLatestMessages but in ascending order, so it returns the oldest limit messages
     * first.
     */
    override suspend fun getEarliestMessages(userId: String?, dialogueId: String?, limit: Int): ArrayList<MessageTable>? {
        val _sql: String =
            "select * from message_table where user_id=? and dialogue_id=? order by msg_id asc limit ? "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        var _argIndex: Int = 1
        if (userId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, userId)
        }
        _argIndex = 2
        if (dialogueId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, dialogueId)
        }
        _argIndex = 3
        _statement.bindLong(_argIndex, limit.toLong())
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database,false, _cancellationSignal!!, MessageQueryCallable2(this, _statement))
    }

    /**
     * Pages backwards from an anchor id. The comparison is <=, so the anchor itself is included.
     * With limit 20 and the anchor present, the result is the anchor plus up to 19 older ids,
     * newest first.
     */
    override suspend fun getMessagesBefore(userId: String?, dialogueId: String?, msgId: String?, limit: Int): ArrayList<MessageTable>? {
        val _sql: String =
            "select * from message_table where user_id=? and dialogue_id=? and msg_id <= ? order by msg_id desc limit ? "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        var _argIndex: Int = 1
        if (userId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, userId)
        }
        _argIndex = 2
        if (dialogueId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, dialogueId)
        }
        _argIndex = 3
        if (msgId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, msgId)
        }
        _argIndex = 4
        _statement.bindLong(_argIndex, limit.toLong())
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database,false, _cancellationSignal!!, MessageQueryCallable2(this, _statement))
    }

    /**
     * Pages forward from the anchor, in ascending msg_id order. The comparison is >=, so a caller
     * that passes the last id it already holds gets that row back first.
     */
    override suspend fun getMessagesAfter(userId: String?, dialogueId: String?, msgId: String?, limit: Int): ArrayList<MessageTable>? {
        val _sql: String =
            "select * from message_table where user_id=? and dialogue_id=? and msg_id >= ? order by msg_id asc limit ? "
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        var _argIndex: Int = 1
        if (userId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, userId)
        }
        _argIndex = 2
        if (dialogueId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, dialogueId)
        }
        _argIndex = 3
        if (msgId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, msgId)
        }
        _argIndex = 4
        _statement.bindLong(_argIndex, limit.toLong())
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database,false, _cancellationSignal!!, MessageQueryCallable2(this, _statement))
    }

    /**
     * Filters on user and msg_id only, not on dialogue. SingleMessageCallable maps the result.
     */
    override suspend fun getMessageById(userId: String?, msgId: String?): MessageTable? {
        val _sql: String =
            "select * from message_table where user_id=? and msg_id=?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        if (userId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, userId)
        }
        _argIndex = 2
        if (msgId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, msgId)
        }
        val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
        return CoroutinesRoom.execute(database,false, _cancellationSignal!!, SingleMessageCallable(this, _statement))
    }

    /**
     * A blocking counterpart of getMessageById that maps the row itself on the caller's thread
     * instead of using a callable.
     */
    override fun getMessage(userId: String?, msgId: String?): MessageTable? {
        val _sql: String =
            "select * from message_table where user_id=? and msg_id=?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        if (userId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, userId)
        }
        _argIndex = 2
        if (msgId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, msgId)
        }
        database.assertNotSuspendingTransaction()
        // No copy is made and no cancellation signal is passed, so this read cannot be cancelled
        // once it starts.
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
            val _cursorIndexOfMsgId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id")
            val _cursorIndexOfUserId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")
            val _cursorIndexOfDialogueId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id")
            val _cursorIndexOfMsgFrom: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_from")
            val _cursorIndexOfMsgTo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_to")
            val _cursorIndexOfMsgType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type")
            val _cursorIndexOfMsgTime: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time")
            val _cursorIndexOfContent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfContinuousFlag: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "continuous_flag")
            val _cursorIndexOfMsgExtra: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_extra")
            val _result: MessageTable?
            if (_cursor.moveToFirst()) {
                _result = MessageTable()
                val _tmpMsgId: String
                _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId)
                _result.msgId = _tmpMsgId
                val _tmpUserId: String
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId)
                _result.userId = _tmpUserId
                val _tmpDialogueId: String
                _tmpDialogueId = _cursor.getString(_cursorIndexOfDialogueId)
                _result.dialogueId = _tmpDialogueId
                val _tmpMsgFrom: String
                _tmpMsgFrom = _cursor.getString(_cursorIndexOfMsgFrom)
                _result.msgFrom = _tmpMsgFrom
                val _tmpMsgTo: String
                _tmpMsgTo = _cursor.getString(_cursorIndexOfMsgTo)
                _result.msgTo = _tmpMsgTo
                val _tmpMsgType: String
                _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType)
                _result.msgType = _tmpMsgType
                _result.msgTime = _cursor.getLong(_cursorIndexOfMsgTime)
                val _tmpContent: String
                _tmpContent = _cursor.getString(_cursorIndexOfContent)
                _result.content = _tmpContent
                _result.continuousFlag = _cursor.getInt(_cursorIndexOfContinuousFlag)
                val _tmpMsgExtra: String
                _tmpMsgExtra = _cursor.getString(_cursorIndexOfMsgExtra)
                _result.msgExtra = _tmpMsgExtra
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * userId is non-null and is bound directly. dialogueId may be null, and a null value matches
     * no row, so the count is 0.
     */
    override fun countMessages(userId: String, dialogueId: String?): Int {
        val _sql: String =
            "select count(*) from message_table where user_id=? and dialogue_id=?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, userId)
        _argIndex = 2
        if (dialogueId == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, dialogueId)
        }
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
            val _result: Int
            // count(*) always returns exactly one row, so the 0 fallback only covers a cursor that
            // has no rows at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0)
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Each write below runs its callable in a Room write transaction on Room's executor and
     * suspends until the work completes.
     */
    override suspend fun deleteMessagesByDialogue(userId: String, dialogueId: String) {
        CoroutinesRoom.execute(database, true, DeleteByStringPairCallable(this, userId, dialogueId))
    }

    override suspend fun clearBeforeTime(time: Long) {
        CoroutinesRoom.execute(database, true, DeleteByLongCallable(this, time))
    }

    /**
     * Runs ResetContinuousFlagCallable inside a write transaction. It takes no arguments, so it is
     * not limited to one user or dialogue by anything bound here.
     */
    override suspend fun markOldestAsGaps() {
        CoroutinesRoom.execute(database, true, ResetContinuousFlagCallable(this))
    }

    /**
     * Returns whatever MessageUpdateCallable produces once the transaction completes.
     */
    override suspend fun updateMessage(message: MessageTable) = CoroutinesRoom.execute(database, true, MessageUpdateCallable(this, message))

}
