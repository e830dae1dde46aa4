/*
 * Room database type exposing DAOs for orders, channel product info and pop-box history. Callers
 * reach the built instance through SdkDatabaseManager.getDatabase rather than constructing it
 * themselves.
 */
package com.wellevex.nosdk.data.database

import androidx.room.RoomDatabase

import com.wellevex.nosdk.data.database.dao.ChannelProductDao
import com.wellevex.nosdk.data.database.dao.OrderDao
import com.wellevex.nosdk.data.database.dao.PopBoxHistoryDao

/**
 * SdkDatabase_Impl is its hand-written implementation; SdkDatabaseManager.init builds it.
 */
abstract class SdkDatabase : RoomDatabase() {

    abstract fun orderDao(): OrderDao
    abstract fun channelProductDao(): ChannelProductDao
    abstract fun popBoxHistoryDao(): PopBoxHistoryDao
}
