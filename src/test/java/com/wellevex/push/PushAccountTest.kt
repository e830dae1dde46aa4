/*
 * Runs the SDK's account calls against the MockWebServer that PushTestBase points pushBaseUrl at,
 * and reads outcomes from the strings the OnPushSdkListener heard and from the BI lines the SDK
 * logs. Each network test queues its responses before making the call, then waits for "EVENT ok"
 * or "EVENT fail: msg" before taking the recorded request, so requests and responses pair up in
 * order. A body with c = 0 counts as success; a non-zero c, a missing c or an HTTP 500 each come
 * back as a failure carrying d or the raw body.
 */
package com.wellevex.push

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.push.bean.Message
import com.wellevex.push.config.PushConfig
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.listener.OnReceiveMessageListener
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Jobs 1-5: init, account bind/unbind, account tags, listeners and the cached game data. */
class PushAccountTest : PushTestBase() {

    @Test
    fun initHoldsConfigAndReportsLaunchAndPermissionChange() {
        OmniPushSdkManager.initConfig(7, "game-key")
        OmniPushSdkManager.enableLog(true)
        assertEquals(7, PushConfig.gameId)
        // initConfig alone is expected to open the push database.
        assertNotNull(PushDatabaseHolder.database)
        await { SpUtils.getBoolean(app, "lastNotificationOpenState") && biEvents("push_launch").isNotEmpty() }
        // last() is needed because PushTestBase's start has already initialised the SDK and may
        // have logged its own launch.
        val launch = biEvents("push_launch").last().getJSONObject("data")
        assertEquals(7, launch.getInt("game_id"))
        assertEquals(PushConfig.udid, launch.getString("udid"))
        assertTrue(launch.getString("sdk_version").isNotBlank())

        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        nm.setNotificationsEnabled(false)
        // Re-initialising with notifications off is what triggers the push_disable report.
        OmniPushSdkManager.initPushSdk(app, 7, "game-key", true)
        await { biEvents("push_disable").isNotEmpty() }
        // Counts the enables already logged, so the later wait only passes on a new push_enable.
        val enables = biEvents("push_enable").size
        nm.setNotificationsEnabled(true)
        OmniPushSdkManager.initPushSdk(app, 7, "game-key", true)
        await { biEvents("push_enable").size > enables }
    }

    @Test
    fun registerSendsSignedTokenAndReportsResult() {
        server.enqueue(MockResponse().setBody("""{"c":0,"d":"ok","r":{}}"""))
        // the first call after the start: Firebase's start-up provider has initialised it
        OmniPushSdkManager.registerPushAccountId("acc-1")
        await { heard.contains("REGISTER_PUSH ok") }
        // takeRequest returns null after 5 s with no request, and the !! then fails the test.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        val body = request.body.readUtf8()
        val json = JSONObject(body)
        assertEquals("/push/device/setToken", request.path)
        // Reading result requires the token task to be complete already; the request must carry
        // that same token.
        assertEquals(FirebaseMessaging.getInstance().token.result, json.getString("token"))
        assertEquals("acc-1", json.getString("aid"))
        // The platform field is expected to be 2.
        assertEquals(2, json.getInt("platform"))
        // The header must be HMAC-SHA256 of the exact body bytes, keyed with the game key, so
        // changing the body after it is signed breaks this match.
        assertEquals(SecurityUtils.HMAC_SHA256("game-key", body), request.getHeader("Nosdk-Sign"))
        assertNotNull(request.getHeader("sid"))

        // A non-zero c is reported as a failure with d's text.
        server.enqueue(MockResponse().setBody("""{"c":5,"d":"bad token"}"""))
        OmniPushSdkManager.registerPushAccountId("acc-1")
        await { heard.contains("REGISTER_PUSH fail: bad token") }
        // On HTTP 500 the raw body "down" becomes the failure message.
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))
        OmniPushSdkManager.registerPushAccountId("acc-1")
        await { heard.contains("REGISTER_PUSH fail: down") }
    }

    @Test
    fun registerBeforeFirebaseStartsStillSendsTheToken() {
        // Clears FirebaseApp's default instance, so the call runs before Firebase exists and must
        // still get a token and send setToken.
        FirebaseApp::class.java.getDeclaredField("defaultApp").apply { isAccessible = true }.set(null, null)
        server.enqueue(MockResponse().setBody("""{"c":0,"d":"ok","r":{}}"""))
        OmniPushSdkManager.registerPushAccountId("acc-1")
        await { heard.contains("REGISTER_PUSH ok") }
        assertEquals("/push/device/setToken", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
    }

    @Test
    fun unregisterClearsTheAccount() {
        server.enqueue(MockResponse().setBody("""{"c":0,"d":"ok"}"""))
        OmniPushSdkManager.unregisterPushAccountId("acc-1")
        await { heard.contains("UNREGISTER_PUSH ok") }
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/push/device/clearToken", request.path)
        assertEquals("acc-1", JSONObject(request.body.readUtf8()).getString("aid"))

        // A body with no c counts as a failure and reports d's text.
        server.enqueue(MockResponse().setBody("""{"d":"no code"}"""))
        OmniPushSdkManager.unregisterPushAccountId("acc-1")
        await { heard.contains("UNREGISTER_PUSH fail: no code") }
    }

    @Test
    fun accountTagsAddRemoveReset() {
        OmniPushSdkManager.addTagsWithAccount("acc-1", emptyList())
        // The list must hold only this entry, showing an empty tag list fails locally and reaches
        // no server.
        await { heard == listOf("ADD_TAGS fail: tags is null.") }
        assertEquals(0, server.requestCount)

        // One response for each of the three tag calls, served in the order they are made.
        repeat(3) { server.enqueue(MockResponse().setBody("""{"c":0,"d":"ok"}""")) }
        OmniPushSdkManager.addTagsWithAccount("acc-1", listOf("x", "y"))
        await { heard.contains("ADD_TAGS ok") }
        // Tags are sent joined with commas, so ["x", "y"] becomes "x,y".
        assertEquals("x,y", JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).getString("tags"))
        OmniPushSdkManager.removeTagsWithAccount("acc-1", listOf("x"))
        await { heard.contains("REMOVE_TAGS ok") }
        assertEquals("/push/account/removeTags", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        OmniPushSdkManager.resetTagsWithAccount("acc-1")
        await { heard.contains("RESET_TAGS ok") }
        assertEquals("acc-1", JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).getString("aid"))
    }

    @Test
    fun cachedGameDataGoesToTheListenerOnce() {
        // Game data stored before any listener exists is expected to reach the first listener set.
        SpUtils.putString(app, "gameData", Message().apply { gameData = "g1"; type = 1; receiveType = 1 }.toJson())
        val received = mutableListOf<Message>()
        OmniPushSdkManager.setOnReceiveMessageListener(object : OnReceiveMessageListener {
            override fun onReceiveMessage(message: Message) {
                received.add(message)
            }
        })
        await { received.isNotEmpty() }
        assertEquals(listOf("g1"), received.map { it.gameData })
        assertEquals(1, received[0].type)
        // The stored copy is cleared once delivered, so a later listener does not receive it
        // again.
        assertTrue(SpUtils.getString(app, "gameData").isNullOrEmpty())
    }
}
