package com.wellevex.push

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.wellevex.common.env.EnvApiManager
import com.wellevex.push.constant.EventType
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.listener.OnPushSdkListener
import com.wellevex.push.manager.SidCache
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the push SDK as the game does (initPushSdk with a listener), with the push server and the
 * BI server played by local MockWebServers.
 */
@RunWith(RobolectricTestRunner::class)
abstract class PushTestBase {
    val app: Application = RuntimeEnvironment.getApplication()
    val server = MockWebServer()
    private val biServer = MockWebServer()
    /** What the game's OnPushSdkListener heard, e.g. "REGISTER_PUSH ok" or "ADD_TAGS fail: x". */
    val heard = CopyOnWriteArrayList<String>()

    @Before
    fun startPushSdk() {
        // a new process: no FirebaseApp until the manifest's providers start
        FirebaseApp::class.java.getDeclaredField("defaultApp").apply { isAccessible = true }.set(null, null)
        AndroidHost.installProviders()
        biServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{}")
        }
        server.start()
        biServer.start()
        TestUrls.set(EnvApiManager::class.java, "pushBaseUrl", server.url("/").toString().trimEnd('/'))
        TestUrls.set(EnvApiManager::class.java, "omniLogBaseUrl", biServer.url("/log").toString())
        PushDatabaseHolder.database?.close()
        PushDatabaseHolder.database = null
        SidCache.sid = ""
        OmniPushSdkManager.receiveMessageListenerAdapter = null
        OmniPushSdkManager.initPushSdk(app, 7, "game-key", true)
        OmniPushSdkManager.setPushSdkListener(object : OnPushSdkListener {
            override fun onEventSuccess(eventType: EventType) {
                heard.add("$eventType ok")
            }

            override fun onEventFailed(eventType: EventType, msg: String) {
                heard.add("$eventType fail: $msg")
            }
        })
    }

    @After
    fun stopServers() {
        server.shutdown()
        biServer.shutdown()
    }

    /** Waits (running the main looper) until the condition holds, at most 10 s. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The push_sdk BI events logged so far, as {"log_type":..,"data":{..}}. */
    fun biEvents(type: String): List<JSONObject> = ShadowLog.getLogsForTag("OmniSdk")
        .filter { it.msg.startsWith("BI push_sdk: ") }
        .map { JSONObject(it.msg.removePrefix("BI push_sdk: ")) }
        .filter { it.getString("log_type") == type }

    /** The game's launcher activity, which notifications open. */
    fun installLauncher() {
        val launcher = ComponentName(app, "com.obrezo.game.GameActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }
}
