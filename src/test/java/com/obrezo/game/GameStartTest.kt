/*
 * Starts the game under Robolectric and checks each startup step. The manifest's Application and
 * the core SDK must hold one context and open a database, and the cross-promotion common
 * parameters must be filled. The launcher activity must then become the Unity player's current
 * activity. A second test swaps in the SDK's own Application through @Config, and a third drives
 * the FCM service's token and message callbacks against a local mock server. Checks on background
 * results either poll through idleUntil, which pumps the main looper between polls, or block on
 * the server's takeRequest.
 */
package com.obrezo.game

import android.app.Activity
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.unity3d.player.UnityPlayer
import com.wellevex.crosspromotion.CrossPromotionManager
import com.wellevex.crosspromotion.bi.BiEventTracker
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.OmniSdkApplication
import com.wellevex.nosdk.data.database.SdkDatabaseManager
import com.wellevex.push.OmniPushSdkManager
import com.wellevex.push.config.PushConfig
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import com.wellevex.common.env.EnvApiManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The program's start: Robolectric creates the Application that the manifest names, then the game's
 * launcher activity opens. Run alone, it is the README's start command and prints what started.
 */
@RunWith(RobolectricTestRunner::class)
class GameStartTest {

    /**
     * Runs the main looper's queued tasks, then polls condition, up to 250 rounds with 20 ms
     * sleeps. It gives up after about five seconds without failing, so the assertion that follows
     * reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun appStartsEverySdkPartAndOpensTheGame() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        assertSame(app, Wellevex163GameApplication.GetApplication())
        assertSame(app, OmniSdkApiManager.getInstance().getAppContext())
        assertNotNull(SdkDatabaseManager.getDatabase())
        println("core SDK ${OmniSdkApiManager.sdkVersion}: context held, database ${SdkDatabaseManager.getDatabase()?.openHelper?.databaseName} open")
        // The country is filled in asynchronously, so the udid check waits for it; the udid must
        // already be a non-empty String or the cast or the check fails.
        idleUntil { BiEventTracker.commonParams["country"] != null }
        assertTrue((BiEventTracker.commonParams["udid"] as String).isNotEmpty())
        println("cross-promotion: udid ${BiEventTracker.commonParams["udid"]}, country ${BiEventTracker.commonParams["country"]}")

        CrossPromotionManager.enableLog(true)
        // Resolves the launcher activity from the manifest instead of naming a class; both !! fail
        // at once if the manifest declares no launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val game = Class.forName(launch.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume, so the Unity player and the
        // cross-promotion lifecycle callback have both seen it; logging was enabled just before so
        // that callback's log line exists.
        val activity = Robolectric.buildActivity(game, launch).setup().get()
        assertSame(activity, UnityPlayer.currentActivity)
        assertTrue(ShadowLog.getLogsForTag("CrossPromotionSdk").any { it.msg.startsWith("onActivityCreated") })
        println("game activity ${activity.javaClass.name} open; cross-promotion tracked it")
    }

    /**
     * Overrides the manifest's Application with the SDK's own class to check that it alone brings
     * up the core SDK context and database.
     */
    @Test
    @Config(application = OmniSdkApplication::class)
    fun omniSdkApplicationStartsTheCoreSdk() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is OmniSdkApplication)
        assertSame(app, OmniSdkApiManager.getInstance().getAppContext())
        assertNotNull(SdkDatabaseManager.getDatabase())
    }

    @Test
    fun pushServiceHandsTokensAndMessagesOnToPushAppsFlyerTheSdkAndUnity() {
        AndroidHost.installProviders()
        val app = Wellevex163GameApplication.GetApplication()
        // Names the Unity game object and method that push payloads go to; the Unity log line
        // checked below must start with exactly these names.
        app.SetNotificationGameobjectAndMethod("PushReceiver", "OnPush")
        val server = MockWebServer()
        // Only one response is queued, for the token upload that onNewToken makes.
        server.enqueue(MockResponse().setBody("{\"c\":0,\"d\":\"ok\",\"r\":{}}"))
        // Points the push base URL held in EnvApiManager at the mock server, without the trailing
        // slash that server.url adds.
        TestUrls.set(EnvApiManager::class.java, "pushBaseUrl", server.url("").toString().removeSuffix("/"))
        OmniPushSdkManager.initPushSdk(app, 1, "game-key", false) // as the game does
        PushConfig.accountId = "acc-1"
        val service = Robolectric.buildService(FcmService::class.java).create().get()

        service.onNewToken("tok-1")
        // takeRequest returns null after five seconds with no request, which the !! turns into a
        // failure; the body must carry the token as a JSON field.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8().contains("\"token\":\"tok-1\""))
        server.shutdown()
        // The same token is stored in the attribution library's own preferences file under
        // uninstall_token, and handed to the help SDK, seen only through its log line.
        assertEquals("tok-1", app.getSharedPreferences("appsflyer-data", 0).getString("uninstall_token", null))
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("set AIHelp push token tok-1") })

        // The scheme field marks the message for the push SDK; its gameData value must reach Unity
        // through the game object and method set above.
        service.onMessageReceived(RemoteMessage(mapOf("scheme" to "omni-push-sdk", "gameData" to "level-3"), "m1", null))
        // Unity delivery is awaited rather than checked at once, and then exactly one Unity log
        // line must exist.
        idleUntil { ShadowLog.getLogsForTag("Unity").isNotEmpty() }
        val unity = ShadowLog.getLogsForTag("Unity").single().msg
        assertTrue(unity, unity.startsWith("UnitySendMessage PushReceiver.OnPush: ") && unity.contains("level-3"))
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("fcm message m1") && it.msg.contains("level-3") })
        // Clears the listener held by the push SDK so it does not outlive this test.
        OmniPushSdkManager.setOnReceiveMessageListener(null)
    }
}
