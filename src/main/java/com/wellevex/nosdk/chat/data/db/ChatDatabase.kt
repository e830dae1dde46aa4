/*
 * Abstract Room database that hands out the message, contact and ack DAOs. getConversationDao
 * returns the MessageDao.
 */
package com.wellevex.nosdk.chat.data.db

import androidx.room.RoomDatabase

import com.wellevex.nosdk.chat.data.db.dao.AckDao
import com.wellevex.nosdk.chat.data.db.dao.ContactDao
import com.wellevex.nosdk.chat.data.db.dao.MessageDao

abstract class ChatDatabase : RoomDatabase() {
    abstract fun getConversationDao(): MessageDao
    abstract fun getContactDao(): ContactDao
    abstract fun getAckDao(): AckDao
}
