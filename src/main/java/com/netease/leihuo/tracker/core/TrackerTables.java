package com.netease.leihuo.tracker.core;

import android.database.sqlite.SQLiteDatabase;

import com.netease.leihuo.tracker.database.DbMigration;

/**
 * The tracker's tables: Event (events waiting for upload), ImageCache (downloaded images) and
 * AdOffline (preloaded ad material). Column names equal the fields of the meta classes.
 */
public final class TrackerTables implements DbMigration {

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists `Event`(`id` integer primary key autoincrement,`eventId` text,"
                + "`eventName` text,`eventData` text,`deviceInfo` text,`tWhen` integer,`eventTime` text,"
                + "`type` integer,`guid` text)");
        db.execSQL("create table if not exists `ImageCache`(`url` text primary key,`path` text,`updateTime` integer)");
        db.execSQL("create table if not exists `AdOffline`(`id` integer primary key autoincrement,`filePath` text,"
                + "`url` text unique,`createTime` integer,`placementId` text,`raw` text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion) {
        onCreate(db);
    }
}
