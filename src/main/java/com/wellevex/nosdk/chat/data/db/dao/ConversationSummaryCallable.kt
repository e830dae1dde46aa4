/*
 * Runs a prepared Room query against the DAO's database and turns the first row of its result into
 * an AckEntity, or returns null when the result is empty. Column positions are looked up by name
 * before the row is read, and the finally block closes the cursor and releases the query whether
 * the mapping succeeds or throws.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.AckEntity
import java.util.concurrent.Callable

class ConversationSummaryCallable(private val dao: AckDaoImpl, private val query: RoomSQLiteQuery) :
    Callable<AckEntity?> {

    override fun call(): AckEntity? {
        val _cursor = DBUtil.query(dao.database, query, false, null)
        try {
            val _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")
            val _cursorIndexOfDialogueId = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogue_id")
            val _cursorIndexOfLastMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_id")
            val _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num")
            val _result: AckEntity?
            if (_cursor.moveToFirst()) {
                val _tmpNote: AckEntity = AckEntity()
                _tmpNote.userId = _cursor.getString(_cursorIndexOfUserId)
                _tmpNote.dialogueId = _cursor.getString(_cursorIndexOfDialogueId)
                _tmpNote.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId)
                _tmpNote.num = _cursor.getInt(_cursorIndexOfNum)
                _result = _tmpNote
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            query.release()
        }
    }
}
