/*
 * Runs a prepared Room query against the DAO's database and maps each row into a fresh
 * MessageTable, collecting them in row order. All ten column indexes are resolved by name once,
 * before the row loop, so the select may list the columns in any order but must include every one,
 * or getColumnIndexOrThrow throws. The cursor and the query are freed in finally, after which the
 * query is back in Room's pool and must not be run again.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import java.util.concurrent.Callable

class MessageListCallable(private val dao: MessageDaoImpl, private val query: RoomSQLiteQuery) :
    Callable<List<MessageTable?>?> {

    override fun call(): List<MessageTable?>? {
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
            // Although the return type is nullable, this returns a list whenever it does not
            // throw; an empty result gives an empty list.
            val _result = ArrayList<MessageTable?>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: MessageTable = MessageTable()
                _item.msgId = _cursor.getString(_cursorIndexOfMsgId)
                _item.userId = _cursor.getString(_cursorIndexOfUserId)
                _item.dialogueId = _cursor.getString(_cursorIndexOfDialogueId)
                _item.msgFrom = _cursor.getString(_cursorIndexOfMsgFrom)
                _item.msgTo = _cursor.getString(_cursorIndexOfMsgTo)
                _item.msgType = _cursor.getString(_cursorIndexOfMsgType)
                // msg_time is read as a long and continuous_flag as an int; on Android's SQLite
                // cursor a SQL NULL in either reads as 0, while NULL text columns come back as
                // null.
                _item.msgTime = _cursor.getLong(_cursorIndexOfMsgTime)
                _item.content = _cursor.getString(_cursorIndexOfContent)
                _item.continuousFlag = _cursor.getInt(_cursorIndexOfContinuousFlag)
                _item.msgExtra = _cursor.getString(_cursorIndexOfMsgExtra)
                _result.add(_item)
            }
            return _result
        } finally {
            // This runs even when mapping throws, so the cursor does not leak and the pooled query
            // is returned.
            _cursor.close()
            query.release()
        }
    }
}
