/*
 * Room migration from schema version 1 to 2 that creates ack_table. Its composite primary key on
 * dialogue_id and user_id allows one row per user per dialogue. An SQL failure is printed and then
 * rethrown, so the error still reaches Room and opening the database fails.
 */
package com.wellevex.nosdk.chat.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.wellevex.common.utils.LogUtils

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        LogUtils.e("migrate db version 1 to 2")
        LogUtils.e("old db version is " + database.version)
        try {
            database.execSQL(
                "CREATE TABLE `ack_table` " +
                        "(`user_id` TEXT NOT NULL, " +
                        "`dialogue_id` TEXT NOT NULL, " +
                        "`last_msg_id` TEXT NOT NULL, " +
                        "`num` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`dialogue_id`, `user_id`))"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
