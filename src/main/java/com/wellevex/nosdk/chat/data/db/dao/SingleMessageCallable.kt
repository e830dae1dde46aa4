/*
 * Runs a prepared Room query against the DAO's database and maps the first result row into a
 * MessageTable, or returns null when the query matches nothing. All ten column indexes are
 * resolved by name before the row is read, so a query that omits any of them throws even on an
 * empty result. The cursor is closed and the query released in finally, after which the query is
 * back in Room's pool and must not be executed again.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import java.util.concurrent.Callable

class SingleMessageCallable(private val dao: MessageDaoImpl, private val query: RoomSQLiteQuery) :
    Callable<MessageTable?> {

    override fun call(): MessageTable? {
        val _cursor = DBUtil.query(dao.database, query, false, null)
        try {
            val _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id")
            val _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")
            val _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id")
            val _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_from")
            val _cursorIndexOfMsgTo = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_to")
            val _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type")
            val _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time")
            val _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfContinuousFlag =
                CursorUtil.getColumnIndexOrThrow(_cursor, "continuous_flag")
            val _cursorIndexOfMsgExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_extra")
            val _result: MessageTable?
            if (_cursor.moveToFirst()) {
                val _tmpNote: MessageTable = MessageTable()
                _tmpNote.msgId = _cursor.getString(_cursorIndexOfMsgId)
                _tmpNote.userId = _cursor.getString(_cursorIndexOfUserId)
                _tmpNote.dialogueId = _cursor.getString(_cursorIndexOfDialogueId)
                _tmpNote.msgFrom = _cursor.getString(_cursorIndexOfMsgFrom)
                _tmpNote.msgTo = _cursor.getString(_cursorIndexOfMsgTo)
                _tmpNote.msgType = _cursor.getString(_cursorIndexOfMsgType)
                // msg_time and continuous_flag read as 0 when the column holds SQL NULL on
                // Android's SQLite cursor; text columns read as null.
                _tmpNote.msgTime = _cursor.getLong(_cursorIndexOfMsgTime)
                _tmpNote.content = _cursor.getString(_cursorIndexOfContent)
                _tmpNote.continuousFlag = _cursor.getInt(_cursorIndexOfContinuousFlag)
                _tmpNote.msgExtra = _cursor.getString(_cursorIndexOfMsgExtra)
                _result = _tmpNote
            } else {
                _result = null
            }
            return _result
        } finally {
            // Runs on success, on an empty result and on any exception, so the cursor never stays
            // open.
            _cursor.close()
            query.release()
        }
    }
}
