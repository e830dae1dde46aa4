/*
 * Exercises CrossPromotionManager against a local MockWebServer that stands in for its API. A
 * second server answers every BI request with an empty default response. setUp points both base
 * URLs at these servers and clears the manager's init, loading and dialog state; the manager is
 * one shared object, so that state would otherwise carry from test to test. A typical test
 * initialises with a queued reply, loads an ad with another, then polls with await while draining
 * the main looper. Listener calls are recorded as short strings, so a whole run of failures,
 * clicks and closes can be compared in one assertion.
 */
package com.wellevex.crosspromotion

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.crosspromotion.ad.h5.view.H5AdDialog
import com.wellevex.crosspromotion.ad.interstitial.view.InterstitialImageView
import com.wellevex.crosspromotion.ad.interstitial.view.InterstitialVideoView
import com.wellevex.crosspromotion.bean.BaseAdSourceData
import com.wellevex.crosspromotion.bi.BiEventTracker
import com.wellevex.crosspromotion.constant.ApiUrl
import com.wellevex.crosspromotion.listener.AdListener
import com.wellevex.crosspromotion.listener.InitListener
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CrossPromotionManagerTest {
    private val server = MockWebServer()

    // BI batches are posted to OmniLog; answered here so no test reaches the product's host.
    private val biServer = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
    }
    /**
     * CopyOnWriteArrayList lets listener calls append from any thread while the test thread reads
     * the list.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val initEvents = CopyOnWriteArrayList<String>()
    private lateinit var activity: Activity

    private val adListener = object : AdListener {
        // Each failure is recorded as "kind:adType:code:spaceId", the form the sequence assertions
        // compare.
        override fun onAdFailedToLoad(adType: Int, code: Int, msg: String, spaceId: Int) {
            events += "load:$adType:$code:$spaceId"
        }

        override fun onAdFailedToShow(adType: Int, code: Int, msg: String, spaceId: Int) {
            events += "show:$adType:$code:$spaceId"
        }

        override fun onAdClicked(adSource: BaseAdSourceData) {
            events += "click:${adSource.jumpLink}"
        }

        override fun onAdClosed(adType: Int, spaceId: Int) {
            events += "close:$adType:$spaceId"
        }
    }

    private val initListener = object : InitListener {
        override fun onSuccess() {
            initEvents += "ok"
        }

        override fun onFailure(code: Int, msg: String) {
            initEvents += "fail:$code:$msg"
        }
    }

    @Before
    fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ApiUrl.baseUrl = server.url("").toString().removeSuffix("/")
        biServer.start(InetAddress.getByName("127.0.0.1"), 0)
        TestUrls.set(EnvApiManager::class.java, "omniLogBaseUrl", biServer.url("/").toString())
        // Without this reset, an earlier test's init result, a loading flag left true or a
        // leftover dialog would change which failure code the next call reports.
        CrossPromotionManager.run {
            initResult = null
            isInitializing = false
            interstitialAdManager.adSource = null
            interstitialAdManager.isLoading = false
            interstitialAdManager.dialog = null
            rewardAdManager.adSource = null
            rewardAdManager.isLoading = false
            h5AdManager.adSources.clear()
            h5AdManager.loadingStates.clear()
            h5AdManager.currentDialog = null
        }
        CrossPromotionManager.setAdListener(adListener)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
        biServer.shutdown()
    }

    /**
     * Up to 250 rounds, 20 ms apart, or about five seconds. Each round drains the main looper so
     * callbacks posted from network threads can run, then checks the condition. A timeout fails
     * the test.
     */
    private fun await(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * Wraps the data in the success envelope with code 0. The server answers requests in the order
     * replies were queued, one reply per request.
     */
    private fun reply(data: String) = server.enqueue(MockResponse().setBody("""{"code":0,"msg":"","data":$data}"""))

    private fun initWithSwitch(gameSwitch: Int) {
        reply("""{"gameSwitch":$gameSwitch}""")
        // This game key is also the signing key that initSdkPostsSignedRequestAndKeepsResult
        // checks against.
        CrossPromotionManager.initSdk(7, "game-key", "acc-1", initListener)
        await { initEvents.isNotEmpty() }
    }

    /**
     * The reply is queued before load() so the request it sends is answered; the test then waits
     * until loaded() holds.
     */
    private fun loadAd(data: String, load: () -> Unit, loaded: () -> Boolean) {
        reply(data)
        load()
        await(loaded)
    }

    @Test
    fun applicationCreateLoadsUdidAndCountryAndTracksActivities() {
        // Country lookups go to the mtcBaseUrl field, pointed here at the API server.
        TestUrls.set(EnvApiManager::class.java, "mtcBaseUrl", server.url("").toString().removeSuffix("/"))
        reply("""{"country":"DE"}""")
        val app = RuntimeEnvironment.getApplication()
        CrossPromotionManager.enableLog(true)
        // the app's own start ran the hook before the URL pointed here: let that load end first
        await { BiEventTracker.commonParams.remove("country") != null }

        CrossPromotionManager.onApplicationCreate(app)
        // The country comes from the /geo/ip/detail reply. It is expected in the BI common
        // parameters and also stored through SpUtils.
        await { BiEventTracker.commonParams["country"] != null }

        assertEquals("/geo/ip/detail", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals("DE", BiEventTracker.commonParams["country"])
        assertEquals("DE", SpUtils.getString(app, "country"))
        assertTrue((BiEventTracker.commonParams["udid"] as String).isNotEmpty())
        // Creating any activity afterwards must be logged under the CrossPromotionSdk tag, which
        // shows that onApplicationCreate hooked activity callbacks.
        Robolectric.buildActivity(Activity::class.java).create()
        assertTrue(ShadowLog.getLogsForTag("CrossPromotionSdk").any { it.msg.startsWith("onActivityCreated") })
        CrossPromotionManager.releaseSDK(activity)
    }

    @Test
    fun initSdkPostsSignedRequestAndKeepsResult() {
        initWithSwitch(1)

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/cps/init", request.path)
        // The Nosdk-Sign header must equal HMAC-SHA256 of the raw JSON body, keyed by the game key
        // given to initSdk.
        assertEquals(SecurityUtils.HMAC_SHA256("game-key", request.body.readUtf8()), request.getHeader("Nosdk-Sign"))
        assertEquals(listOf("ok"), initEvents)
        assertEquals(1, CrossPromotionManager.initResult!!.gameSwitch)
        assertFalse(CrossPromotionManager.isInitializing)
    }

    @Test
    fun failureCodesFollowInitAndAdState() {
        // Before any init, the show fails with code 2. This is the first recorded event.
        CrossPromotionManager.showInterstitialAd(activity, false)
        // No reply is queued yet, so the init request stays open and the next show fails with code
        // 3.
        CrossPromotionManager.initSdk(7, "game-key", "acc-1", initListener)
        CrossPromotionManager.showInterstitialAd(activity, false)
        server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"bad game"}"""))
        await { initEvents.isNotEmpty() }
        // After the init failure, the H5 show for space 5 also fails with code 2.
        CrossPromotionManager.showH5Ad(activity, 5)
        assertEquals(listOf("fail:1001:bad game"), initEvents)
        initEvents.clear()

        initWithSwitch(0)
        // With gameSwitch 0, the load fails with code 9.
        CrossPromotionManager.loadInterstitialAd(false)
        initEvents.clear()
        initWithSwitch(1)
        // Initialised but with nothing loaded, the show fails with code 4.
        CrossPromotionManager.showInterstitialAd(activity, false)
        // No reply yet: the request stays open while the next calls are made.
        CrossPromotionManager.loadInterstitialAd(false)
        // While the load is open, this show and the second load both fail with code 5.
        CrossPromotionManager.showInterstitialAd(activity, false)
        CrossPromotionManager.loadInterstitialAd(false)
        reply("""{"adType":1,"displayType":1,"jumpLink":"https://game.example/p"}""")
        await { CrossPromotionManager.getInterstitialAdState() == 3 }
        CrossPromotionManager.showInterstitialAd(activity, false)
        // The first show opens the dialog without an event. The second one, made while that dialog
        // is showing, fails with code 8.
        CrossPromotionManager.showInterstitialAd(activity, false)

        assertEquals(
            listOf("show:1:2:0", "show:1:3:0", "show:3:2:5", "load:1:9:0", "show:1:4:0", "show:1:5:0", "load:1:5:0", "show:1:8:0"),
            events
        )
    }

    @Test
    fun interstitialShowsImageOrVideoAndReportsClickAndClose() {
        initWithSwitch(1)
        loadAd("""{"adType":1,"displayType":1,"jumpLink":"https://game.example/p"}""",
            { CrossPromotionManager.loadInterstitialAd(false) }) { CrossPromotionManager.getInterstitialAdState() == 3 }

        CrossPromotionManager.showInterstitialAd(activity, false)
        // An image ad, displayType 1, is expected to open the image dialog.
        val dialog = ShadowDialog.getLatestDialog() as InterstitialImageView
        // Clicking download must open jumpLink with ACTION_VIEW and report a click.
        dialog.findViewById<View>(R.id.iv_download)!!.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://game.example/p", started.dataString)
        val close = dialog.findViewById<View>(R.id.iv_close)!!
        assertEquals(View.GONE, close.visibility)
        // The close button starts GONE, and the test advances five seconds of main-looper time
        // before clicking it, which closes the dialog and reports the close for space 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        close.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("click:https://game.example/p", "close:1:0"), events)

        // A video ad, displayType 5 with a videoUrl, settles in state 2 rather than 3. Showing it
        // with true opens the video dialog.
        loadAd("""{"adType":1,"displayType":5,"videoUrl":"https://game.example/v.mp4","jumpLink":"https://game.example/p"}""",
            { CrossPromotionManager.loadInterstitialAd(false) }) { CrossPromotionManager.getInterstitialAdState() == 2 }
        CrossPromotionManager.showInterstitialAd(activity, true)
        assertTrue(ShadowDialog.getLatestDialog() is InterstitialVideoView)
    }

    @Test
    fun gameTaskOpensTheGameAndReportsTheClick() {
        initWithSwitch(1)
        // The init request is taken off the queue, so the next takeRequest returns the game-task
        // load, whose body must carry ad_type 2.
        server.takeRequest(5, TimeUnit.SECONDS)!!
        loadAd("""{"adType":2,"jumpLink":"https://game.example/task"}""",
            { CrossPromotionManager.loadGameTask(true) }) { CrossPromotionManager.canStartGameTask() }
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8().contains("\"ad_type\":2"))

        // startGameTask opens the loaded jumpLink and reports it as a click.
        CrossPromotionManager.startGameTask(activity)

        assertEquals("https://game.example/task", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        assertEquals(listOf("click:https://game.example/task"), events)
    }

    @Test
    fun h5AdShowsItsPageInADialog() {
        initWithSwitch(1)
        loadAd("""{"adType":3,"h5Url":"https://game.example/h5"}""",
            { CrossPromotionManager.loadH5Ad(7) }) { CrossPromotionManager.canShowH5Ad(7) }

        CrossPromotionManager.showH5Ad(activity, 7)
        val dialog = ShadowDialog.getLatestDialog() as H5AdDialog
        assertTrue(dialog.isShowing)
        // The shadow WebView records the last URL loaded, which must be the reply's h5Url.
        assertEquals("https://game.example/h5", shadowOf(dialog.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // A second show while the dialog is open fails with code 8 for space 7, and nothing else
        // is recorded.
        CrossPromotionManager.showH5Ad(activity, 7)
        assertEquals(listOf("show:3:8:7"), events)
    }

    @Test
    fun settingsApplyToDialogsAndReleaseClearsState() {
        initWithSwitch(1)
        loadAd("""{"adType":3,"h5Url":"https://game.example/h5"}""",
            { CrossPromotionManager.loadH5Ad(7) }) { CrossPromotionManager.canShowH5Ad(7) }

        CrossPromotionManager.setAdDialogBackgroundOpacity(0.2F)
        CrossPromotionManager.showH5Ad(activity, 7)
        val first = ShadowDialog.getLatestDialog() as H5AdDialog
        // Opacity 0.2 becomes the dialog window's dim amount.
        assertEquals(0.2F, first.window!!.attributes.dimAmount, 0.001F)
        // Closing the first dialog records close:3:7 and lets the next show open a new one.
        first.findViewById<View>(R.id.iv_close)!!.performClick()
        CrossPromotionManager.setAdDialogBackgroundOpacity(1.2F)
        CrossPromotionManager.showH5Ad(activity, 7)
        // A value of 1.2 is outside the 0 to 1 dim range, and the dialog is expected to fall back
        // to 0.5.
        assertEquals(0.5F, ShadowDialog.getLatestDialog().window!!.attributes.dimAmount, 0.001F)
        assertEquals(listOf("close:3:7"), events)

        CrossPromotionManager.enableLog(false)
        ShadowLog.clear()
        loadAd("""{"adType":3,"h5Url":"https://game.example/h5"}""",
            { CrossPromotionManager.loadH5Ad(8) }) { CrossPromotionManager.canShowH5Ad(8) }
        // With logging off, a full load writes nothing under the CrossPromotionSdk tag. Turning it
        // back on makes the next load log again.
        assertTrue(ShadowLog.getLogsForTag("CrossPromotionSdk").isEmpty())
        CrossPromotionManager.enableLog(true)
        loadAd("""{"adType":3,"h5Url":"https://game.example/h5"}""",
            { CrossPromotionManager.loadH5Ad(9) }) { CrossPromotionManager.canShowH5Ad(9) }
        assertTrue(ShadowLog.getLogsForTag("CrossPromotionSdk").isNotEmpty())

        CrossPromotionManager.releaseSDK(activity)
        // After releaseSDK, the ad loaded for space 7 can no longer be shown.
        assertFalse(CrossPromotionManager.canShowH5Ad(7))
    }
}
