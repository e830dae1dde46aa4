/*
 * Room update adapter for LocalNotificationEntity. createQuery supplies one UPDATE that rewrites
 * every column of the row matched by id, and bind fills its 17 placeholders from the entity's
 * fields. Room's handle() compiles the query, calls bind for the entity, runs it and returns the
 * number of rows changed.
 */
package com.wellevex.push.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.push.data.database.PushSdkDatabase_Impl;
import com.wellevex.push.data.database.entity.LocalNotificationEntity;

public final class LocalNotificationUpdateAdapter extends EntityDeletionOrUpdateAdapter<LocalNotificationEntity> {
    public LocalNotificationUpdateAdapter(PushSdkDatabase_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw, undoing only its
        // own changes. The SET list also writes id, but placeholder 17 binds the same id, so the
        // key never changes.
        return "UPDATE OR ABORT `local_notification_entity` SET `id` = ?,`title` = ?,`message` = ?,`trigger_time_mills` = ?,`repeat` = ?,`repeat_time_millis` = ?,`channel_id` = ?,`channel_name` = ?,`priority` = ?,`extra_info` = ?,`create_timestamp` = ?,`large_icon_file_path` = ?,`image_file_path` = ?,`sound` = ?,`inexact` = ?,`tag` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, LocalNotificationEntity localNotificationEntity) {
        // Placeholders 1 to 16 follow the SET column order. A nullable string field binds SQL NULL
        // rather than calling bindString, because bindString throws on null.
        supportSQLiteStatement.bindLong(1, localNotificationEntity.id);
        if (localNotificationEntity.title == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, localNotificationEntity.title);
        }
        if (localNotificationEntity.message == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, localNotificationEntity.message);
        }
        supportSQLiteStatement.bindLong(4, localNotificationEntity.triggerTimeMills);
        // Booleans are stored as integers, true as 1 and false as 0. The inexact flag at
        // placeholder 15 uses the same encoding.
        supportSQLiteStatement.bindLong(5, localNotificationEntity.repeat ? 1 : 0);
        supportSQLiteStatement.bindLong(6, localNotificationEntity.repeatTimeMillis);
        if (localNotificationEntity.channelId == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, localNotificationEntity.channelId);
        }
        if (localNotificationEntity.channelName == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, localNotificationEntity.channelName);
        }
        supportSQLiteStatement.bindLong(9, localNotificationEntity.priority);
        if (localNotificationEntity.extraInfo == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, localNotificationEntity.extraInfo);
        }
        supportSQLiteStatement.bindLong(11, localNotificationEntity.createTimestamp);
        if (localNotificationEntity.largeIconFilePath == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, localNotificationEntity.largeIconFilePath);
        }
        if (localNotificationEntity.imageFilePath == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, localNotificationEntity.imageFilePath);
        }
        if (localNotificationEntity.sound == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, localNotificationEntity.sound);
        }
        supportSQLiteStatement.bindLong(15, localNotificationEntity.inexact ? 1 : 0);
        if (localNotificationEntity.tag == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, localNotificationEntity.tag);
        }
        // Placeholder 17 is the WHERE id. An entity whose id matches no row updates nothing, and
        // handle then returns 0 without an error.
        supportSQLiteStatement.bindLong(17, localNotificationEntity.id);
    }
}
