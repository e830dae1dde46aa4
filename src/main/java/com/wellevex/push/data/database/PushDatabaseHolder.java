/*
 * Holds the shared database reference in a volatile static field, plus four PushMigration steps
 * that together take the schema from version 1 to 5. Each step only adds columns to
 * local_notification_entity. Every added column has a NOT NULL default, so existing rows stay
 * valid.
 */
package com.wellevex.push.data.database;

import androidx.room.migration.Migration;

/**
 * The one process-wide push database, opened by OmniPushSdkManager.initPushSdk or, in a process
 * started for an alarm or a reboot, by AlarmPushReceiver or LocalNotificationRestorer; and the
 * migrations of its schema to version 5.
 */
public abstract class PushDatabaseHolder {

    /**
     * Null until set. The volatile write makes a database opened on one thread visible to the
     * others.
     */
    public static volatile PushSdkDatabase database = null;
    /**
     * Existing rows get an empty string in both new path columns.
     */
    public static final Migration migration1 = new PushMigration(1, 2,
            "ALTER TABLE `local_notification_entity` ADD COLUMN `large_icon_file_path` TEXT NOT NULL DEFAULT ''",
            "ALTER TABLE `local_notification_entity` ADD COLUMN `image_file_path` TEXT NOT NULL DEFAULT ''");
    public static final Migration migration2 = new PushMigration(2, 3,
            "ALTER TABLE `local_notification_entity` ADD COLUMN `sound` TEXT NOT NULL DEFAULT ''");
    public static final Migration migration3 = new PushMigration(3, 4,
            "ALTER TABLE `local_notification_entity` ADD COLUMN `inexact` INTEGER NOT NULL DEFAULT 0");
    /**
     * Existing rows get the tag 'default'.
     */
    public static final Migration migration4 = new PushMigration(4, 5,
            "ALTER TABLE `local_notification_entity` ADD COLUMN `tag` TEXT NOT NULL DEFAULT 'default'");

    public static PushSdkDatabase getDatabase() {
        return database;
    }

    public static void setDatabase(PushSdkDatabase db) {
        database = db;
    }

    public static Migration getMigration1() {
        return migration1;
    }

    public static Migration getMigration2() {
        return migration2;
    }

    public static Migration getMigration3() {
        return migration3;
    }

    public static Migration getMigration4() {
        return migration4;
    }
}
