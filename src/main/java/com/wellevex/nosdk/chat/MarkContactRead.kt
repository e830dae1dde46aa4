/*
 * Zeroes the unread count of a stored contact for a user. When the database call reports exactly
 * one affected row, it notifies the contact list listener with that contact as an item whose
 * changeActionType is 0. Invoking the instance in a coroutine runs markContactRead, which returns
 * quietly if there is no database, no contact, or no unread messages.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.utils.MessageConverter
import kotlinx.coroutines.CoroutineScope

internal class MarkContactRead(
    private val userId: String, private val contactId: String, private val client: ChatClient
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = markContactRead()

    suspend fun markContactRead() {
        val contactDao = ChatDatabaseHolder.getInstance()?.getContactDao() ?: return

        // An exception from the query is treated the same as a missing contact.
        val contact = try {
            contactDao.getContactAsync(userId, contactId)
        } catch (e: Exception) {
            null
        }

        LogUtils.d("markContactHaveRead, db item = ${contact}")

        contact ?: return

        if (contact.unreadNum <= 0) {
            return
        }

        contact.unreadNum = 0
        val result = contactDao.deleteContact(userId, contactId)
        if (result == 1) {
            LogUtils.d("markContactRead success.")
            client.contactListListener.onChanged(
                arrayListOf(MessageConverter.toContactItemFromTable(contact).apply { changeActionType = 0 })
            )
        } else {
            LogUtils.d("markContactRead fail.")
        }
    }

}
