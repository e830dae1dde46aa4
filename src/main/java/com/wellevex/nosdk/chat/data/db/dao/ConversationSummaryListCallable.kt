/*
 * Runs a prepared Room query against the DAO's database and maps every row of its result into a
 * new AckEntity, returned in row order. The cursor is closed and the query released in finally,
 * whether mapping succeeds or throws.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.AckEntity
import java.util.concurrent.Callable

class ConversationSummaryListCallable(private val dao: AckDaoImpl, private val query: RoomSQLiteQuery) :
    Callable<MutableList<AckEntity>> {

    override fun call(): MutableList<AckEntity> {
        val _cursor = DBUtil.query(dao.database, query, false, null)
        try {
            val _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")
            val _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id")
            val _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id")
            val _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num")
            // The capacity is the row count; an empty result yields an empty list, never null.
            val _result = ArrayList<AckEntity>(_cursor.count)
            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // the first one included.
            while (_cursor.moveToNext()) {
                val _item: AckEntity = AckEntity()
                _item.userId = _cursor.getString(_cursorIndexOfUserId)
                _item.dialogueId = _cursor.getString(_cursorIndexOfDialogueId)
                _item.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId)
                _item.num = _cursor.getInt(_cursorIndexOfNum)
                _result.add(_item)
            }
            return _result
        } finally {
            _cursor.close()
            query.release()
        }
    }
}
