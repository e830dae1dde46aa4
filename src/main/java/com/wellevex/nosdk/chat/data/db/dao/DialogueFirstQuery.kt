/*
 * Runs a prepared contact query once and maps only its first row into a ContactTable, or returns
 * null when the query matches nothing. The DAO supplies its database and a pooled RoomSQLiteQuery
 * whose arguments are already bound. call() runs the query, looks up each column index by name,
 * copies the ten columns into a new entity, then closes the cursor and returns the query to Room's
 * pool. The query is released at the end of call(), so each instance can run only once, and the
 * caller must not touch the query afterwards.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.ContactTable
import java.util.concurrent.Callable

internal class DialogueFirstQuery(val dao: ContactDaoImpl, val query:RoomSQLiteQuery):
    Callable<ContactTable?> {
    override fun call(): ContactTable? {
        // maybeCopy is false and no cancellation signal is passed, so the cursor reads the
        // database directly and this read cannot be cancelled from here.
        val cursor = DBUtil.query(dao.database, query, false, null)
        return try {
            // Indexes are found by column name, so the order of columns in the query does not
            // matter. A missing column throws before any row is read.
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
            val _result: ContactTable?
            if (cursor.moveToFirst()) {
                _result = ContactTable()
                val _tmpDialogueId: String
                _tmpDialogueId = cursor.getString(_cursorIndexOfDialogueId)
                _result.dialogueId = _tmpDialogueId
                val _tmpUserId: String
                _tmpUserId = cursor.getString(_cursorIndexOfUserId)
                _result.userId = _tmpUserId
                val _tmpMsgTo: String
                _tmpMsgTo = cursor.getString(_cursorIndexOfMsgTo)
                _result.msgTo = _tmpMsgTo
                val _tmpMsgType: String
                _tmpMsgType = cursor.getString(_cursorIndexOfMsgType)
                _result.msgType = _tmpMsgType
                val _tmpLastMsgId: String
                _tmpLastMsgId = cursor.getString(_cursorIndexOfLastMsgId)
                _result.lastMsgId = _tmpLastMsgId
                val _tmpLastMsgFrom: String
                _tmpLastMsgFrom = cursor.getString(_cursorIndexOfLastMsgFrom)
                _result.lastMsgFrom = _tmpLastMsgFrom
                val _tmpLastMsg: String
                _tmpLastMsg = cursor.getString(_cursorIndexOfLastMsg)
                _result.lastMsg = _tmpLastMsg
                // The time is read as a long and the unread count as an int, while every other
                // column is read as a string.
                _result.lastMsgTime = cursor.getLong(_cursorIndexOfLastMsgTime)
                _result.unreadNum = cursor.getInt(_cursorIndexOfUnreadNum)
                val _tmpMsgExtra: String
                _tmpMsgExtra = cursor.getString(_cursorIndexOfMsgExtra)
                _result.msgExtra = _tmpMsgExtra
            } else {
                _result = null
            }
            _result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
