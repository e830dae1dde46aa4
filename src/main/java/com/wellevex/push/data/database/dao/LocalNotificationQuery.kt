/*
 * Maps the rows of a prepared RoomSQLiteQuery back into LocalNotificationEntity objects for
 * NotificationDaoImpl's select path. The DAO acquires and binds the query and hands it here.
 * CoroutinesRoom.execute then runs call off the caller's thread. call opens a cursor, resolves
 * each column index by name, builds one entity per row in cursor order, and closes the cursor in
 * finally even when mapping throws.
 */
package com.wellevex.push.data.database.dao

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.wellevex.push.data.database.entity.LocalNotificationEntity
import java.util.concurrent.Callable

/**
 * Runs one prepared query on local_notification_entity and maps every row to an entity. The query
 * is released after the run, so each instance can be called only once.
 */
class LocalNotificationQuery(val dao: NotificationDaoImpl, val query: RoomSQLiteQuery) :
    Callable<List<LocalNotificationEntity>> {
    override fun call(): List<LocalNotificationEntity> {
        // No cursor copy is requested and no cancellation signal is passed, so rows are read
        // straight from the cursor.
        val cursor = DBUtil.query(dao.database, query, false, null)
        return try {
            // Indexes are looked up by name once, before the loop, so SELECT * maps correctly
            // whatever the table's column order. A column that cannot be found makes
            // getColumnIndexOrThrow throw, and the finally block still runs.
            val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val title = CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val message = CursorUtil.getColumnIndexOrThrow(cursor, "message")
            val triggerTime = CursorUtil.getColumnIndexOrThrow(cursor, "trigger_time_mills")
            val repeat = CursorUtil.getColumnIndexOrThrow(cursor, "repeat")
            val repeatTime = CursorUtil.getColumnIndexOrThrow(cursor, "repeat_time_millis")
            val channelId = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id")
            val channelName = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name")
            val priority = CursorUtil.getColumnIndexOrThrow(cursor, "priority")
            val extraInfo = CursorUtil.getColumnIndexOrThrow(cursor, "extra_info")
            val createTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "create_timestamp")
            val largeIcon = CursorUtil.getColumnIndexOrThrow(cursor, "large_icon_file_path")
            val image = CursorUtil.getColumnIndexOrThrow(cursor, "image_file_path")
            val sound = CursorUtil.getColumnIndexOrThrow(cursor, "sound")
            val inexact = CursorUtil.getColumnIndexOrThrow(cursor, "inexact")
            val tag = CursorUtil.getColumnIndexOrThrow(cursor, "tag")
            // Pre-sized to the row count. A query with no rows returns an empty list, not null,
            // which lets callers use firstOrNull.
            val result = ArrayList<LocalNotificationEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // Arguments follow the entity constructor's order. Integer 0 becomes false for
                // repeat and inexact, and anything else becomes true. extra_info is checked with
                // isNull, so a NULL column is kept as null.
                result.add(
                    LocalNotificationEntity(
                        cursor.getInt(id),
                        cursor.getString(title),
                        cursor.getString(message),
                        cursor.getLong(triggerTime),
                        cursor.getInt(repeat) != 0,
                        cursor.getLong(repeatTime),
                        cursor.getString(channelId),
                        cursor.getString(channelName),
                        cursor.getInt(priority),
                        if (cursor.isNull(extraInfo)) null else cursor.getString(extraInfo),
                        cursor.getLong(createTimestamp),
                        cursor.getString(largeIcon),
                        cursor.getString(image),
                        cursor.getString(sound),
                        cursor.getInt(inexact) != 0,
                        cursor.getString(tag)
                    )
                )
            }
            result
        } finally {
            // Closing happens on both the normal and the throwing path. Releasing afterwards hands
            // the query back to Room, which is why the DAO acquires a fresh query for every read.
            cursor.close()
            query.release()
        }
    }
}
