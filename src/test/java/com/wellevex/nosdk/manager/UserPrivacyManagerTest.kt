/*
 * Checks, under Robolectric and against a local MockWebServer, that fetching a user's custom info
 * stores the do-not-sell and opt-out flags and hands the phone info to BaseConfig. The test points
 * EnvApiManager's base URL at the server, installs the host providers and starts the SDK, queues
 * one canned reply, then calls fetchCustomInfo and waits on BaseConfig before asserting.
 */
package com.wellevex.nosdk.manager

import android.app.Application
import android.os.Looper
import com.wellevex.common.env.EnvApiManager
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserPrivacyManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
    }

    @Test
    fun customInfoSetsTheFlagsAndHandsPhoneInfoToContacts() {
        server.start()
        // server.url("") ends in a slash, which is trimmed before the base URL is stored.
        TestUrls.set(EnvApiManager::class.java, "omniSdkBaseUrl", server.url("").toString().trimEnd('/'))
        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
        server.enqueue(MockResponse().setBody(
            """{"c":0,"r":{"doNotSell":1,"optOut":0,"phoneInfo":{"countryIsOpen":true,"url":"https%3A%2F%2Fe.example"}}}"""))

        UserPrivacyManager.fetchCustomInfo(app, User("tk", "acc"))
        // The phone info reaches contacts last.
        for (i in 0 until 500) {
            // Each pass runs what is queued on the paused main looper and then sleeps 10 ms, so
            // 500 passes allow about five seconds; waiting on eulaPolicyUrl is enough because, per
            // the note above, it is set last.
            shadowOf(Looper.getMainLooper()).idle()
            if (BaseConfig.eulaPolicyUrl.isNotEmpty()) break
            Thread.sleep(10)
        }

        assertTrue(UserPrivacyManager.isDoNotSell(app))
        assertFalse(UserPrivacyManager.isOptOut(app))
        // takeRequest returns null after five seconds with no request, so !! fails the test there;
        // the header carries the token given to User.
        assertEquals("tk", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("sessionID"))
        assertTrue(BaseConfig.countryIsOpen)
        // The server sent the URL percent-encoded, and the stored value is expected in decoded
        // form.
        assertEquals("https://e.example", BaseConfig.eulaPolicyUrl)
    }
}
