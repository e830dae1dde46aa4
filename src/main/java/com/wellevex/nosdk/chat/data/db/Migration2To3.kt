/*
 * Room migration from version 2 to 3 that adds msg_extra to message_table and to contact_table.
 * SQLite accepts a new NOT NULL column only with a default, which also fills the rows that already
 * exist.
 */
package com.wellevex.nosdk.chat.data.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.wellevex.common.utils.LogUtils

class Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        LogUtils.e("migrate db version 2 to 3")
        LogUtils.e("old db version is " + database.version)
        try {
            //添加消息扩展字段
            database.execSQL("ALTER TABLE `message_table` ADD COLUMN `msg_extra` TEXT NOT NULL DEFAULT ''")
            // If this statement fails, the exception is rethrown after the first ALTER has already
            // run.
            database.execSQL("ALTER TABLE `contact_table` ADD COLUMN `msg_extra` TEXT NOT NULL DEFAULT ''")
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
