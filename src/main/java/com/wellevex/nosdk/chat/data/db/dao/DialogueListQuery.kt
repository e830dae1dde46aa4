/*
 * Runs a prepared contact query and turns every row it returns into a ContactTable, keeping the
 * cursor's order. The DAO passes in its database and a pooled RoomSQLiteQuery with its arguments
 * already bound. call() runs the query and looks up the ten column indexes once. It then walks the
 * cursor, building one entity per row and adding it to the list. The cursor is closed and the
 * query is released back to Room's pool in every case, so each instance can be used only once.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.ContactTable
import java.util.concurrent.Callable

internal class DialogueListQuery(val dao: ContactDaoImpl, val query:RoomSQLiteQuery):
    Callable<ArrayList<ContactTable>> {
    override fun call(): ArrayList<ContactTable> {
        // No copy is made and no cancellation signal is passed, so the cursor reads directly and
        // cannot be cancelled from here.
        val cursor = DBUtil.query(dao.database, query, false, null)
        return try {
            // The indexes are looked up once, before the loop, and every row reuses them instead
            // of searching by name each time. A missing column throws here, before any row is
            // built.
            val _cursorIndexOfDialogueId =
                CursorUtil.getColumnIndexOrThrow(cursor, "dialogue_id")
            val _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id")
            val _cursorIndexOfMsgTo = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to")
            val _cursorIndexOfMsgType =
                CursorUtil.getColumnIndexOrThrow(cursor, "msg_type")
            val _cursorIndexOfLastMsgId =
                CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id")
            val _cursorIndexOfLastMsgFrom =
                CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_from")
            val _cursorIndexOfLastMsg =
                CursorUtil.getColumnIndexOrThrow(cursor, "last_msg")
            val _cursorIndexOfLastMsgTime =
                CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_time")
            val _cursorIndexOfUnreadNum =
                CursorUtil.getColumnIndexOrThrow(cursor, "unread_num")
            val _cursorIndexOfMsgExtra =
                CursorUtil.getColumnIndexOrThrow(cursor, "msg_extra")
            // The list is sized to the row count so that adding rows never makes it grow. A
            // five-row cursor starts the list with capacity 5. No rows give an empty list, never
            // null.
            val _result = ArrayList<ContactTable>(cursor.getCount())
            // The cursor starts before the first row, so moveToNext lands on row 0 first. It
            // returns false after the last row, which ends the loop.
            while (cursor.moveToNext()) {
                val _item: ContactTable
                _item = ContactTable()
                val _tmpDialogueId: String
                _tmpDialogueId = cursor.getString(_cursorIndexOfDialogueId)
                _item.dialogueId = _tmpDialogueId
                val _tmpUserId: String
                _tmpUserId = cursor.getString(_cursorIndexOfUserId)
                _item.userId = _tmpUserId
                val _tmpMsgTo: String
                _tmpMsgTo = cursor.getString(_cursorIndexOfMsgTo)
                _item.msgTo = _tmpMsgTo
                val _tmpMsgType: String
                _tmpMsgType = cursor.getString(_cursorIndexOfMsgType)
                _item.msgType = _tmpMsgType
                val _tmpLastMsgId: String
                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId)
                _item.lastMsgId = _tmpLastMsgId
                val _tmpLastMsgFrom: String
                _tmpLastMsgFrom = cursor.getString(_cursorIndexOfLastMsgFrom)
                _item.lastMsgFrom = _tmpLastMsgFrom
                val _tmpLastMsg: String
                _tmpLastMsg = cursor.getString(_cursorIndexOfLastMsg)
                _item.lastMsg = _tmpLastMsg
                _item.lastMsgTime = cursor.getLong(_cursorIndexOfLastMsgTime)
                _item.unreadNum = cursor.getInt(_cursorIndexOfUnreadNum)
                val _tmpMsgExtra: String
                _tmpMsgExtra = cursor.getString(_cursorIndexOfMsgExtra)
                _item.msgExtra = _tmpMsgExtra
                _result.add(_item)
            }
            _result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
