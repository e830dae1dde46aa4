/*
 * Loads the signed-in user's contacts from the local database and converts each row to a
 * ContactItem. The list goes to the callback's onSuccess. A missing database, a query exception or
 * an empty result all end in onFailed with DATA_EMPTY.
 */
package com.wellevex.nosdk.chat

import com.wellevex.nosdk.chat.callback.ErrorCodes
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.callback.OnEventCallback
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.utils.MessageConverter
import kotlinx.coroutines.CoroutineScope

/**
 * The scope passed to invoke is not used; the callback receives exactly one onSuccess or onFailed
 * per load.
 */
class LocalContactLoader(
    private val chatClient: ChatClient,
    private val callback: OnEventCallback<List<ContactItem>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        // A DAO exception becomes null, so it takes the same failure path as an empty list.
        val contacts = try {
            val contactDao =
                ChatDatabaseHolder.instance?.getContactDao()

            contactDao?.let {
                val userID = chatClient.loginParam.userId
                contactDao.getContactsByUser(userID)
            }
        } catch (e: Exception) {
            null
        }

        if (!contacts.isNullOrEmpty()) {
            val contactItems = mutableListOf<ContactItem>()
            contacts.forEach {
                contactItems.add(MessageConverter.toContactItemFromTable(it))
            }
            callback.onSuccess(contactItems)
        } else {
            callback.onFailed(
                ErrorCodes.DATA_EMPTY,
                "Local contact list is null or empty."
            )
        }
    }
}
