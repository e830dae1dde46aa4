/*
 * Feeds the SDK remote messages, notification clicks and a receipt broadcast, and checks what
 * reaches the OnReceiveMessageListener, the NotificationManager shadow and the BI log. Only data
 * whose scheme is "omni-push-sdk" is expected to be handled; another scheme posts nothing.
 * listen() has to run before a message or click so that received collects it, and the picture case
 * uses the base's MockWebServer to serve a PNG the SDK downloads.
 */
package com.wellevex.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import com.wellevex.push.bean.Message
import com.wellevex.push.listener.OnReceiveMessageListener
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList

/** Jobs 12-14: a remote message, a notification click in the game activity, receipt statistics. */
class RemotePushTest : PushTestBase() {
    /**
     * CopyOnWriteArrayList lets await read the list while a callback on another thread adds to it.
     */
    private val received = CopyOnWriteArrayList<Message>()
    private val nm get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun listen() = OmniPushSdkManager.setOnReceiveMessageListener(object : OnReceiveMessageListener {
        override fun onReceiveMessage(message: Message) {
            received.add(message)
        }
    })

    @Test
    fun remoteMessageReachesListenerAndIsPosted() {
        installLauncher()
        listen()
        // Checked at once, since a message with another scheme must post nothing.
        OmniPushSdkManager.handleOnMessageReceived(app, RemoteMessage(mapOf("scheme" to "other", "gameData" to "no"), "m0", null))
        assertTrue(nm.allNotifications.isEmpty())

        val data = mapOf("scheme" to "omni-push-sdk", "gameData" to "g", "taskID" to "t1")
        OmniPushSdkManager.handleOnMessageReceived(app, RemoteMessage(data, "m1", RemoteMessage.Notification("T", "B", null, null)))
        await { received.isNotEmpty() }
        assertEquals(listOf("g"), received.map { it.gameData })
        // A remote message arrives with type 0; a local click below gives type 1.
        assertEquals(0, received[0].type)
        val notification = nm.allNotifications.single()
        assertEquals("T", shadowOf(notification).contentTitle)
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals("push_remote", opened.getStringExtra("push_type"))
        // The click intent carries taskID but must not carry gameData.
        assertEquals("t1", opened.getStringExtra("taskID"))
        assertFalse(opened.hasExtra("gameData"))

        // An 8 by 8 PNG built in memory, served as the notification image.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Enqueued before the message, because the SDK fetches the image while it builds the
        // notification.
        server.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray())))
        val image = Uri.parse(server.url("/pic.png").toString())
        OmniPushSdkManager.handleOnMessageReceived(app, RemoteMessage(data, "m2", RemoteMessage.Notification("P", "B", null, image)))
        await { nm.allNotifications.size == 2 }
        val pictured = nm.allNotifications.first { shadowOf(it).contentTitle == "P" }
        // Either picture extra counts, since which one is set depends on the notification style.
        assertTrue(pictured.extras.containsKey(Notification.EXTRA_PICTURE) || pictured.extras.containsKey(Notification.EXTRA_PICTURE_ICON))
    }

    @Test
    fun notificationClickIsReportedAndResolved() {
        listen()
        // The extras a local notification's click intent carries, with push_id passed as a string.
        val click = Intent().putExtra("scheme", "omni-push-sdk").putExtra("push_type", "push_local")
            .putExtra("extra_info", "x").putExtra("push_id", "5")
        val activity = Robolectric.buildActivity(Activity::class.java, click).create().get()
        // onCreate reads the intent the activity was started with.
        OmniPushSdkManager.onCreate(activity)
        await { received.isNotEmpty() }
        // extra_info becomes gameData; type and receiveType are both expected to be 1.
        assertEquals("x", received.single().gameData)
        assertEquals(1, received.single().type)
        assertEquals(1, received.single().receiveType)
        await { biEvents("push_click").isNotEmpty() }
        val reported = biEvents("push_click").last().getJSONObject("data")
        assertEquals("local", reported.getString("event_type"))
        // A click handled in onCreate is reported as "awake".
        assertEquals("awake", reported.getString("type"))
        assertEquals("5", reported.getString("push_id"))

        // The url is encoded here, so the SDK must decode it before opening ACTION_VIEW with it.
        OmniPushSdkManager.onNewIntent(
            activity, Intent().putExtra("scheme", "omni-push-sdk").putExtra("type", "web")
                .putExtra("url", Uri.encode("https://game.example/news?id=1"))
        )
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://game.example/news?id=1", started.dataString)
        // A click handled through onNewIntent is reported as "alive".
        await { biEvents("push_click").any { it.getJSONObject("data").getString("type") == "alive" } }
    }

    @Test
    fun remotePushReceiptIsCounted() {
        // Sent with the FCM receive action to this package only, so it reaches only a receiver
        // this app declares for it.
        app.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .putExtra("scheme", "omni-push-sdk").putExtra("taskID", "t9").putExtra("aid", "acc-1")
        )
        await { biEvents("remote_push_receive").isNotEmpty() }
        val reported = biEvents("remote_push_receive").single().getJSONObject("data")
        // The taskID extra is reported under taskid, with aid passed through unchanged.
        assertEquals("t9", reported.getString("taskid"))
        assertEquals("acc-1", reported.getString("aid"))
        assertEquals("", reported.getString("taskname"))
    }
}
