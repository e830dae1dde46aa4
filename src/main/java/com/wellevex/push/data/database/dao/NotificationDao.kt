package com.wellevex.push.data.database.dao

import com.wellevex.push.data.database.PushSdkDatabase_Impl
import com.wellevex.push.data.database.entity.LocalNotificationEntity

/**
 * DAO of local_notification_entity. The database and adapters are fields, read by the insert and
 * update callables.
 */
abstract class NotificationDao(@JvmField val database: PushSdkDatabase_Impl) {
    @JvmField
    val insertAdapter = LocalNotificationInsertAdapter(database)

    @JvmField
    val updateAdapter = LocalNotificationUpdateAdapter(database)

    abstract suspend fun countNotifications(): Int

    abstract suspend fun getNotificationById(id: Int): LocalNotificationEntity?

    /** The row created first. */
    abstract suspend fun getOldestNotification(): LocalNotificationEntity?

    abstract suspend fun getAllLocalNotifications(): List<LocalNotificationEntity>?

    /** Replaces a row with the same id; returns the row id. */
    abstract suspend fun insertNotification(entity: LocalNotificationEntity): Long

    abstract suspend fun deleteNotificationById(id: Int)

    abstract suspend fun deleteNotification(entity: LocalNotificationEntity)
}
