/*
 * Re-arms the stored local notification alarms after the process has started fresh, for example
 * after a reboot. The shared Room database in PushDatabaseHolder is opened if needed, every stored
 * local notification is read, and each one is passed to PushAlarmHelper.setAlarm. One-shot alarms
 * keep their stored trigger time. Repeating alarms keep it while it is still in the future, and
 * otherwise get the next time that falls on their interval.
 */
package com.wellevex.push.receiver

import android.content.Context
import androidx.room.Room
import com.wellevex.push.data.database.dao.NotificationDao
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.PushSdkDatabase
import com.wellevex.push.manager.PushAlarmHelper
import com.wellevex.push.utils.PushLogger

/**
 * Holds only the Context; call restore once the app is running again so the stored alarms become
 * active.
 */
class LocalNotificationRestorer(private val context: Context) {

    /**
     * Suspends so the DAO query can run as a suspend call; every failure is caught, so callers
     * never see an exception.
     */
    suspend fun restore() {
        try {
            // After a reboot the process is new and the database closed: it is opened here as
            // AlarmPushReceiver opens it.
            if (PushDatabaseHolder.database == null) {
                PushDatabaseHolder.database = Room.databaseBuilder(
                    context.applicationContext,
                    PushSdkDatabase::class.java,
                    "push-sdk-database"
                ).addMigrations(
                    PushDatabaseHolder.migration1,
                    PushDatabaseHolder.migration2,
                    PushDatabaseHolder.migration3,
                    PushDatabaseHolder.migration4
                ).build()
            }
            // The holder is read once into a local value so the rest of the method works with one
            // non-null database instance.
            val map = PushDatabaseHolder.database ?: return
            val dao: NotificationDao = map.baseDao()
            // SELECT * FROM local_notification_entity
            val list = dao.getAllLocalNotifications()
            // A null list re-arms nothing; an empty table does the same.
            list?.forEach { localNotification ->
                try {
                // One-shot alarms are re-armed at their stored time as it stands, even when that
                // time has already passed.
                if (!localNotification.repeat) {
                    PushLogger.log("恢复一次性闹钟 id = ${localNotification.id}")
                    PushAlarmHelper.setAlarm(
                        context,
                        localNotification.id,
                        localNotification.triggerTimeMills,
                        localNotification.inexact
                    )
                } else {
                    // Worked example: trigger 1000, interval 1000, now 3500; elapsed 2500 % 1000 =
                    // 500, so curTime = 500 and the alarm is set for 4000. If elapsed is an exact
                    // multiple, the remainder is 0 and the alarm is set a full interval ahead, not
                    // now.
                    if (localNotification.triggerTimeMills > System.currentTimeMillis()) {
                        // 该闹钟第一次还没触发，oldTriggerTimeMillis比当前RTC系统时间还大，那直接恢复闹钟
                        PushLogger.log("该闹钟第一次还没触发，oldTriggerTimeMillis比当前RTC系统时间还大，那直接恢复闹钟")
                        PushAlarmHelper.setAlarm(
                            context,
                            localNotification.id,
                            localNotification.triggerTimeMills,
                            localNotification.inexact
                        )
                    } else {
                        // 该闹钟第一次已经触发了，需要计算接下来的闹钟在什么时候触发
                        // 用系统当前时间 - oldTriggerTimeMillis 的差去模 intervalMillis，
                        // 再用 intervalMillis 减去这个余数，就是距离下次触发的时间，叫curTime
                        val curTime =
                            localNotification.repeatTimeMillis - (System.currentTimeMillis() - localNotification.triggerTimeMills) % localNotification.repeatTimeMillis
                        PushLogger.log(
                            "该闹钟第一次已经触发了，需要计算接下来的闹钟在什么时候触发, " +
                                    "id = ${localNotification.id} " +
                                    "恢复后的闹钟将在 $curTime 毫秒 后触发"
                        )
                        PushAlarmHelper.setAlarm(
                            context,
                            localNotification.id,
                            System.currentTimeMillis() + curTime,
                            localNotification.inexact
                        )
                    }
                }
                } catch (e: Exception) {
                    // A failing entry, such as one with a zero interval, is skipped; later entries
                    // are still re-armed.
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            // Any other failure, such as opening the database, ends the restore.
            e.printStackTrace()
        }
    }
}
