/*
 * Cancels one local notification by id while holding the shared AlarmLocks mutex. It cancels the
 * alarm through PushAlarmHelper.cancelAlarm, deletes the matching row in a Room transaction when
 * the database exists, then reports push_cancel tagged as local and game. Unlike cancelAllAlarms,
 * it does not catch exceptions.
 */
package com.wellevex.push.manager

import android.content.Context
import androidx.room.CoroutinesRoom
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.dao.DeleteNotificationByIdCallable
import com.wellevex.push.data.database.dao.NotificationDaoImpl
import com.wellevex.push.utils.PushLogger
import kotlinx.coroutines.sync.withLock

suspend fun cancelNotification(context: Context, pushId: Int) {
    AlarmLocks.lock.withLock {
        PushLogger.log("cancelNotification, pushId = $pushId")

        PushAlarmHelper.cancelAlarm(context, pushId)
        PushDatabaseHolder.database?.baseDao()?.let {
            val dao = it as NotificationDaoImpl
            CoroutinesRoom.execute(dao.database, true, DeleteNotificationByIdCallable(dao, pushId))
        }

        HashMap<String, String>().apply {
            put("push_id", "$pushId")
            put("event_type", "local")
            put("msg", "game")
            BiReporter.report("push_cancel", this, false)
        }
    }
}
