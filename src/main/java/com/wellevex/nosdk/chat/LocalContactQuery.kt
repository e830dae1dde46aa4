/*
 * Loads the logged-in user's contacts from the local Room database and passes them to the callback
 * as ContactItem objects. The query runs through CoroutinesRoom.execute with a cancellation
 * signal, so invoke must be called from a coroutine. If the database or DAO is missing, an
 * exception is thrown, or the result is empty, onFailed is called with code 50003.
 */
package com.wellevex.nosdk.chat

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.callback.OnEventCallback
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.dao.ContactDaoImpl
import com.wellevex.nosdk.chat.data.db.dao.ContactQueryCallable
import com.wellevex.nosdk.chat.data.db.table.ContactEntity
import com.wellevex.nosdk.chat.utils.ChatMessageConverter

internal class LocalContactQuery(
    private val client: ChatClient,
    private val callback: OnEventCallback<List<ContactItem>>
) {

    suspend operator fun invoke() {
        val localContactList: List<ContactEntity>? =
            try {
                (ChatDatabaseHolder.instance?.contactDao() as ContactDaoImpl?)?.let { contactDao ->
                    // Query the login user's contacts, latest message first.
                    val userId = client.loginParam.userId
                    val query = RoomSQLiteQuery.acquire(
                        "select * from contact_table where user_id=? order by last_msg_time desc", 1)
                    // A null userId binds SQL NULL, and user_id=NULL matches no row, so this case
                    // ends in the failure branch.
                    if (userId == null) {
                        query.bindNull(1)
                    } else {
                        query.bindString(1, userId)
                    }
                    val signal = DBUtil.createCancellationSignal()
                    // The false argument runs the query outside a transaction.
                    CoroutinesRoom.execute(contactDao.database, false, signal, ContactQueryCallable(contactDao, query))
                }
            } catch (e: Exception) {
                // The exception is swallowed, so a query error looks the same to the caller as an
                // empty table.
                null
            }
        if(localContactList.isNullOrEmpty()) {
            callback.onFailed(50003, "Local contact list is null or empty.")
        } else {
            // The query's order is kept, with the newest last_msg_time first.
            val resultList = ArrayList<ContactItem>()
            localContactList.forEach { entity ->
                ChatMessageConverter.toContactItem(entity).let {
                    resultList.add(it)
                }
            }
            callback.onSuccess(resultList)
        }
    }

}
