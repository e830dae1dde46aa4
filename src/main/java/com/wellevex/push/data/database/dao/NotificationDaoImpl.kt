/*
 * Concrete Room DAO for the local notification table. Reads acquire a RoomSQLiteQuery, bind any
 * id, and go through CoroutinesRoom.execute with inTransaction false and a cancellation signal.
 * Entity reads share select, which wraps the query in LocalNotificationQuery. Writes pass true
 * together with a callable that opens its own transaction around a shared statement or, for
 * inserts, NotificationInsertCallable.
 */
package com.wellevex.push.data.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.DBUtil
import com.wellevex.push.data.database.PushSdkDatabase_Impl
import com.wellevex.push.data.database.entity.LocalNotificationEntity
import java.util.concurrent.Callable

/**
 * Runs the queries of NotificationDao on the database's executors, writes in a transaction.
 */
class NotificationDaoImpl(database: PushSdkDatabase_Impl) : NotificationDao(database) {

    /**
     * Compiled once and shared. DeleteNotificationByIdCallable acquires it, binds the id and
     * releases it on every delete.
     */
    @JvmField
    val deleteByIdStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM local_notification_entity WHERE id = ?"
    }

    @JvmField
    val deleteAllStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM local_notification_entity"
    }

    override suspend fun countNotifications(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_notification_entity", 0)
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal()!!, Callable {
            val cursor = DBUtil.query(database, query, false, null)
            try {
                // COUNT(*) returns exactly one row. The 0 fallback only covers a cursor that
                // cannot move to a first row.
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                cursor.close()
                query.release()
            }
        })
    }

    override suspend fun getNotificationById(id: Int): LocalNotificationEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM local_notification_entity WHERE id = ?", 1)
        query.bindLong(1, id.toLong())
        // id is the key, so at most one row comes back, and an unknown id yields null.
        return select(query).firstOrNull()
    }

    /**
     * Ascending create_timestamp with LIMIT 1 returns the row with the smallest timestamp, and an
     * empty table gives null. When several rows share that timestamp, SQLite decides which one
     * comes back.
     */
    override suspend fun getOldestNotification(): LocalNotificationEntity? = select(
        RoomSQLiteQuery.acquire("SELECT * FROM local_notification_entity ORDER BY create_timestamp LIMIT 1", 0)
    ).firstOrNull()

    override suspend fun getAllLocalNotifications(): List<LocalNotificationEntity> =
        select(RoomSQLiteQuery.acquire("SELECT * FROM local_notification_entity", 0))

    override suspend fun insertNotification(entity: LocalNotificationEntity): Long =
        CoroutinesRoom.execute(database, true, NotificationInsertCallable(this, entity))

    override suspend fun deleteNotificationById(id: Int) {
        CoroutinesRoom.execute(database, true, DeleteNotificationByIdCallable(this, id))
    }

    /**
     * Only the key is used. Every other field of the passed entity is ignored, so an outdated copy
     * still removes the stored row.
     */
    override suspend fun deleteNotification(entity: LocalNotificationEntity) =
        deleteNotificationById(entity.id)

    private suspend fun select(query: RoomSQLiteQuery): List<LocalNotificationEntity> =
        CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal()!!, LocalNotificationQuery(this, query))
}
