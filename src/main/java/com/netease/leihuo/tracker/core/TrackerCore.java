package com.netease.leihuo.tracker.core;

import com.netease.leihuo.tracker.database.SqliteDataSource;

/**
 * Holds the tracker's database. It stays null until the tracker is set up with a context
 * (new SqliteDataSource(context, name, new DbMigration[]{new TrackerTables()})); every reader
 * skips its work while it is null.
 */
public final class TrackerCore {

    private static final TrackerCore INSTANCE = new TrackerCore();

    public volatile SqliteDataSource database;

    public static TrackerCore getInstance() {
        return INSTANCE;
    }
}
