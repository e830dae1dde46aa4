/*
 * Robolectric tests that drive the ad tracker through its public entry points. They cover the ad
 * screen for image and video ads, preloading and expiring cached ads against a MockWebServer,
 * click throttling and the last known location. Every TrackerHolder callback is recorded as a
 * string in events, so assertions check both order and payload. setUp starts the server and
 * installs the callback. tearDown clears TrackerCore's database and stops the server. The helpers
 * pump the main looper, build ads from JSON, serve a real PNG and read the Event table back.
 */
package com.netease.leihuo.tracker

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.netease.leihuo.tracker.click.ClickThrottler
import com.netease.leihuo.tracker.core.TrackerCore
import com.netease.leihuo.tracker.core.json.JsonSerializer
import com.netease.leihuo.tracker.holder.TrackerHolder
import com.netease.leihuo.tracker.manager.TrackerManager
import com.netease.leihuo.tracker.meta.Event
import com.netease.leihuo.tracker.preload.LocationHelper
import com.netease.leihuo.tracker.preload.PreloadManager
import com.netease.leihuo.tracker.request.AdRequest
import com.netease.leihuo.tracker.view.Ad
import com.netease.leihuo.tracker.view.AdActivity
import com.netease.leihuo.tracker.view.AdTrackerView
import com.netease.leihuo.tracker.util.GuidGenerator
import com.unity3d.player.UnityPlayerActivity
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.time.Duration
import java.util.zip.GZIPInputStream
import java.util.concurrent.TimeUnit

