/*
 * Shows a stored local notification for an alarm id and records the outcome. It loads the row from
 * the push database, maps it into a NotificationParam with a launch PendingIntent, and shows it.
 * It then reports push_show or push_fail, depending on whether the channel is enabled. Afterwards,
 * a repeating row gets its next alarm and a one-off row is deleted. The failure codes written into
 * eventParams are 0 for no launch intent, 2 for a missing row and 3 for a disabled channel.
 */
package com.wellevex.push.receiver

import android.app.PendingIntent
import android.content.Context
import android.util.Log
import com.wellevex.push.R
import com.wellevex.push.bean.NotificationParam
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.manager.PushAlarmHelper
import com.wellevex.push.utils.NotificationUtils
import com.wellevex.push.utils.PushLogger

/**
 * @param notificationId 一般是数据库中Push表的ID
 * @param eventParams 上报打点数据的map实例
 */
internal suspend fun showLocalPush(
    notificationId: Int,
    eventParams: HashMap<String, Any>,
    context: Context
) {
    // 查询失败时按不存在处理
    val entity = try {
        // A null database, a null dao or a query exception all end up as a missing row.
        PushDatabaseHolder.database?.baseDao()?.getNotificationById(notificationId)
    } catch (e: Exception) {
        null
    }

    // This only reports; the let below is skipped for a null entity.
    if (null == entity) {
        eventParams["code"] = 2
        eventParams["msg"] = "push not exist"
        BiReporter.report("push_fail", eventParams, true)
    }

    entity?.let {
        val notificationParam = NotificationParam()
        notificationParam.notificationId = notificationId
        notificationParam.title = it.title
        notificationParam.messageContentText = it.message
        notificationParam.priority = it.priority
        notificationParam.largeIconFilePath = it.largeIconFilePath
        notificationParam.imageFilePath = it.imageFilePath
        notificationParam.pushChannelId = it.channelId
        notificationParam.sound = it.sound

        // 获取启动意图
        // Get the launch intent
        val intent = context.packageManager?.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            Log.e("FcmPushSdk", "The launch intent for package[${context.packageName}] is null.")
            eventParams["code"] = 0
            eventParams["msg"] = "launch intent is null"
            BiReporter.report("push_fail", eventParams, true)
            // This leaves showLocalPush, so a missing launch intent also skips rescheduling and
            // deleting the row.
            return
        }

        // 设置Intent意图参数
        // Set the Intent intention parameters
        intent.putExtra("push_type", "push_local")
        intent.putExtra("scheme", "omni-push-sdk")
        intent.putExtra("extra_info", it.extraInfo)
        // push_id is passed here as a string, not as the Int the alarm intent carries.
        intent.putExtra("push_id", notificationId.toString())

        // 创建挂起意图
        // PendingIntent.FLAG_UPDATE_CURRENT 用于更新先前创建的消息通知的操作时，提供最新的意图信息。
        // Create the pending intent
        // PendingIntent.FLAG_UPDATE_CURRENT for related logic that updates previously created notifications.
        val pendingIntent = PendingIntent.getActivity(
            context,
            /* requestCode = */ notificationId,
            /* intent = */ intent,
            /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The request code equals the notification id, and FLAG_UPDATE_CURRENT refreshes the
        // extras of an earlier PendingIntent for the same id.
        notificationParam.pendingIntent = pendingIntent
        NotificationUtils.showNotification(context, notificationParam)
        // The enabled check runs after the notification is shown. A blank channel id falls back to
        // the default channel string resource.
        val channelId: String = if (it.channelId.isNotBlank()) {
            it.channelId
        } else {
            context.getString(R.string.default_notification_channel_id)
        }
        val enable = NotificationUtils.isChannelEnabled(context, channelId)
        PushLogger.log("NotificationUtils.areNotificationsEnabled($channelId) = $enable")
        if (enable) {
            // success, notification show.
            BiReporter.report("push_show", eventParams, true)
        } else {
            // the notification permission error
            eventParams["code"] = 3
            eventParams["msg"] = "not push permission"
            BiReporter.report("push_fail", eventParams, true)
        }

        if (it.repeat) {
            // Push重复启动时，需要重新设置闹钟。
            // The push needs to be restart on the alarm.
            PushLogger.log("The notification[$notificationId] is repeat, add to the alarm.")
            // The next trigger is measured from now, not from the previous schedule. A row with
            // repeatTimeMillis 3_600_000 that runs at 10:00:05 is set for 11:00:05.
            PushAlarmHelper.setAlarm(
                context,
                notificationId,
                System.currentTimeMillis() + it.repeatTimeMillis,
                it.inexact
            )
        } else {
            // 非重复性推送，需要删除数据库中的发送记录
            // Delete a non-repetitive notification from database.
            PushLogger.log("The notification[$notificationId] is not repeat, delete from db.")
            // After deletion, a later alarm for this id finds no row and reports code 2.
            PushDatabaseHolder.database?.baseDao()?.deleteNotification(it)
        }
    }
}
