package com.wellevex.push.bean

import android.app.PendingIntent
import androidx.core.app.NotificationCompat

/**
 * What the game gives for one notification, local or remote.
 */
class NotificationParam {
    var notificationId: Int = 0
    var title: String = ""
    var messageContentText: String = ""
    /** Blank means the default channel (R.string.default_notification_channel_id / _name). */
    var pushChannelId: String = ""
    var pushChannelName: String = ""
    var priority: Int = NotificationCompat.PRIORITY_DEFAULT
    var extraInfo: String? = null
    var largeIconFilePath: String = ""
    var imageFilePath: String = ""
    /** Name of a raw resource; blank means the default notification sound. */
    var sound: String = ""
    var isInexactAlarm: Boolean = false
    /** When true, the title and text are taken from the byte arrays. */
    var isByteArrayPushContent: Boolean = false
    var titleByteArray: ByteArray? = null
    var messageContentTextByteArray: ByteArray? = null
    var pendingIntent: PendingIntent? = null
}
