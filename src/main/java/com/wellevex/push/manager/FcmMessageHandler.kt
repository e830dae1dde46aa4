/*
 * Handles incoming FCM traffic for the push SDK. handleRemoteMessage drops messages whose data
 * scheme differs. It passes any gameData to the registered listener, or stores it in SpUtils until
 * a listener is set. It turns a notification payload into a NotificationParam with a launch
 * PendingIntent. Notifications with an image go through showImageNotification on a worker thread,
 * and the others are shown directly. handleNewToken re-registers a refreshed token through
 * registerDevice, but only once PushConfig.accountId is known.
 */
package com.wellevex.push.manager

import android.app.PendingIntent
import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.google.firebase.messaging.RemoteMessage
import com.wellevex.common.provider.OmniCommonToolInitProvider
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.push.OmniPushSdkManager
import com.wellevex.push.bean.Message
import com.wellevex.push.bean.NotificationParam
import com.wellevex.push.config.PushConfig
import com.wellevex.push.utils.NotificationUtils
import com.wellevex.push.utils.PushLogger

/**
 * 处理从Firebase服务器收到的FCM消息。
 *
 * @param remoteMessage 接收到的消息对象。
 */
internal fun handleRemoteMessage(context: Context, remoteMessage: RemoteMessage) {
    PushLogger.log("FcmService receive message, data = ${remoteMessage.data}, messageId = ${remoteMessage.messageId}")

    // 过滤掉不是发给SDK的消息
    if (remoteMessage.data["scheme"] != "omni-push-sdk") {
        Log.e("FcmPushSdk", "It's not the omni sdk push, ignored. The scheme is ${remoteMessage.data["scheme"]}")
        return
    }

    // Game data is delivered as a Message with type and receiveType 0. This runs independently of
    // the notification branch, so one message can do both.
    if (remoteMessage.data.containsKey("gameData")) {
        // 处理游戏数据
        val gameData = remoteMessage.data["gameData"]
        PushLogger.log("gameData=$gameData")

        // 如果收到游戏数据，就分发出去
        val message = Message()
        message.gameData = gameData.orEmpty()
        message.type = 0
        message.receiveType = 0
        if (null == OmniPushSdkManager.onReceiveMessageListener) {
            PushLogger.log("Save the game data in cache, wait for set the push sdk listener.")
            SpUtils.putString(OmniCommonToolInitProvider.appContext, "gameData", message.toJson())
        } else {
            OmniPushSdkManager.onReceiveMessageListener?.onReceiveMessage(message)
        }
    }

    remoteMessage.notification?.let {
        PushLogger.log("imageUrl = ${it.imageUrl}")
        PushLogger.log("channel=${it.channelId}")
        PushLogger.log("Message Notification Body: ${it.body}")

        NotificationParam().apply {
            // Kotlin's nullable hashCode gives 0 for a null messageId. The same id is also the
            // PendingIntent request code.
            notificationId = remoteMessage.messageId.hashCode()
            PushLogger.log("notificationId = $notificationId")
            title = it.title.orEmpty()
            messageContentText = it.body.orEmpty()
            pushChannelId = it.channelId.orEmpty()
            val intent = context.packageManager?.getLaunchIntentForPackage(context.packageName)
            // Because apply and let are inline, this return leaves handleRemoteMessage itself, so
            // no notification is shown without a launch intent.
            if (intent == null) {
                Log.e("FcmPushSdk", "The launch intent for package[${context.packageName}] is null.")
                return
            }
            intent.putExtra("push_type", "push_remote")
            intent.putExtra("scheme", "omni-push-sdk")
            // Every data pair becomes a string extra. gameData is then removed so the notification
            // tap does not carry it.
            remoteMessage.data.forEach { messageData ->
                intent.putExtra(messageData.key, messageData.value)
            }
            intent.extras?.let { bundle ->
                if (bundle.containsKey("gameData")) {
                    intent.removeExtra("gameData")
                }
            }
            // FLAG_ONE_SHOT lets this intent be sent only once.
            pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_ONE_SHOT
                        or PendingIntent.FLAG_IMMUTABLE
            )

            // For a non-blank image URL, the notification is shown only from the worker thread,
            // and the return skips the direct call below.
            it.imageUrl?.let { imageUrl ->
                if (imageUrl.toString().isNotBlank()) {
                    ThreadHelper.postWorkThread {
                        showImageNotification(context, imageUrl.toString(), param = this)
                    }
                    return
                }
            }
            // 不需要下载图片
            NotificationUtils.showNotification(context, this)
        }
    }
}

internal fun showImageNotification(
    context: Context,
    imageUrl: String?,
    param: NotificationParam
) {
    // Glide's future get blocks until the download ends, which is why this runs on a worker
    // thread. On any failure the file paths stay unset and a plain notification is still shown.
    try {
        val downloadFuture = Glide.with(context)
            .downloadOnly()
            .load(imageUrl)
            .submit()
        val downloadFile = downloadFuture.get()
        param.imageFilePath = downloadFile.path
        param.largeIconFilePath = downloadFile.path
    } catch (e: Exception) {
        e.printStackTrace()
    }

    NotificationUtils.showNotification(context, param)
}

/**
 * 当为应用分配新令牌或更新原有令牌时，将调用此方法。
 *
 * @param token 一个新生成的令牌。
 */
internal fun handleNewToken(context: Context, token: String) {
    PushLogger.log("FcmService call onNewToken, token = $token")
    // Without an account id, the new token is only logged.
    PushConfig.accountId?.let { accountId ->
        Log.e("FcmPushSdk", "accountId is not null. Refresh accountId with newFcmDeviceToken.")
        // 刷新accountId
        registerDevice(token, accountId, RegisterAccountLogger())
    }
}
