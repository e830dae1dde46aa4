package com.netease.leihuo.tracker.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema: creates its tables on a new database and brings an older one up to date.
 */
public interface DbMigration {

    int getVersion();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion);
}
