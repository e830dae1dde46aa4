/*
 * Runs SdkApiRequests calls against a MockWebServer whose URL replaces the omniSdkBaseUrl of
 * EnvApiManager. It checks request signing, how replies are unwrapped, and how errors map to
 * codes. The assertions show the reply format: "c" holds the code, "r" the data and "d" the
 * message. A zero "c" passes "r" to onSuccess2. A nonzero "c" passes the code and "d" to
 * onFailure. An HTTP error becomes a fixed network error. The await helper idles the main looper
 * between reads, so callbacks posted there get to run.
 */
package com.wellevex.nosdk

import android.app.Application
import android.os.Looper
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.nosdk.anrcanary.AnrCanary
import com.wellevex.nosdk.anrcanary.util.AnrUtil
import com.wellevex.nosdk.bean.GameContactUsParam
import com.wellevex.nosdk.callback.OnSdkSingleCallback
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.crop.AnrCanaryManager
import com.wellevex.nosdk.net.SdkApiRequests
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.wellevex.testsupport.AndroidHost
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SdkServerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    /** What a ResponseCallback was told: "ok <data>" or "fail <code> <msg>". */
    private class Result : SdkApiRequests.ResponseCallback, SdkApiRequests.UploadCallback {
        @Volatile var text: String? = null
        override fun onSuccess2(jsonObj: JSONObject?) { text = "ok $jsonObj" }
        override fun onFailure(code: Int, msg: String?) { text = "fail $code $msg" }
        override fun onProgress(current: Long, total: Long, progress: Long) {}
    }

    @Before
    fun start() {
        server.start()
        // server.url("") ends with '/', which trimEnd removes, so the base URL is stored without a
        // trailing slash.
        TestUrls.set(EnvApiManager::class.java, "omniSdkBaseUrl", server.url("").toString().trimEnd('/'))
        // These values come back in the first test, as the gameID in the body and as the HMAC key
        // of the signature.
        GameConfig.gameId = 7
        GameConfig.gameKey = "game-key"
        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
    }

    @After
    fun stop() {
        server.shutdown()
    }

    /**
     * Tries up to 500 times, each time idling the main looper and then sleeping 10 ms, so it gives
     * up after about five seconds plus idle time. The first non-null read returns at once.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun successIsSignedAndHandsTheDataOn() {
        server.enqueue(MockResponse().setBody("""{"c":0,"t":1700000000000,"r":{"anrSwitch":1}}"""))
        val result = Result()
        SdkApiRequests.checkAnrState(result)

        assertEquals("ok {\"anrSwitch\":1}", await { result.text })
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        val body = request.body.readUtf8()
        assertEquals(7, JSONObject(body).getInt("gameID"))
        assertEquals("ANDROID", JSONObject(body).getString("platform"))
        // Nosdk-Sign must equal HMAC-SHA256 over the exact body text, keyed with the game key, so
        // the body must not change after it is signed.
        assertEquals(SecurityUtils.HMAC_SHA256("game-key", body), request.getHeader("Nosdk-Sign"))
    }

    @Test
    fun businessFailureReportsTheServerCode() {
        server.enqueue(MockResponse().setBody("""{"c":100001,"d":"bad game"}"""))
        val result = Result()
        SdkApiRequests.checkAnrState(result)
        // A nonzero "c" is handed on unchanged: code 100001 and the "d" text become the failure.
        assertEquals("fail 100001 bad game", await { result.text })
    }

    @Test
    fun networkFailureReportsNetworkError() {
        server.enqueue(MockResponse().setResponseCode(502).setBody("gateway down"))
        val result = Result()
        SdkApiRequests.checkAnrState(result)
        // An HTTP 502 is not passed on as is: the callback gets code 10006 and a fixed message,
        // and the server body is dropped.
        assertEquals("fail 10006 Network error, please try again later.", await { result.text })
    }

    @Test
    fun gameRequestIsForwardedAndWrapped() {
        server.enqueue(MockResponse().setBody("""{"c":0,"r":{}}"""))
        var answer: String? = null
        SdkApiRequests.postGameRequest(server.url("/game/rank").toString(), """{"rank":3}""", "x",
            OnSdkSingleCallback<String> { answer = it })

        // On success the reply is wrapped with code 20000, and the extra argument "x" is echoed
        // back.
        val json = JSONObject(await { answer })
        assertEquals(20000, json.getInt("code"))
        assertEquals("x", json.getString("extra"))
        // The game's own body reaches the server with its fields intact.
        assertEquals(3, JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).getInt("rank"))

        SdkApiRequests.postGameRequest(server.url("/game/rank").toString(), """{"gameID":1}""", null,
            OnSdkSingleCallback<String> { answer = it })
        // No reply is queued and answer is read without await, so a body containing gameID must be
        // answered with 10012 before the call returns.
        assertEquals(10012, JSONObject(answer!!).getInt("code"))

        answer = null // a body that is not JSON is refused at once, not sent without its fields
        SdkApiRequests.postGameRequest(server.url("/game/rank").toString(), "rank=3", null,
            OnSdkSingleCallback<String> { answer = it })
        assertEquals(10012, JSONObject(answer!!).getInt("code"))
    }

    @Test
    fun logUploadSendsTheFileAndContactUsMapsStatus() {
        server.enqueue(MockResponse().setBody("""{"c":0,"r":{}}"""))
        // The local file is named "sdk.log.copy", yet the multipart part must carry the filename
        // "sdk.log".
        val file = File(app.filesDir, "sdk.log.copy").apply { writeText("log line") }
        val upload = Result()
        SdkApiRequests.uploadLog(file, upload)
        assertEquals("ok {}", await { upload.text })
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()
        assertTrue(sent.contains("filename=\"sdk.log\""))
        assertTrue(sent.contains("log line"))

        // contactUs reads a different reply shape, "status" and "msg": status 211 becomes code
        // 30001, and the message is kept.
        server.enqueue(MockResponse().setBody("""{"status":211,"msg":"too often"}"""))
        val contact = Result()
        SdkApiRequests.contactUs(GameContactUsParam().apply { mail = "a@b.c"; content = "help" }, contact)
        assertEquals("fail 30001 too often", await { contact.text })
    }

    @Test
    fun anrSwitchFromTheServerTurnsTracingOnAndOff() {
        server.enqueue(MockResponse().setBody("""{"c":0,"r":{"anrSwitch":1}}"""))
        // The switch is fetched and stored first; the second init below reads the stored value, so
        // tracing starts only when init runs after the fetch.
        AnrCanaryManager.init(app)
        AnrCanaryManager.fetchAnrSwitch(app)
        await { if (AnrUtil.getAnrSwitchState(app)) true else null }

        AnrCanaryManager.init(app)
        assertTrue(AnrCanary.isTracing)

        server.enqueue(MockResponse().setBody("""{"c":0,"r":{"anrSwitch":0}}"""))
        AnrCanaryManager.fetchAnrSwitch(app)
        // A switch of 0 stops tracing and also clears the stored state that a later init would
        // read.
        await { if (!AnrCanary.isTracing) true else null }
        assertFalse(AnrUtil.getAnrSwitchState(app))
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS)!!)
    }
}
