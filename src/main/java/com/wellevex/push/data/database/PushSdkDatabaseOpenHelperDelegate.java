/*
 * Room's open helper calls these methods to open the push database. On a new file it creates the
 * table. On a destructive migration it drops it. After an open or a migration it checks the
 * schema. Once open, it hands the connection to the database object. The database's protected
 * callbacks and fields can't be reached from here, so every such access goes through static
 * accessors on PushSdkDatabase_Impl. Three column lists must describe the same version 5 table:
 * the CREATE statement, the list in onValidateSchema, and the result of the PushDatabaseHolder
 * migrations. If they differ, validation fails and Room rejects the database.
 */
package com.wellevex.push.data.database;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

public final class PushSdkDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {

    /**
     * This is the object whose callbacks, connection and invalidation tracker the open steps below
     * update.
     */
    public final PushSdkDatabase_Impl database;

    public PushSdkDatabaseOpenHelperDelegate(PushSdkDatabase_Impl database) {
        // 5 is the schema version; PushDatabaseHolder holds the migrations from 1 to it.
        super(5);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase $database) {
        // This creates the table in its version 5 shape: the base columns plus those that
        // migrations 1 to 4 add, with id as the only primary key. extra_info is the only nullable
        // column.
        $database.execSQL("CREATE TABLE IF NOT EXISTS `local_notification_entity` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `trigger_time_mills` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `repeat_time_millis` INTEGER NOT NULL, `channel_id` TEXT NOT NULL, `channel_name` TEXT NOT NULL, `priority` INTEGER NOT NULL, `extra_info` TEXT, `create_timestamp` INTEGER NOT NULL, `large_icon_file_path` TEXT NOT NULL, `image_file_path` TEXT NOT NULL, `sound` TEXT NOT NULL, `inexact` INTEGER NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))");
        $database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed row id keeps one identity row, even if this runs again.
        $database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36af76555f574aa51986fb317e40a4fb')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase $database) {
        $database.execSQL("DROP TABLE IF EXISTS `local_notification_entity`");
        // The callback list may be null when none were registered; the loop then does nothing.
        if (PushSdkDatabase_Impl.getCallbacks(database) != null) {
            final int _size = PushSdkDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                PushSdkDatabase_Impl.getCallbacks(database).get(_i).onDestructiveMigration($database);
            }
        }
    }

    /**
     * This runs only when the file is created new; it passes that event to each registered
     * callback.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase $database) {
        if (PushSdkDatabase_Impl.getCallbacks(database) != null) {
            final int _size = PushSdkDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                PushSdkDatabase_Impl.getCallbacks(database).get(_i).onCreate($database);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase $database) {
        // The connection is stored first, so the database object can use it before the tracker
        // starts and before the callbacks below run.
        PushSdkDatabase_Impl.setDatabase(database, $database);
        PushSdkDatabase_Impl.initInvalidationTracker(database, $database);
        if (PushSdkDatabase_Impl.getCallbacks(database) != null) {
            final int _size = PushSdkDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                PushSdkDatabase_Impl.getCallbacks(database).get(_i).onOpen($database);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase $database) {
        // Room drops its full-text sync triggers before any migration statement runs.
        DBUtil.dropFtsSyncTriggers($database);
    }

    /**
     * Nothing is rebuilt after a migration, because the push schema has no triggers or views.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase $database) {
    }

    /**
     * This builds the expected table from the column list below and compares it with what the file
     * contains.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase $database) {
        // The capacity 16 matches the sixteen columns put below.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<>(16);
        // The last argument is the column's place in the primary key: 1 for id, 0 for every other
        // column.
        _columns.put("id", column("id", "INTEGER", true, 1));
        _columns.put("title", column("title", "TEXT", true, 0));
        _columns.put("message", column("message", "TEXT", true, 0));
        _columns.put("trigger_time_mills", column("trigger_time_mills", "INTEGER", true, 0));
        _columns.put("repeat", column("repeat", "INTEGER", true, 0));
        _columns.put("repeat_time_millis", column("repeat_time_millis", "INTEGER", true, 0));
        _columns.put("channel_id", column("channel_id", "TEXT", true, 0));
        _columns.put("channel_name", column("channel_name", "TEXT", true, 0));
        _columns.put("priority", column("priority", "INTEGER", true, 0));
        _columns.put("extra_info", column("extra_info", "TEXT", false, 0));
        _columns.put("create_timestamp", column("create_timestamp", "INTEGER", true, 0));
        _columns.put("large_icon_file_path", column("large_icon_file_path", "TEXT", true, 0));
        _columns.put("image_file_path", column("image_file_path", "TEXT", true, 0));
        _columns.put("sound", column("sound", "TEXT", true, 0));
        _columns.put("inexact", column("inexact", "INTEGER", true, 0));
        _columns.put("tag", column("tag", "TEXT", true, 0));
        final TableInfo _info = new TableInfo("local_notification_entity", _columns,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // This reads the table as it is on disk, after creation or migration.
        final TableInfo _existing = TableInfo.read($database, "local_notification_entity");
        // Any difference in columns, types, nullability, primary key, foreign keys or indices
        // fails. The message shows the expected and found tables so the mismatch can be traced.
        if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, "local_notification_entity(com.wellevex.push.data.database.entity.LocalNotificationEntity).\n"
                    + " Expected:\n" + _info + "\n"
                    + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Builds a column with no default value, recorded as coming from the entity definition.
     */
    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }
}
