/*
 * Holds the one SdkDatabase reference, built by init with Room from the file omni_sdk.db. It also
 * holds the migrations that carry an older schema forward one version at a time. Room chains the
 * registered steps, so opening a version 3 file runs 3→4, then 4→5, and so on up to the current
 * version. getDatabase returns null until init has run. Each migration logs, runs its SQL and
 * catches any exception, so migrate returns normally and statements that already ran stay applied.
 */
package com.wellevex.nosdk.data.database

import android.content.Context

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.wellevex.common.utils.LogUtils

object SdkDatabaseManager {
    /**
     * Null until init assigns it, and replaced on every later init call.
     */
    private var database: SdkDatabase? = null

    /**
     * The lazy delegates only defer creating each Migration object until init passes them to
     * addMigrations.
     */
    private val migration1To2 by lazy {
        object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 1 to 2")
                LogUtils.e("old db version is ${database.version}")
                try {
                    // Added before the rename so the copy below can select this column from the
                    // old table. Existing rows get 0.
                    database.execSQL("ALTER TABLE `order_table` ADD COLUMN `notify_order_state_to_backend` INTEGER NOT NULL DEFAULT 0")
                    // Renaming and recreating the table gives it exactly the column list and
                    // order_id primary key below. Room compares migrated tables with its expected
                    // schema.
                    database.execSQL("ALTER TABLE `order_table` RENAME TO `order_table_old`")
                    database.execSQL(
                        "CREATE TABLE `order_table` (" +
                                "`order_id` TEXT NOT NULL, " +
                                "`order_state` INTEGER NOT NULL, " +
                                "`account_id` TEXT, " +
                                "`game_ext_info` TEXT, " +
                                "`game_goods_id` INTEGER NOT NULL, " +
                                "`game_goods_count` INTEGER NOT NULL, " +
                                "`pay_channel_product_id` TEXT, " +
                                "`pay_channel_order_info` TEXT, " +
                                "`pay_channel_order_id` TEXT, " +
                                "`pay_channel_id` INTEGER NOT NULL, " +
                                "`pay_channel` TEXT, " +
                                "`price` INTEGER NOT NULL, " +
                                "`price_currency_code` TEXT, " +
                                "`notify_order_state_to_backend` INTEGER NOT NULL, " +
                                "PRIMARY KEY(`order_id`))"
                    )
                    // Columns are named on both sides, so the copy does not depend on the old
                    // table's column order.
                    database.execSQL(
                        "INSERT INTO `order_table`(`order_id`, `account_id`, `order_state`, `game_ext_info`, `game_goods_id` , `game_goods_count`, " +
                                "`pay_channel_product_id`, `pay_channel_order_info`, `pay_channel_order_id`, " +
                                "`pay_channel_id`, `pay_channel`, `price`, `price_currency_code`," +
                                " `notify_order_state_to_backend`) " +
                                "SELECT `order_id`, `account_id`, `order_state`, `game_ext_info`, `game_goods_id` , `game_goods_count`, " +
                                "`pay_channel_product_id`, `pay_channel_order_info`, `pay_channel_order_id`, " +
                                "`pay_channel_id`, `pay_channel`, `price`, `price_currency_code`," +
                                " `notify_order_state_to_backend` " +
                                "FROM `order_table_old`")
                    // Dropped only after the copy, so if an earlier statement throws, the old
                    // table is left in place and the catch just prints the error.
                    database.execSQL("DROP TABLE `order_table_old`")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val migration2To3 by lazy {
        object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 2 to 3")
                LogUtils.e("old db version is ${database.version}")
                try {
                    database.execSQL(
                        "CREATE TABLE `channel_product_info_table` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`product_id` TEXT NOT NULL, " +
                                "`channel_id` INTEGER NOT NULL, " +
                                "`price` INTEGER NOT NULL, " +
                                "`currencyCode` TEXT NOT NULL, " +
                                "`extra` TEXT NOT NULL)"
                    )
                    // Allows at most one row for each pair of product_id and channel_id.
                    database.execSQL("CREATE UNIQUE INDEX `index_channel_product_info_table_product_id_channel_id` ON `channel_product_info_table` (`product_id`, `channel_id`)")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val migration3To4 by lazy {
        object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 3 to 4")
                LogUtils.e("old db version is ${database.version}")
                try {
                    // One timestamp taken at migration time is the default for both columns. If
                    // the migration runs at time T, every existing order gets create and update
                    // times of T. The value also stays in the column definition as its default.
                    val timestamp = System.currentTimeMillis()
                    database.execSQL("ALTER TABLE `order_table` ADD COLUMN `create_timestamp` INTEGER NOT NULL DEFAULT ${timestamp}")
                    database.execSQL("ALTER TABLE `order_table` ADD COLUMN `update_timestamp` INTEGER NOT NULL DEFAULT ${timestamp}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val migration4To5 by lazy {
        object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 4 to 5")
                LogUtils.e("old db version is ${database.version}")
                try {
                    // Existing orders start with 0 failed verifications.
                    database.execSQL("ALTER TABLE `order_table` ADD COLUMN `verify_failed_times` INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val migration5To6 by lazy {
        object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 5 to 6")
                LogUtils.e("old db version is ${database.version}")
                try {
                    // Created empty, with no index besides the autoincrement id.
                    database.execSQL(
                        ("CREATE TABLE `pop_box_history_table` (" +
                                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                                "`account_id` TEXT NOT NULL, " +
                                "`box_type` INTEGER NOT NULL, " +
                                "`box_sub_type` INTEGER NOT NULL, " +
                                "`box_version` TEXT NOT NULL)"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val migration6To7 by lazy {
        object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 6 to 7")
                LogUtils.e("old db version is ${database.version}")
                try {
                    // All three flags read 0 for rows that existed before this migration.
                    database.execSQL("ALTER TABLE `pop_box_history_table` ADD COLUMN `marketing_switch` INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE `pop_box_history_table` ADD COLUMN `marketing_mail_switch` INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE `pop_box_history_table` ADD COLUMN `forbid_upload_allowsell` INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val migration7To8 by lazy {
        object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                LogUtils.e("migrate db version 7 to 8")
                LogUtils.e("old db version is ${database.version}")
                try {
                    // Nullable TEXT with an empty-string default, so existing orders hold an empty
                    // string rather than NULL.
                    database.execSQL("ALTER TABLE `order_table` ADD COLUMN `pay_channel_sub_group_id` TEXT DEFAULT ''")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Callers must handle null, because this is null until init has run.
     */
    fun getDatabase(): SdkDatabase? {
        return database
    }

    /**
     * build does not open the file; Room opens it and runs any needed migrations on first access.
     * Each call replaces the stored instance with a new one.
     */
    fun init(context: Context) {
        database = Room.databaseBuilder(context, SdkDatabase::class.java, "omni_sdk.db")
            .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6, migration6To7, migration7To8)
            .build()
    }
}
