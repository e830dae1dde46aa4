/*
 * Room insertion adapter that turns one LocalNotificationEntity into the sixteen bound parameters
 * of an INSERT OR REPLACE. NotificationDao keeps one instance per database as insertAdapter. Room
 * calls createQuery to compile the statement, then bind for each entity written.
 */
package com.wellevex.push.data.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.push.data.database.PushSdkDatabase_Impl;
import com.wellevex.push.data.database.entity.LocalNotificationEntity;

/**
 * Binds one entity to an insert on local_notification_entity. A row with the same id is replaced,
 * as the alarm of that id is.
 */
public final class LocalNotificationInsertAdapter extends EntityInsertionAdapter<LocalNotificationEntity> {
    public LocalNotificationInsertAdapter(PushSdkDatabase_Impl roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `local_notification_entity` (`id`,`title`,`message`,`trigger_time_mills`,`repeat`,`repeat_time_millis`,`channel_id`,`channel_name`,`priority`,`extra_info`,`create_timestamp`,`large_icon_file_path`,`image_file_path`,`sound`,`inexact`,`tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, LocalNotificationEntity value) {
        // Parameter positions match createQuery's column list one to one. Adding or reordering a
        // column means changing both, and the cursor mapping in LocalNotificationQuery as well.
        stmt.bindLong(1, value.id);
        stmt.bindString(2, value.title);
        stmt.bindString(3, value.message);
        stmt.bindLong(4, value.triggerTimeMills);
        // Booleans are stored as integers 1 or 0. LocalNotificationQuery reads any non-zero value
        // back as true.
        stmt.bindLong(5, value.repeat ? 1 : 0);
        stmt.bindLong(6, value.repeatTimeMillis);
        stmt.bindString(7, value.channelId);
        stmt.bindString(8, value.channelName);
        stmt.bindLong(9, value.priority);
        // extraInfo is the only nullable field of the entity, so a null is bound explicitly as SQL
        // NULL. The other string fields are non-null Kotlin types.
        if (value.extraInfo == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.extraInfo);
        }
        stmt.bindLong(11, value.createTimestamp);
        stmt.bindString(12, value.largeIconFilePath);
        stmt.bindString(13, value.imageFilePath);
        stmt.bindString(14, value.sound);
        stmt.bindLong(15, value.inexact ? 1 : 0);
        stmt.bindString(16, value.tag);
    }
}
