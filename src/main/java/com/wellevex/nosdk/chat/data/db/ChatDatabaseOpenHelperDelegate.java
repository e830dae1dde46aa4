/*
 * Supplies Room's open helper with the schema for version 3 of the chat database, which has three
 * tables: message_table, contact_table and ack_table. RoomOpenHelper calls these methods as the
 * database file is created, migrated, opened or destructively reset. createAllTables and
 * onValidateSchema describe the same schema, so a change to one needs the matching change in the
 * other. onOpen passes the opened SQLite handle back to the owning ChatDatabase_Impl through its
 * static accessors before any registered RoomDatabase.Callback runs.
 */
package com.wellevex.nosdk.chat.data.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

public final class ChatDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final ChatDatabase_Impl database;

    public ChatDatabaseOpenHelperDelegate(ChatDatabase_Impl database) {
        // Schema version 3; RoomOpenHelper compares it with the on-disk version to decide whether
        // to create, migrate or reset the database.
        super(3);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase $database) {
        // Messages use a composite key, so the same msg_id may appear once per user_id; every
        // column is NOT NULL, which the validation below also expects.
        $database.execSQL("CREATE TABLE IF NOT EXISTS `message_table` (`msg_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `dialogue_id` TEXT NOT NULL, `msg_from` TEXT NOT NULL, `msg_to` TEXT NOT NULL, `msg_type` TEXT NOT NULL, `msg_time` INTEGER NOT NULL, `content` TEXT NOT NULL, `continuous_flag` INTEGER NOT NULL, `msg_extra` TEXT NOT NULL, PRIMARY KEY(`msg_id`, `user_id`))");
        $database.execSQL("CREATE TABLE IF NOT EXISTS `contact_table` (`dialogue_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `msg_to` TEXT NOT NULL, `msg_type` TEXT NOT NULL, `last_msg_id` TEXT NOT NULL, `last_msg_from` TEXT NOT NULL, `last_msg` TEXT NOT NULL, `last_msg_time` INTEGER NOT NULL, `unread_num` INTEGER NOT NULL, `msg_extra` TEXT NOT NULL, PRIMARY KEY(`dialogue_id`, `user_id`))");
        // The ack table has one row per (dialogue_id, user_id) pair, the same key that
        // contact_table uses.
        $database.execSQL("CREATE TABLE IF NOT EXISTS `ack_table` (`user_id` TEXT NOT NULL, `dialogue_id` TEXT NOT NULL, `last_msg_id` TEXT NOT NULL, `num` INTEGER NOT NULL, PRIMARY KEY(`dialogue_id`, `user_id`))");
        $database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under row id 42, and it must equal the identity hash
        // passed to RoomOpenHelper in ChatDatabase_Impl.createOpenHelper; Room compares the two on
        // open, and any difference makes the schema look changed.
        $database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de3b841d699c149a3426b8533d854450')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase $database) {
        // Drops only the three data tables and leaves room_master_table, because RoomOpenHelper
        // recreates the tables through createAllTables, which rewrites the hash row.
        $database.execSQL("DROP TABLE IF EXISTS `message_table`");
        $database.execSQL("DROP TABLE IF EXISTS `contact_table`");
        $database.execSQL("DROP TABLE IF EXISTS `ack_table`");
        if (ChatDatabase_Impl.getCallbacks(database) != null) {
            // The callback list size is read once, so the loop visits the callbacks registered
            // when the drop began, in registration order.
            final int _size = ChatDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ChatDatabase_Impl.getCallbacks(database).get(_i).onDestructiveMigration($database);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase $database) {
        // Runs only after createAllTables, when a fresh file is built; the null check allows a
        // database that was built without any callbacks.
        if (ChatDatabase_Impl.getCallbacks(database) != null) {
            final int _size = ChatDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ChatDatabase_Impl.getCallbacks(database).get(_i).onCreate($database);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase $database) {
        // The handle must be stored and the invalidation tracker started before user callbacks
        // run, so that a callback that queries through the database already sees an open
        // connection and tracked tables.
        ChatDatabase_Impl.setDatabase(database, $database);
        ChatDatabase_Impl.initInvalidationTracker(database, $database);
        if (ChatDatabase_Impl.getCallbacks(database) != null) {
            final int _size = ChatDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                ChatDatabase_Impl.getCallbacks(database).get(_i).onOpen($database);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase $database) {
        // Clears full-text-search sync triggers before a migration runs; none of the three tables
        // created here is an FTS table.
        DBUtil.dropFtsSyncTriggers($database);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase $database) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase $database) {
        // Each Column lists name, SQLite type, NOT NULL, and primary-key position, where 0 means
        // the column is not in the key. Here msg_id is 1 and user_id is 2, which matches PRIMARY
        // KEY(msg_id, user_id).
        final HashMap<String, TableInfo.Column> _columnsMessageTable = new HashMap<>(10);
        _columnsMessageTable.put("msg_id", new TableInfo.Column("msg_id", "TEXT", true, 1,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("dialogue_id", new TableInfo.Column("dialogue_id", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("msg_from", new TableInfo.Column("msg_from", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("msg_to", new TableInfo.Column("msg_to", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("msg_type", new TableInfo.Column("msg_type", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("content", new TableInfo.Column("content", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("continuous_flag", new TableInfo.Column("continuous_flag", "INTEGER", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTable.put("msg_extra", new TableInfo.Column("msg_extra", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added to the table by hand would
        // fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesMessageTable = new HashSet<>(0);
        final TableInfo _infoMessageTable = new TableInfo("message_table", _columnsMessageTable,
                _foreignKeysMessageTable, _indicesMessageTable);
        // Reads the live table's columns, keys and indices from the file so they can be compared
        // field by field with the expected description.
        final TableInfo _existingMessageTable = TableInfo.read($database, "message_table");
        // The first table that differs ends validation with a failure message that holds both
        // descriptions, so any later tables are not checked.
        if (!_infoMessageTable.equals(_existingMessageTable)) {
            return new RoomOpenHelper.ValidationResult(false, "message_table(com.wellevex.nosdk.chat.data.db.table.MessageTable).\n"
                    + " Expected:\n" + _infoMessageTable + "\n"
                    + " Found:\n" + _existingMessageTable);
        }
        final HashMap<String, TableInfo.Column> _columnsContactTable = new HashMap<>(10);
        _columnsContactTable.put("dialogue_id", new TableInfo.Column("dialogue_id", "TEXT", true, 1,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("msg_to", new TableInfo.Column("msg_to", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("msg_type", new TableInfo.Column("msg_type", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("last_msg_id", new TableInfo.Column("last_msg_id", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("last_msg_from", new TableInfo.Column("last_msg_from", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("last_msg", new TableInfo.Column("last_msg", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("last_msg_time", new TableInfo.Column("last_msg_time", "INTEGER", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("unread_num", new TableInfo.Column("unread_num", "INTEGER", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactTable.put("msg_extra", new TableInfo.Column("msg_extra", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesContactTable = new HashSet<>(0);
        final TableInfo _infoContactTable = new TableInfo("contact_table", _columnsContactTable,
                _foreignKeysContactTable, _indicesContactTable);
        final TableInfo _existingContactTable = TableInfo.read($database, "contact_table");
        if (!_infoContactTable.equals(_existingContactTable)) {
            return new RoomOpenHelper.ValidationResult(false, "contact_table(com.wellevex.nosdk.chat.data.db.table.ContactTable).\n"
                    + " Expected:\n" + _infoContactTable + "\n"
                    + " Found:\n" + _existingContactTable);
        }
        final HashMap<String, TableInfo.Column> _columnsAckTable = new HashMap<>(4);
        // The map is keyed by name, so the order of the put calls does not matter. The key
        // positions follow PRIMARY KEY(dialogue_id, user_id): dialogue_id is 1 and user_id is 2,
        // even though user_id is the first column created.
        _columnsAckTable.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAckTable.put("dialogue_id", new TableInfo.Column("dialogue_id", "TEXT", true, 1,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAckTable.put("last_msg_id", new TableInfo.Column("last_msg_id", "TEXT", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAckTable.put("num", new TableInfo.Column("num", "INTEGER", true, 0,
                null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAckTable = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesAckTable = new HashSet<>(0);
        final TableInfo _infoAckTable = new TableInfo("ack_table", _columnsAckTable,
                _foreignKeysAckTable, _indicesAckTable);
        final TableInfo _existingAckTable = TableInfo.read($database, "ack_table");
        if (!_infoAckTable.equals(_existingAckTable)) {
            return new RoomOpenHelper.ValidationResult(false, "ack_table(com.wellevex.nosdk.chat.data.db.table.AckTable).\n"
                    + " Expected:\n" + _infoAckTable + "\n"
                    + " Found:\n" + _existingAckTable);
        }
        // Only reached when all three tables match, which lets Room proceed to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