/** The ad tracker fragment: the ad screen, the video view, preloading and event recording. */
@RunWith(RobolectricTestRunner::class)
class TrackerTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own server and responses
     * queued in one test never reach another.
     */
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Ordered log of callback names, where loadFailed also carries its message. Assertions compare
     * the whole list or its last entry.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        server.start()
        // Replaces any callback left from an earlier test. The image test later checks that
        // closing the screen sets it back to null.
        TrackerHolder.callback = object : TrackerCallback {
            override fun loadFailed(errorMessage: String) { events += "loadFailed:$errorMessage" }
            override fun onClosed() { events += "onClosed" }
            override fun onCompleted() { events += "onCompleted" }
            override fun onRequestSuccess() { events += "onRequestSuccess" }
            override fun onShowSuccess() { events += "onShowSuccess" }
            override fun onAdClicked() { events += "onAdClicked" }
        }
    }

    @After
    fun tearDown() {
        // The database the program opened lives as long as its process; the next test is a new one.
        TrackerCore.getInstance().database = null
        server.shutdown()
    }

    /**
     * Polls up to 250 times: it runs queued main-looper work, checks the condition, then sleeps 20
     * ms, about five seconds in all. On timeout it returns silently, so the assertion that follows
     * reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    private fun ad(json: String): Ad = JsonSerializer.fromJson(json, Ad::class.java)

    private fun png(): Buffer {
        val out = ByteArrayOutputStream()
        // A 4×4 bitmap compressed to PNG gives real image bytes that the ad screen can decode into
        // a drawable.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return Buffer().write(out.toByteArray())
    }

    /**
     * Reads rows straight from the Event table, so TrackerCore's database must already be open
     * when this is called.
     */
    private fun savedEvents(): List<Event> =
        TrackerCore.getInstance().database.query("select * from Event", null, Event::class.java)

    /** The game's activity opens the ad screen the way AdActivity.start does. */
    private fun openAdScreen(ad: Ad) = run {
        // setup takes the game activity through create, start and resume. AdActivity.start only
        // records an intent on the game's shadow, and that intent is then used to build and set up
        // the real AdActivity.
        val game = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        AdActivity.start(game, "p1", ad)
        Robolectric.buildActivity(AdActivity::class.java, shadowOf(game).nextStartedActivity).setup()
    }

    @Test
    fun imageAdShowsOpensItsLandingPageAndClosesOnBack() {
        AndroidHost.installProviders()
        TrackerManager.getInstance().reporter.enqueue("20", "level_up", mapOf("level" to 3))
        // The database is opened asynchronously and stays null until then, hence the ?.let guard.
        // The wait ends once the reported level_up row has been stored.
        idleUntil { TrackerCore.getInstance().database?.let { savedEvents().size == 1 } == true }
        server.enqueue(MockResponse().setBody(png()))
        val url = server.url("/a.png").toString()
        // screenType 0 is what the next assertion ties to sensor portrait. The landing page is
        // given without a scheme.
        val controller = openAdScreen(ad("""{"adId":7,"adType":0,"screenType":0,"materialUrl":"$url","landingPageUrl":"x.test/p"}"""))
        val activity = controller.get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.requestedOrientation)
        idleUntil { "onShowSuccess" in events }
        assertEquals(listOf("onRequestSuccess", "onShowSuccess"), events)
        val iv = activity.findViewById<ImageView>(R.id.iv)!!
        assertNotNull(iv.drawable)
        assertEquals(1, server.requestCount)
        // The cached image's file name is GuidGenerator.generate of the material URL with an empty
        // second argument, stored under filesDir/image.
        val md5 = GuidGenerator.generate(url, "")
        assertTrue(File(app.filesDir, "image/$md5").exists())
        val shown = iv.drawable
        // Pause and resume make the screen set a new drawable. The unchanged request count shows
        // it was loaded from the file cache.
        controller.pause().resume()
        idleUntil { iv.drawable !== shown }
        assertEquals("a cached image is not fetched again", 1, server.requestCount)

        iv.performClick()
        assertEquals("onAdClicked", events.last())
        assertEquals("http://x.test/p", shadowOf(activity).nextStartedActivity.dataString)
        idleUntil { savedEvents().size == 3 }
        // The earlier level_up row comes first, then one Show and one Click in the order they
        // happened.
        assertEquals(listOf("level_up", "Show", "Click"), savedEvents().map { it.eventName })

        activity.onBackPressed()
        assertEquals("onClosed", events.last())
        assertTrue(activity.isFinishing)
        // Closing the screen drops the global callback.
        assertNull(TrackerHolder.callback)
    }

    @Test
    fun videoAdPlaysToTheEndAndRecordsIt() {
        // This URL is never fetched. ShadowMediaPlayer answers for it from the media info
        // registered next: 1000 ms long with no preparation delay.
        val url = "http://127.0.0.1:${server.port}/v.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val activity = openAdScreen(ad("""{"adId":8,"adType":1,"screenType":1,"materialUrl":"$url","materialTxt":["Game","Play now"]}""")).get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        val view = activity.findViewById<AdTrackerView>(R.id.view_ad)!!
        val holder = activity.findViewById<android.view.SurfaceView>(R.id.sv)!!.holder
        // Robolectric creates no surface by itself, so the holder callbacks are invoked by hand to
        // let the view prepare and start the video.
        view.surfaceCreated(holder)
        view.surfaceChanged(holder, 0, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onRequestSuccess", "onShowSuccess"), events)
        assertTrue(view.trackerInfo.toString(), view.trackerInfo.toString().contains("isPrepared:true"))
        // While the video is playing, back returns false and the screen stays open.
        assertFalse("a video closes only when done", view.onBackPressed())

        // Advancing the clock by 1200 ms passes the 1000 ms duration, so the player completes and
        // back is then accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals("onCompleted", events.last())
        assertTrue(view.onBackPressed())
        idleUntil { savedEvents().size == 2 }
        val end = savedEvents().last()
        assertEquals("ad_video_end", end.eventName)
        assertEquals(1, end.type)
        // The end event has type 1 and carries the duration taken from the media info.
        assertEquals(1000L, (end.eventData["ad_video_duration"] as Number).toLong())
    }

    @Test
    fun videoAdThePlayerCannotOpenReportsLoadFailed() {
        val url = server.url("/broken.mp4").toString()
        // The shadow player throws this IOException when given the URL as its data source. The
        // view reports it as loadFailed right after onRequestSuccess, with no onShowSuccess.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), IOException("invalid data source"))
        val activity = openAdScreen(ad("""{"adId":11,"adType":1,"screenType":1,"materialUrl":"$url"}""")).get()
        val view = activity.findViewById<AdTrackerView>(R.id.view_ad)!!
        val holder = activity.findViewById<android.view.SurfaceView>(R.id.sv)!!.holder
        view.surfaceCreated(holder)
        view.surfaceChanged(holder, 0, 1, 1)
        assertEquals(listOf("onRequestSuccess", "loadFailed:play video ad failed"), events)
    }

    @Test
    fun videoPausedByLostAudioFocusPlaysOnWhenPlayIsTapped() {
        val url = server.url("/v2.mp4").toString()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val activity = openAdScreen(ad("""{"adId":12,"adType":1,"screenType":1,"materialUrl":"$url"}""")).get()
        val view = activity.findViewById<AdTrackerView>(R.id.view_ad)!!
        val holder = activity.findViewById<android.view.SurfaceView>(R.id.sv)!!.holder
        view.surfaceCreated(holder)
        view.surfaceChanged(holder, 0, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A transient focus loss is delivered straight to the listener the view registered. The
        // clock then runs past the duration without any onCompleted, which shows playback was
        // paused.
        shadowOf(audio).lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertFalse("onCompleted" in events)

        // Tapping play resumes the video, and the same 1200 ms later it reaches its end.
        activity.findViewById<View>(R.id.tracker_play)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        assertEquals("onCompleted", events.last())
    }

    @Test
    fun finishedVideoStillShowsItsEndScreenAfterTheScreenIsRecreated() {
        val url = server.url("/v3.mp4").toString()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        val controller = openAdScreen(ad("""{"adId":13,"adType":1,"screenType":1,"materialUrl":"$url"}"""))
        // Each call looks the view up on the controller's current activity, so after recreate it
        // finds the new instance, drives its surface and plays past the end.
        fun shownView() = controller.get().findViewById<AdTrackerView>(R.id.view_ad)!!.also { view ->
            val holder = controller.get().findViewById<android.view.SurfaceView>(R.id.sv)!!.holder
            view.surfaceCreated(holder)
            view.surfaceChanged(holder, 0, 1, 1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        }
        shownView()
        assertEquals("onCompleted", events.last())

        controller.recreate()
        val view = shownView()
        // The recreated view still reports isComplete:true, so the finished state survives
        // recreation.
        assertTrue(view.trackerInfo.toString(), view.trackerInfo.toString().contains("isComplete:true"))
        assertEquals("onCompleted", events.last())
    }

    /** The game's process starts with its providers and no open tracker database. */
    private fun newProcess() {
        // Clearing the database forces the next access to open it again, as a new process would.
        TrackerCore.getInstance().database = null
        AndroidHost.installProviders()
    }

    @Test
    fun preloadFetchesTheAdCachesItsVideoAndCleansUp() {
        newProcess()
        // Redirects AdRequest's adUrl to the mock server so the preload request can be inspected.
        TestUrls.set(AdRequest::class.java, "adUrl", server.url("/ad").toString())
        val video = server.url("/v.mp4").toString()
        val codes = mutableListOf<Int>()
        fun preload() {
            // Two responses are queued in order: the ad JSON first, then the video body it names,
            // which the preload fetches afterwards.
            server.enqueue(MockResponse().setBody("""{"adId":9,"adType":2,"materialUrl":"$video"}"""))
            server.enqueue(MockResponse().setBody("video-bytes"))
            PreloadManager.preloadAd(app, "p9", false) { codes += it }
            idleUntil { codes.isNotEmpty() }
            // Code 0 marks a completed preload. The list is cleared so the helper can run again.
            assertEquals(listOf(0), codes)
            codes.clear()
        }
        preload()

        // The ad request is the first one recorded. Its body is gzip-compressed JSON carrying the
        // placement id and the package name.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertTrue(request.getHeader("User-Agent")!!.startsWith("UX_SDK.1.1.3;"))
        val body = GZIPInputStream(request.body.inputStream()).readBytes().toString(Charsets.UTF_8)
        assertTrue(body, body.contains("\"placementId\":\"p9\"") && body.contains(app.packageName))

        newProcess()
        // After a simulated restart, the file path, the preloaded flag and the ad are still found,
        // so they come from storage rather than memory.
        val path = PreloadManager.findFilePath(video)!!
        assertEquals("video-bytes", File(path).readText())
        assertTrue(PreloadManager.isPreloaded(video))
        assertEquals(9L, PreloadManager.getPreloadedAd(video).adId)

        PreloadManager.removeOfflineAd(video)
        // Removal deletes the video file and its record, possibly off the main thread, so the test
        // waits for both.
        idleUntil { !File(path).exists() && PreloadManager.findFilePath(video) == null }
        assertFalse(File(path).exists())

        // Stored two hours ago, expired by the next run's clean-up.
        preload()
        val stored = PreloadManager.findFilePath(video)!!
        TrackerCore.getInstance().database.execute("update AdOffline set createTime=?", arrayOf<Any>(System.currentTimeMillis() - 2 * 3600_000L))
        newProcess()
        // Clean-up deletes both the expired record and its video file.
        PreloadManager.cleanExpiredAds(app)
        idleUntil { !File(stored).exists() }
        assertNull(PreloadManager.findFilePath(video))
        assertFalse(File(stored).exists())

        // This reply has adType 0 and no video response is queued; the preload then ends with code
        // 1 instead of 0.
        server.enqueue(MockResponse().setBody("""{"adId":10,"adType":0,"materialUrl":"$video"}"""))
        PreloadManager.preloadAd(app, "p10", false) { codes += it }
        idleUntil { codes.isNotEmpty() }
        assertEquals(listOf(1), codes)
    }

    @Test
    fun clickThrottlerDropsASecondClickWithinTheInterval() {
        val view = View(app).apply { id = 42 }
        var clicks = 0
        // Two synchronous clicks fall inside the throttle interval, so only the first reaches the
        // listener. After a real 250 ms sleep the third click gets through.
        ClickThrottler().bind(view) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        Thread.sleep(250)
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun lastKnownLocationNeedsALocationPermission() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val loc = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 1.5; longitude = 2.5 }
        shadowOf(lm).simulateLocation(loc)
        // With both location permissions denied, the helper returns null even though a location
        // exists. Granting coarse alone is then enough to read it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        assertNull(LocationHelper.getLastKnownLocation(app))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(1.5, LocationHelper.getLastKnownLocation(app)!!.latitude, 0.0)
    }
}
