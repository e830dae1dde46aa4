/*
 * Cancels the alarm of every stored local notification and then empties the notification table,
 * all under the shared AlarmLocks mutex so it cannot interleave with cancelNotification. It reads
 * every row of local_notification_entity through CoroutinesRoom.execute on the DAO's database. For
 * each row it rebuilds the broadcast PendingIntent that PushAlarmHelper.setAlarm creates and
 * cancels it. It then deletes all rows and reports push_cancel_all. Any exception is printed and
 * swallowed, so callers get no failure signal.
 */
package com.wellevex.push.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.dao.DeleteAllNotificationsCallable
import com.wellevex.push.data.database.dao.LocalNotificationQuery
import com.wellevex.push.data.database.dao.NotificationDaoImpl
import com.wellevex.push.data.database.entity.LocalNotificationEntity
import com.wellevex.push.receiver.AlarmPushReceiver
import com.wellevex.push.utils.PushLogger
import kotlinx.coroutines.sync.withLock

suspend fun cancelAllAlarms(context: Context) {
    AlarmLocks.lock.withLock {
        PushLogger.log("cancelAllNotification")
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This is the same flag choice as PushAlarmHelper.setAlarm, so the rebuilt
            // PendingIntent lines up with the one registered for the alarm.
            val flag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PushDatabaseHolder.database?.baseDao()?.let {
                val dao = it as NotificationDaoImpl
                // The 0 is the number of bind arguments, since the query has no placeholders.
                val query = RoomSQLiteQuery.acquire("SELECT * FROM local_notification_entity", 0)
                val cancellationSignal = DBUtil.createCancellationSignal()!!
                val localNotificationList: List<LocalNotificationEntity>? = CoroutinesRoom.execute(
                    dao.database, false, cancellationSignal, LocalNotificationQuery(dao, query)
                )
                localNotificationList?.let { localNotifications ->
                    for (localNotification in localNotifications) {
                        PushLogger.log("Cancel pushId = ${localNotification.id}")
                        val intent = Intent(context, AlarmPushReceiver::class.java)
                        intent.putExtra("push_id", localNotification.id)
                        // The request code is the row id, as in setAlarm. PendingIntent equality
                        // ignores extras, so the id passed here is what tells alarms apart.
                        val pendingIntent = PendingIntent.getBroadcast(context, localNotification.id, intent, flag)
                        alarmManager.cancel(pendingIntent)
                    }
                }
            }
            // Deletion runs only after the cancel loop, so rows are removed once their alarms are
            // gone. The true argument runs the delete inside a transaction.
            PushDatabaseHolder.database?.baseDao()?.let {
                val dao = it as NotificationDaoImpl
                CoroutinesRoom.execute(dao.database, true, DeleteAllNotificationsCallable(dao))
            }
            BiReporter.report("push_cancel_all", null, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
