/*
 * Sets and cancels AlarmManager broadcasts that wake AlarmPushReceiver for local notifications.
 * scheduleNotification resolves the channel defaults and builds a LocalNotificationEntity with an
 * absolute trigger time. It hands that entity to NotificationAlarmSetter on GlobalScope, so it
 * returns before anything is stored or scheduled. setAlarm and cancelAlarm build the PendingIntent
 * identically: a push_id extra, the id as request code and the same flags. That shared recipe is
 * what lets a later cancel find an alarm. decodeNotificationContent can replace the title and text
 * with strings decoded from byte arrays.
 */
package com.wellevex.push.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.wellevex.push.R
import com.wellevex.push.bean.NotificationParam
import com.wellevex.push.config.PushConfig
import com.wellevex.push.data.database.entity.LocalNotificationEntity
import com.wellevex.push.receiver.AlarmPushReceiver
import com.wellevex.push.utils.PushLogger
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PushAlarmHelper {

    /**
     * Mutates param in place, and only when isByteArrayPushContent is set. A null or empty byte
     * array keeps the existing string, and a decoding exception also keeps it. String(bytes) uses
     * the platform default charset.
     */
    fun decodeNotificationContent(param: NotificationParam) {
        if (param.isByteArrayPushContent) {
            PushLogger.log("handleByteArrayContent: pushId = ${param.notificationId}")
            val title = try {
                val titleByteArray = param.titleByteArray
                if (titleByteArray?.isNotEmpty() == true) String(titleByteArray) else param.title
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                param.title
            }
            val content = try {
                val contentByteArray = param.messageContentTextByteArray
                if (contentByteArray?.isNotEmpty() == true) String(contentByteArray) else param.messageContentText
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                param.messageContentText
            }
            // These are logged before the assignments, so the bracketed value is the old text and
            // the value after the arrow is the new one.
            PushLogger.log("title [${param.title}] => $title")
            PushLogger.log("content [${param.messageContentText}] => $content")
            param.title = title
            param.messageContentText = content
        }
    }

    fun scheduleNotification(
        context: Context,
        notificationParam: NotificationParam,
        delayMillis: Long,
        repeatIntervalMillis: Long,
        repeat: Boolean
    ) {
        PushLogger.log("setNotification pushId = ${notificationParam.notificationId}, " +
                "delayMillis = $delayMillis, " +
                "repeatMillis = $repeatIntervalMillis, " +
                "repeat = $repeat")

        val pushId = notificationParam.notificationId
        // The delay is relative to now. For example, delayMillis 60000 at wall-clock time T gives
        // an RTC trigger at T + 60000.
        val triggerAtMillis = System.currentTimeMillis() + delayMillis
        val defaultChannelId = context.getString(R.string.default_notification_channel_id)
        // A null or empty channel id or name falls back to the string resources. The !! is reached
        // only after TextUtils.isEmpty returned false, so the value is non-null there.
        val channelId = if (TextUtils.isEmpty(notificationParam.pushChannelId)) {
            defaultChannelId
        } else {
            notificationParam.pushChannelId!!
        }
        val defaultChannelName = context.getString(R.string.default_notification_channel_name)
        val channelName = if (TextUtils.isEmpty(notificationParam.pushChannelName)) {
            defaultChannelName
        } else {
            notificationParam.pushChannelName!!
        }
        // The creation time is read from the clock again, so it can be a few milliseconds later
        // than the base of triggerAtMillis.
        val scheduled = LocalNotificationEntity(
            notificationParam.notificationId,
            notificationParam.title,
            notificationParam.messageContentText,
            triggerAtMillis,
            repeat,
            repeatIntervalMillis,
            channelId,
            channelName,
            notificationParam.priority,
            notificationParam.extraInfo,
            System.currentTimeMillis(),
            notificationParam.largeIconFilePath,
            notificationParam.imageFilePath,
            notificationParam.sound,
            notificationParam.isInexactAlarm,
            "default"
        )
        // This is launched on GlobalScope, so it is tied to no lifecycle and any failure inside
        // set() never reaches this caller.
        GlobalScope.launch {
            NotificationAlarmSetter(pushId, notificationParam, context, scheduled, triggerAtMillis).set()
        }
    }

    /**
     * Rebuilds the PendingIntent from pushId alone. If no alarm was set with that id, cancel has
     * nothing to remove. cancelNotification calls this while it holds AlarmLocks.lock.
     */
    fun cancelAlarm(context: Context, pushId: Int) {
        AlarmLocks.lock
        val intent = Intent(context, AlarmPushReceiver::class.java).apply {
            putExtra("push_id", pushId)
        }
        val flag = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getBroadcast(context, pushId, intent, flag)
        context.getSystemService(Context.ALARM_SERVICE)
            .let { it as AlarmManager }
            .cancel(pendingIntent)
    }

    /**
     * Returns 0 when the alarm is set. Returns 1 when an exact alarm is requested on API 31 or
     * later without exact-alarm permission; for example, inexact=false on API 31 with
     * canScheduleExactAlarms() false returns 1 and sets nothing. Returns 2 when AlarmManager
     * throws.
     */
    fun setAlarm(context: Context, pushId: Int, triggerAtMillis: Long, inexact: Boolean): Int {
        val intent = Intent(context, AlarmPushReceiver::class.java).apply {
            putExtra("push_id", pushId)
        }
        val apiLevel = Build.VERSION.SDK_INT
        val flag = if (apiLevel > Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Setting an alarm for an equal PendingIntent replaces the earlier one, so scheduling the
        // same pushId twice keeps only the latest trigger time.
        val pendingIntent = PendingIntent.getBroadcast(context, pushId, intent, flag)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        return try {
            PushLogger.log("add the alarm, id=$pushId, triggerTimeMillis=$triggerAtMillis, inexact=$inexact")
            // The inexact path uses set, which lets the system defer delivery.
            if (inexact) {
                alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    triggerAtMillis,
                    pendingIntent
                )
            } else {
                // canScheduleExactAlarms only exists from API 31. The apiLevel < S check
                // short-circuits first, so older devices never call it.
                if (apiLevel < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        triggerAtMillis,
                        pendingIntent
                    )
                } else {
                    Log.e("FcmPushSdk", "API Level is $apiLevel, and SCHEDULE_EXACT_ALARM permission is denied.")
                    // This returns straight out of setAlarm and skips the 0 result below.
                    return 1
                }
            }
            0
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception reaches Sentry only when PushConfig.sentryEnabled is set, at INFO
            // level with no tags. The result is 2 either way.
            if (PushConfig.sentryEnabled) {
                SentryEvent().run {
                    throwable = e
                    level = SentryLevel.INFO
                    tags = null
                    Sentry.captureEvent(this)
                }
            }
            2
        }
    }
}
