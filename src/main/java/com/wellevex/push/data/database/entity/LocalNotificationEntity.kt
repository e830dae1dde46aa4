package com.wellevex.push.data.database.entity

/**
 * One scheduled local notification, a row of local_notification_entity (keyed on id, the push id).
 * triggerTimeMills is the wall-clock time of the first alarm; repeatTimeMillis the interval of a
 * repeating one; inexact the alarm mode.
 */
class LocalNotificationEntity(
    @JvmField var id: Int,
    @JvmField var title: String,
    @JvmField var message: String,
    @JvmField var triggerTimeMills: Long,
    @JvmField var repeat: Boolean,
    @JvmField var repeatTimeMillis: Long,
    @JvmField var channelId: String,
    @JvmField var channelName: String,
    @JvmField var priority: Int,
    @JvmField var extraInfo: String?,
    @JvmField var createTimestamp: Long,
    @JvmField var largeIconFilePath: String,
    @JvmField var imageFilePath: String,
    @JvmField var sound: String,
    @JvmField var inexact: Boolean,
    @JvmField var tag: String,
) {
    override fun toString(): String =
        "LocalNotificationEntity(id=$id, title=$title, triggerTimeMills=$triggerTimeMills, repeat=$repeat, repeatTimeMillis=$repeatTimeMillis)"
}
