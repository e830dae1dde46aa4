/*
 * Turns the rows of a prepared message query into MessageTable objects. MessageDaoImpl builds and
 * binds the RoomSQLiteQuery, and this Callable runs it against dao.database when called. It closes
 * the cursor and releases the query itself, so it owns the query once it is created.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import java.util.concurrent.Callable

/**
 * Uses the DAO only to reach its database; the query must already have all its arguments bound.
 */
class MessageQueryCallable2(val dao: MessageDaoImpl, val query: RoomSQLiteQuery) : Callable<ArrayList<MessageTable>> {

    override fun call(): ArrayList<MessageTable> {
        val database = dao.database
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // Indices are resolved by column name, so the mapping below does not depend on the
            // column order of select *.
            val msgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_id")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id")
            val dialogueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dialogue_id")
            val msgFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from")
            val msgToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to")
            val msgTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_type")
            val msgTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_time")
            val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
            val continuousFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "continuous_flag")
            val msgExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_extra")

            // The list is presized to cursor.count: a cursor of 3 rows gives capacity 3 and three
            // loop passes, and an empty cursor gives an empty list, never null.
            val resultList = ArrayList<MessageTable>(cursor.count).apply {
                // moveToNext starts from before the first row, so the first call lands on row 0.
                while (cursor.moveToNext()) {
                    add(MessageTable().apply {
                        msgId = cursor.getString(msgIdIndex)
                        userId = cursor.getString(userIdIndex)
                        dialogueId = cursor.getString(dialogueIdIndex)
                        msgFrom = cursor.getString(msgFromIndex)
                        msgTo = cursor.getString(msgToIndex)
                        msgType = cursor.getString(msgTypeIndex)
                        msgTime = cursor.getLong(msgTimeIndex)
                        content = cursor.getString(contentIndex)
                        continuousFlag = cursor.getInt(continuousFlagIndex)
                        msgExtra = cursor.getString(msgExtraIndex)
                    })
                }
            }

            return resultList
        } finally {
            // Runs even if mapping throws; after release the query must not be used again, so each
            // instance serves one call.
            cursor.close()
            query.release()
        }
    }
}
