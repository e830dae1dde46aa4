/*
 * Executes one prepared Room query and maps each result row to a new MessageTable. It follows the
 * same steps as ContactQueryCallable, except that it reads through daoImpl.database. Because the
 * statement is released in the finally block, one instance serves a single call.
 */
package com.wellevex.nosdk.chat.data.db.dao

import android.database.Cursor

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import com.wellevex.nosdk.chat.data.db.table.MessageTable

import java.util.concurrent.Callable

class MessageQueryCallable(private val daoImpl: MessageDaoImpl,private val _statement:RoomSQLiteQuery) : Callable<List<MessageTable?>> {
    override fun call(): List<MessageTable> {
        // false means no copy of the cursor is made, and null means the query cannot be cancelled
        // through a signal.
        val _cursor: Cursor = DBUtil.query(daoImpl.database, _statement, false, null)
        try {
            // Indexes are resolved once before the loop. A column missing from the query makes
            // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
            val _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id")
            val _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")
            val _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id")
            val _cursorIndexOfMsgFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_from")
            val _cursorIndexOfMsgTo = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_to")
            val _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type")
            val _cursorIndexOfMsgTime = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_time")
            val _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
            val _cursorIndexOfContinuousFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "continuous_flag")
            val _cursorIndexOfMsgExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_extra")
            // The initial capacity equals the number of rows. An empty result returns an empty
            // list.
            val _result: MutableList<MessageTable> = ArrayList<MessageTable>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item = MessageTable()
                // The text fields are non-null. Through !!, a NULL stored in msg_id, user_id,
                // dialogue_id, msg_from, msg_to, msg_type, content or msg_extra throws
                // NullPointerException and drops every row read so far.
                _item.msgId =
                    (if (_cursor.isNull(_cursorIndexOfMsgId)) null else _cursor.getString(
                        _cursorIndexOfMsgId
                    ))!!
                _item.userId =
                    (if (_cursor.isNull(_cursorIndexOfUserId)) null else _cursor.getString(
                        _cursorIndexOfUserId
                    ))!!
                _item.dialogueId =
                    (if (_cursor.isNull(_cursorIndexOfDialogueId)) null else _cursor.getString(
                        _cursorIndexOfDialogueId
                    ))!!
                _item.msgFrom =
                    (if (_cursor.isNull(_cursorIndexOfMsgFrom)) null else _cursor.getString(
                        _cursorIndexOfMsgFrom
                    ))!!
                _item.msgTo = (if (_cursor.isNull(_cursorIndexOfMsgTo)) null else _cursor.getString(
                    _cursorIndexOfMsgTo
                ))!!
                _item.msgType =
                    (if (_cursor.isNull(_cursorIndexOfMsgType)) null else _cursor.getString(
                        _cursorIndexOfMsgType
                    ))!!
                // The two numeric columns skip the isNull check and are read directly as long and
                // int.
                _item.msgTime = _cursor.getLong(_cursorIndexOfMsgTime)
                _item.content = (if (_cursor.isNull(_cursorIndexOfContent)) null else _cursor.getString(_cursorIndexOfContent))!!
                _item.continuousFlag = _cursor.getInt(_cursorIndexOfContinuousFlag)
                _item.msgExtra = (if (_cursor.isNull(_cursorIndexOfMsgExtra)) null else _cursor.getString(_cursorIndexOfMsgExtra))!!
                _result.add(_item)
            }
            return _result
        } finally {
            // Cleanup sits in finally, so it runs after the return value is built and also after
            // any exception thrown while reading.
            _cursor.close()
            _statement.release()
        }
    }
}
