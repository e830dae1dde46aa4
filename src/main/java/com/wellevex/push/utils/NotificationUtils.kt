/*
 * Shows notifications, checks whether the app's notifications and a given channel are enabled, and
 * creates channels in bulk from a JSON array. showNotification builds a notification from a
 * NotificationParam. It falls back to string resources for the channel id and name, to the app
 * icon for the small icon, and to the default notification sound. On API 26+ it also creates that
 * channel before posting. createNotificationChannels parses NotificationChannelParam entries and
 * creates a channel with its own sound for each entry that has an id. isChannelEnabled reports
 * whether notifications posted to a channel can be seen.
 */
package com.wellevex.push.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.wellevex.common.utils.ResourceUtils
import com.wellevex.push.R
import com.wellevex.push.bean.NotificationChannelParam
import com.wellevex.push.bean.NotificationParam

object NotificationUtils {

    @JvmStatic
    fun showNotification(context: Context, notificationParam: NotificationParam) {
        var notificationChannelId =
            context.getString(R.string.default_notification_channel_id)
        // A null or empty pushChannelId keeps the default id, so every notification has a channel
        // to post into.
        if (!TextUtils.isEmpty(notificationParam.pushChannelId)) {
            notificationChannelId = notificationParam.pushChannelId
        }
        var notificationChannelName =
            context.getString(R.string.default_notification_channel_name)
        if (!TextUtils.isEmpty(notificationParam.pushChannelName)) {
            notificationChannelName = notificationParam.pushChannelName
        }

        // falls back to the app icon when no notification icon resource exists
        var notificationIconId = ResourceUtils.getDrawableId(context, "omni_fcm_notification_icon")
        // A result of zero or less is taken to mean the drawable was not found.
        if (notificationIconId <= 0) {
            val packageManager = context.packageManager
            // Throws if the package info cannot be found; nothing here catches that.
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            notificationIconId = applicationInfo.icon
        }

        // assigned raw sound, otherwise android default sound (ringtone)
        val soundUri = if (notificationParam.sound.isNotBlank()) {
            // Builds an android.resource URI of the form package/resId from the resource id of the
            // named raw file.
            Uri.parse(
                "android.resource://" + context.packageName + "/" + ResourceUtils.getResId(
                    context,
                    "raw",
                    notificationParam.sound
                )
            )
        } else {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }

        // The builder does not need the channel to exist yet; the channel only has to be present
        // when notify is called.
        val builder = NotificationCompat.Builder(context, notificationChannelId)
            .setSmallIcon(notificationIconId)
            .setContentTitle(notificationParam.title)
            .setContentText(notificationParam.messageContentText)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(notificationParam.pendingIntent)
            .setPriority(notificationParam.priority)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationParam.messageContentText))
        // The picture style replaces the BigTextStyle set above, so the expanded view shows the
        // image and not the long text.
        if (notificationParam.imageFilePath.isNotBlank()) {
            // 如果有图片就显示图片
            val bitmap = BitmapFactory.decodeFile(notificationParam.imageFilePath)
            // The cast selects the Bitmap overload of bigLargeIcon; passing null hides the large
            // icon while the notification is expanded.
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null as Bitmap?))
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android does not change the importance of a channel that already exists, so calling this
        // on each notification does not reset user changes. On API 26+ the sound given to the
        // builder is ignored and the channel's sound is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    notificationChannelId, notificationChannelName, importance
                )
            )
        }
        // largeIcon
        if (notificationParam.largeIconFilePath.isNotBlank()) {
            PushLogger.log("Notification large icon filePath = ${notificationParam.largeIconFilePath}")
            val bitmap = BitmapFactory.decodeFile(notificationParam.largeIconFilePath)
            // A file that cannot be decoded gives null; the notification is then posted with no
            // large icon and the problem is logged.
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
            } else {
                PushLogger.log(
                    "Notification large icon file[${notificationParam.largeIconFilePath}] " +
                            "can't decode to the bitmap."
                )
            }
        }
        // Posting again with the same notificationId replaces the notification already shown under
        // that id.
        notificationManager.notify(
            notificationParam.notificationId,
            builder.build()
        )
    }

    /**
     * Returns false when all notifications are off for the app, even if the channel itself is
     * enabled.
     */
    @JvmStatic
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        // 首先检查应用是否开通通知
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false
        }
        // 在8.0之后的系统，需要检查channel的状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A system service that is not a NotificationManager, or a channel that was never
            // created, gives false.
            val notificationChannel = context.getSystemService(Context.NOTIFICATION_SERVICE).let {
                it as? NotificationManager ?: return false
            }.getNotificationChannel(channelId) ?: return false
            // Every importance except IMPORTANCE_NONE counts as enabled, including IMPORTANCE_MIN.
            return notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
        }
        // Below API 26 there are no channels, so the app-wide setting decides the result.
        return true
    }

    /**
     * Creates notification channels
     */
    @JvmStatic
    fun createNotificationChannels(context: Context, channelJsonArray: String) {
        val androidAPI = Build.VERSION.SDK_INT
        // Channels exist only from API 26 on, so older devices return here without creating
        // anything.
        if (androidAPI < Build.VERSION_CODES.O) {
            PushLogger.log(
                "createNotificationChannel ignore, " +
                        "the AndroidAPI version is $androidAPI.Must API >= ${Build.VERSION_CODES.O}"
            )
            return
        }
        // 1. Transform and check params.
        val paramList = NotificationChannelParam.toArray(channelJsonArray)
        // A null result means the JSON could not be turned into a parameter list, so no channel is
        // created.
        if (paramList == null) {
            Log.e("FcmPushSdk", "createNotificationChannel failed, channelJsonArray error: $channelJsonArray")
            return
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager == null) {
            Log.e("FcmPushSdk", "The notificationManager is null.")
            return
        }
        // 2. Batch add notification channels.
        for (channelParam: NotificationChannelParam in paramList) {
            // Channel Id is required.
            if (channelParam.channelId.isNotBlank()) {
                // -1 means no importance was given
                val importance: Int =
                    if (channelParam.importance == -1) {
                        // Example: an entry with importance -1 is created with IMPORTANCE_DEFAULT
                        // (3); any other value is passed to Android as given.
                        NotificationManager.IMPORTANCE_DEFAULT
                    } else {
                        channelParam.importance
                    }
                val notificationChannel = NotificationChannel(
                    channelParam.channelId,
                    channelParam.channelName,
                    importance
                )
                // Sound
                val soundUri = if (channelParam.channelSound.isNotBlank()) {
                    Uri.parse(
                        "android.resource://" + context.packageName + "/" + ResourceUtils.getResId(
                            context,
                            "raw",
                            channelParam.channelSound
                        )
                    )
                } else {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                }
                PushLogger.log("Sound[${channelParam.channelSound}], uri = $soundUri")
                // Audio attributes
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                // Android fixes a channel's sound when the channel is first created. Creating it
                // again with the same id does not change that sound, so a later change to
                // channelSound does not reach an existing channel.
                notificationChannel.setSound(soundUri, attributes)
                // Create the channel
                notificationManager.createNotificationChannel(notificationChannel)
                PushLogger.log("addNotificationChannel success, $channelParam")
            }
        }
        // Logged even when entries with a blank id were skipped.
        PushLogger.log("addNotificationChannels success.")
    }
}
