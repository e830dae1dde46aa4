package com.wellevex.push.data.database

import androidx.room.RoomDatabase
import com.wellevex.push.data.database.dao.NotificationDao

/**
 * The push SDK's Room database "push-sdk-database" (schema version 5), one table
 * local_notification_entity. PushSdkDatabase_Impl is its hand-written implementation.
 */
abstract class PushSdkDatabase : RoomDatabase() {
    abstract fun baseDao(): NotificationDao
}
