package com.netease.leihuo.tracker.core;

import android.content.Context;

import com.netease.leihuo.tracker.database.DbMigration;
import com.netease.leihuo.tracker.database.SqliteDataSource;

/**
 * Holds the tracker's database. The game's entry points (AdActivity, PreloadManager's preload,
 * lookups and clean-ups, and the event reporter) open it through open(context) the first time they
 * need it; every other reader skips its work while it is null.
 */
public final class TrackerCore {

    private static final TrackerCore INSTANCE = new TrackerCore();

    public volatile SqliteDataSource database;

    public static TrackerCore getInstance() {
        return INSTANCE;
    }

    public synchronized SqliteDataSource open(Context context) {
        if (database == null) {
            database = new SqliteDataSource(context, "tracker.db", new DbMigration[]{new TrackerTables()});
        }
        return database;
    }
}
