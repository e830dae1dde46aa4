/*
 * Declares the contact table's operations. insertContact and findContact are plain calls and the
 * rest suspend. The dialogue id may be null in lookups and deletes, and the user id may be null in
 * the async reads.
 */
package com.wellevex.nosdk.chat.data.db.dao

import com.wellevex.nosdk.chat.data.db.table.ContactTable

/**
 * The contact table's operations; ContactDaoImpl carries them.
 */
interface ContactDao {
    fun insertContact(contact: ContactTable): Long?
    suspend fun getContactAsync(userId: String?, dialogueId: String?): ContactTable?
    suspend fun replaceContacts(list: ArrayList<ContactTable>)
    suspend fun deleteContact(userId: String, dialogueId: String?): Int
    suspend fun deleteContactAsync(userId: String, dialogueId: String?): Int
    suspend fun getContactsByUser(userId: String?): List<ContactTable>
    fun findContact(userId: String, dialogueId: String?): ContactTable?
}
