package com.wellevex.push.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.wellevex.push.utils.PushLogger

/**
 * One step of the push schema: runs its statements in order.
 */
class PushMigration(startVersion: Int, endVersion: Int, private vararg val statements: String) :
    Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        PushLogger.log("migrate push db version $startVersion to $endVersion")
        statements.forEach { database.execSQL(it) }
    }
}
