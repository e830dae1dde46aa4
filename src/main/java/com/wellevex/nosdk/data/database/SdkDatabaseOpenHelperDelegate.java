package com.wellevex.nosdk.data.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Schema version 8 of omni_sdk.db: the tables a new install creates, and the layout that a file
 * migrated by SdkDatabaseManager's migrations must match.
 */
final class SdkDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {

    private final SdkDatabase_Impl database;

    SdkDatabaseOpenHelperDelegate(SdkDatabase_Impl database) {
        super(8);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_table` (`order_id` TEXT NOT NULL, `order_state` INTEGER NOT NULL, `account_id` TEXT, "
                + "`game_ext_info` TEXT, `game_goods_id` INTEGER NOT NULL, `game_goods_count` INTEGER NOT NULL, `pay_channel_product_id` TEXT, "
                + "`pay_channel_order_info` TEXT, `pay_channel_order_id` TEXT, `pay_channel_id` INTEGER NOT NULL, `pay_channel` TEXT, "
                + "`price` INTEGER NOT NULL, `price_currency_code` TEXT, `notify_order_state_to_backend` INTEGER NOT NULL, "
                + "`create_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `verify_failed_times` INTEGER NOT NULL, "
                + "`pay_channel_sub_group_id` TEXT, PRIMARY KEY(`order_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `channel_product_info_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`product_id` TEXT NOT NULL, `channel_id` INTEGER NOT NULL, `price` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `extra` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_channel_product_info_table_product_id_channel_id` ON `channel_product_info_table` (`product_id`, `channel_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `pop_box_history_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` TEXT NOT NULL, "
                + "`box_type` INTEGER NOT NULL, `box_sub_type` INTEGER NOT NULL, `box_version` TEXT NOT NULL, `marketing_switch` INTEGER NOT NULL, "
                + "`marketing_mail_switch` INTEGER NOT NULL, `forbid_upload_allowsell` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + SdkDatabase_Impl.IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `order_table`");
        db.execSQL("DROP TABLE IF EXISTS `channel_product_info_table`");
        db.execSQL("DROP TABLE IF EXISTS `pop_box_history_table`");
        List<RoomDatabase.Callback> callbacks = SdkDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List<RoomDatabase.Callback> callbacks = SdkDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        SdkDatabase_Impl.setDatabase(database, db);
        SdkDatabase_Impl.initInvalidationTracker(database, db);
        List<RoomDatabase.Callback> callbacks = SdkDatabase_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> order = new HashMap<>();
        put(order, "order_id", "TEXT", true, 1);
        put(order, "order_state", "INTEGER", true, 0);
        put(order, "account_id", "TEXT", false, 0);
        put(order, "game_ext_info", "TEXT", false, 0);
        put(order, "game_goods_id", "INTEGER", true, 0);
        put(order, "game_goods_count", "INTEGER", true, 0);
        put(order, "pay_channel_product_id", "TEXT", false, 0);
        put(order, "pay_channel_order_info", "TEXT", false, 0);
        put(order, "pay_channel_order_id", "TEXT", false, 0);
        put(order, "pay_channel_id", "INTEGER", true, 0);
        put(order, "pay_channel", "TEXT", false, 0);
        put(order, "price", "INTEGER", true, 0);
        put(order, "price_currency_code", "TEXT", false, 0);
        put(order, "notify_order_state_to_backend", "INTEGER", true, 0);
        put(order, "create_timestamp", "INTEGER", true, 0);
        put(order, "update_timestamp", "INTEGER", true, 0);
        put(order, "verify_failed_times", "INTEGER", true, 0);
        put(order, "pay_channel_sub_group_id", "TEXT", false, 0);
        RoomOpenHelper.ValidationResult result = check(db, "order_table", order, new HashSet<TableInfo.Index>());
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> product = new HashMap<>();
        put(product, "id", "INTEGER", true, 1);
        put(product, "product_id", "TEXT", true, 0);
        put(product, "channel_id", "INTEGER", true, 0);
        put(product, "price", "INTEGER", true, 0);
        put(product, "currencyCode", "TEXT", true, 0);
        put(product, "extra", "TEXT", true, 0);
        HashSet<TableInfo.Index> productIndices = new HashSet<>();
        productIndices.add(new TableInfo.Index("index_channel_product_info_table_product_id_channel_id", true,
                Arrays.asList("product_id", "channel_id"), Arrays.asList("ASC", "ASC")));
        result = check(db, "channel_product_info_table", product, productIndices);
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> popBox = new HashMap<>();
        put(popBox, "id", "INTEGER", true, 1);
        put(popBox, "account_id", "TEXT", true, 0);
        put(popBox, "box_type", "INTEGER", true, 0);
        put(popBox, "box_sub_type", "INTEGER", true, 0);
        put(popBox, "box_version", "TEXT", true, 0);
        put(popBox, "marketing_switch", "INTEGER", true, 0);
        put(popBox, "marketing_mail_switch", "INTEGER", true, 0);
        put(popBox, "forbid_upload_allowsell", "INTEGER", true, 0);
        return check(db, "pop_box_history_table", popBox, new HashSet<TableInfo.Index>());
    }

    private static void put(HashMap<String, TableInfo.Column> columns, String name, String type, boolean notNull, int primaryKeyPosition) {
        columns.put(name, new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY));
    }

    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table,
                                                         HashMap<String, TableInfo.Column> columns, HashSet<TableInfo.Index> indices) {
        TableInfo expected = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), indices);
        TableInfo found = TableInfo.read(db, table);
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, table + "\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
