/*
 * Reads and writes contact_table rows as ContactTable objects. The blocking calls, insertContact
 * and findContact, run on the caller's thread after asserting that no suspending transaction is
 * open. The suspend calls hand a Callable to CoroutinesRoom.execute, which runs it on Room's
 * executor, inside a transaction when its second argument is true. Reads acquire a pooled
 * RoomSQLiteQuery and bind arguments from index 1.
 */
package com.wellevex.nosdk.chat.data.db.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl
import com.wellevex.nosdk.chat.data.db.table.ContactTable

class ContactDaoImpl(@JvmField val database: ChatDatabase_Impl) : ContactDao {
    /**
     * Shared by every insertContact call.
     */
    @JvmField val contactInsertionAdapter = ContactInsertAdapter(database)

    init {
        ContactUpdateAdapter(database)
    }

    @JvmField val contactUpdateAdapter = ContactSetUnreadZeroStatement(database)
    @JvmField val contactDeleteAdapter = ContactDeleteStatement(database)

    /**
     * Returns the row id from the adapter. setTransactionSuccessful runs only after the insert
     * returns, so a throwing insert leaves the transaction unmarked and endTransaction rolls it
     * back.
     */
    override fun insertContact(contact: ContactTable): Long? {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        return try {
            val insertId = contactInsertionAdapter.insertAndReturnId(contact)
            database.setTransactionSuccessful()
            insertId
        } finally {
            database.endTransaction()
        }
    }

    override suspend fun getContactAsync(userId: String?, dialogueId: String?): ContactTable? {
        val query = RoomSQLiteQuery.acquire("select * from contact_table where user_id=? and dialogue_id=?", 2)
        // A null argument is bound as SQL NULL, and user_id=NULL is never true, so a null userId
        // or dialogueId matches no row.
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

        // false runs this read outside a transaction; the cancellation signal lets a cancelled
        // coroutine abort the running query.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal()!!, DialogueFirstQuery(this, query))
    }

    override suspend fun replaceContacts(list: ArrayList<ContactTable>) {
        // true wraps the callable in one transaction, so its writes are committed or rolled back
        // together.
        CoroutinesRoom.execute(database, true, ContactInsertListCallable(this, list))
    }

    override suspend fun deleteContact(userId: String, dialogueId: String?): Int {
        return CoroutinesRoom.execute(database, true, ContactDeleteCallable(this, userId, dialogueId))
    }

    override suspend fun deleteContactAsync(userId: String, dialogueId: String?): Int {
        return CoroutinesRoom.execute(database, true, MessageDeleteByUserAndDialogueCallable(this, userId, dialogueId))
    }

    override suspend fun getContactsByUser(userId: String?): List<ContactTable> {
        // Newest conversation comes first: rows with last_msg_time 300, 100 and 200 come back as
        // 300, 200, 100.
        val query = RoomSQLiteQuery.acquire("select * from contact_table where user_id=? order by last_msg_time desc", 1)
        if (userId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, userId)
        }

        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal()!!, DialogueListQuery(this, query))
    }

    override fun findContact(userId: String, dialogueId: String?): ContactTable? {
        val query = RoomSQLiteQuery.acquire("select * from contact_table where user_id=? and dialogue_id=?", 2)
        // userId is non-null here, so it is bound directly; only dialogueId can become NULL, which
        // then matches no row.
        query.bindString(1, userId)
        if (dialogueId == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, dialogueId)
        }

        database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(database, query, false, null)
        try {
            // Column positions are found by name before any row is read; getColumnIndexOrThrow
            // throws if the result lacks a column.
            val dialogueIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dialogue_id")
            val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id")
            val msgToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to")
            val msgTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_type")
            val lastMsgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_id")
            val fromMsgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_from")
            val lastMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg")
            val lastMsgTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_msg_time")
            val unreadNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread_num")
            val msgExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "msg_extra")

            // Only the first matching row is mapped, and any further rows are ignored; an empty
            // result gives null.
            return if (cursor.moveToFirst()) {
                ContactTable().apply {
                    this.dialogueId = cursor.getString(dialogueIdIndex)
                    this.userId = cursor.getString(userIdIndex)
                    msgTo = cursor.getString(msgToIndex)
                    msgType = cursor.getString(msgTypeIndex)
                    lastMsgId = cursor.getString(lastMsgIdIndex)
                    lastMsgFrom = cursor.getString(fromMsgIdIndex)
                    lastMsg = cursor.getString(lastMsgIndex)
                    lastMsgTime = cursor.getLong(lastMsgTimeIndex)
                    unreadNum = cursor.getInt(unreadNumIndex)
                    msgExtra = cursor.getString(msgExtraIndex)
                }
            } else {
                null
            }
        } finally {
            // Runs on success and on exception alike, closing the cursor before handing the query
            // back to Room's pool.
            cursor.close()
            query.release()
        }
    }
}
