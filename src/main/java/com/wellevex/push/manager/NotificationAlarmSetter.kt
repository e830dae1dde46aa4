/*
 * Schedules one local notification: while holding a shared mutex, it stores the notification's row
 * in the database, sets a system alarm for it, and reports the result as a push_add_succ or
 * push_add_fail event. If the table already holds 300 or more rows, it first frees a slot or
 * cancels this id's pending alarm. A failed alarm deletes the row it just inserted, so stored rows
 * and set alarms stay paired. Any exception is sent to Sentry when enabled and also reported as a
 * fail event with code 2.
 */
package com.wellevex.push.manager

import android.content.Context
import android.util.Log
import com.wellevex.push.bean.NotificationParam
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.config.PushConfig
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.entity.LocalNotificationEntity
import com.wellevex.push.utils.PushLogger
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import kotlinx.coroutines.sync.withLock

/**
 * pushId keys the new alarm and the add events, while notificationParam.notificationId is the id
 * that the cap check looks up and cancels.
 */
class NotificationAlarmSetter(
    private val pushId: Int,
    private val notificationParam: NotificationParam,
    private val context: Context,
    private val entity: LocalNotificationEntity,
    private val triggerTime: Long,
) {
    suspend fun set() {
        // Counting, evicting, inserting and rolling back all run under one lock, so two concurrent
        // calls cannot both read 299 and push the table past the cap.
        AlarmLocks.lock.withLock {
            val eventMap = hashMapOf<String, Any>("push_id" to pushId.toString(), "event_type" to "local")
            // stays 0 if counting fails; reported as a Sentry tag
            var currentCount = 0
            try {
                PushLogger.log("Handle setNotification pushId = $pushId")

                val dao = PushDatabaseHolder.database?.baseDao()
                // A null database counts as 0 and skips the cap branch; the insert then gives null
                // and takes the code-3 path.
                currentCount = dao?.countNotifications() ?: 0
                PushLogger.log("Push current count = $currentCount")
                // At 300 rows, a notificationId that is already stored only has its alarm
                // cancelled, and its row stays. A new id instead evicts the oldest row and its
                // alarm, so the insert below brings the count back to 300.
                if (currentCount >= 300) {
                    val notificationInfo = dao?.getNotificationById(notificationParam.notificationId)
                    if (notificationInfo != null) {
                        PushAlarmHelper.cancelAlarm(context, notificationParam.notificationId)
                        Log.e(
                            "FcmPushSdk",
                            "Local notification count is 300, db exist the notificationId=${notificationParam.notificationId}, remove the system alarm."
                        )
                        BiReporter.report(
                            "push_cancel",
                            hashMapOf<String, Any>(
                                "push_id" to notificationParam.notificationId.toString(),
                                "event_type" to "local",
                                "msg" to "full"
                            ),
                            false
                        )
                    } else {
                        // If no oldest row comes back, nothing is evicted and the log prints null.
                        val firstNotificationInfo = dao?.getOldestNotification()
                        firstNotificationInfo?.let {
                            PushAlarmHelper.cancelAlarm(context, it.id)
                            dao?.deleteNotificationById(it.id)
                            BiReporter.report(
                                "push_cancel",
                                hashMapOf<String, Any>("push_id" to it.id.toString(), "event_type" to "local", "msg" to "full"),
                                false
                            )
                        }
                        Log.e(
                            "FcmPushSdk",
                            "Local notification count is 300, touch the maximum limit of concurrent alarms. Remove the first alarm: $firstNotificationInfo."
                        )
                    }
                }

                val index = dao?.insertNotification(entity)
                PushLogger.log("Insert notificationId = $pushId to database success. index = $index")
                // A null or negative index means no row was stored, so no alarm is set.
                if (index != null && index >= 0) {
                    val alarmResult = PushAlarmHelper.setAlarm(
                        context,
                        pushId,
                        triggerTime,
                        notificationParam.isInexactAlarm
                    )
                    // alarm fail will remove from DB
                    if (alarmResult != 0) {
                        // This removes the row so no stored notification is left without an alarm.
                        // Result 1 or 2 gets a message, and any other nonzero result gets an empty
                        // one.
                        Log.e("FcmPushSdk", "set alarm fail, delete from db, $entity")
                        dao?.deleteNotification(entity)
                        eventMap["code"] = alarmResult
                        eventMap["msg"] =
                            when (alarmResult) {
                                1 -> "not exact alarm permission"
                                2 -> "exception"
                                else -> ""
                            }
                        BiReporter.report("push_add_fail", eventMap, false)
                    } else {
                        BiReporter.report("push_add_succ", eventMap, false)
                    }
                } else {
                    eventMap["code"] = 3
                    eventMap["msg"] = "add to db fail"
                    BiReporter.report("push_add_fail", eventMap, false)
                }
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                // The tag records how full the table was when the failure happened. It is 0 if
                // counting itself threw.
                val tags = hashMapOf("OMNI-AlarmDbCount" to currentCount.toString())
                if (PushConfig.sentryEnabled) {
                    Sentry.captureEvent(
                        SentryEvent().apply {
                            this.throwable = throwable
                            this.level = SentryLevel.INFO
                            this.setTags(tags)
                        },
                    )
                }
                eventMap["code"] = 2
                eventMap["msg"] = "exception"
                BiReporter.report("push_add_fail", eventMap, false)
            }
        }
    }
}
