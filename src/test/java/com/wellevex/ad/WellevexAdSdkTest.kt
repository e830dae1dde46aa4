/*
 * Drives WellevexAdSdk end to end against a local MockWebServer, once for each mediation the
 * server can choose (max, levelPlay, admob), plus privacy, launch control, segment and event
 * calls. Each test starts from setUp, which resets the SDK's static fields by reflection, points
 * the API, segment and log hosts at the server and opens a fresh activity. tearDown destroys that
 * activity and idles the looper before stopping the server. The dispatcher answers each path from
 * answers and records it in paths, while every listener callback is written as a short string to
 * events, so tests assert the exact order of callbacks.
 */
package com.wellevex.ad

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.impl.mediation.FullscreenAdStandIn
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.InitResult
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.listener.OnSdkInitCompleteListener
import com.wellevex.ad.net.ApiUrl
import com.wellevex.ad.utils.ThreadHelper
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.time.Duration
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WellevexAdSdkTest {
    private val server = MockWebServer()
    /**
     * Path-to-body map the dispatcher reads; a test sets an entry before the call that makes that
     * request, and paths without an entry get the error envelope.
     */
    private val answers = ConcurrentHashMap<String, String>()
    /**
     * Every request path the server saw, in arrival order; read only by await's failure message.
     */
    private val paths = CopyOnWriteArrayList<String>()
    /**
     * Callback log such as intLoaded:int1; a copy-on-write list so callbacks on any thread can
     * append while the test thread reads it.
     */
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var controller: ActivityController<Activity>
    /**
     * Read through the controller each time, so it names the activity that setUp built.
     */
    private val activity get() = controller.get()

    /**
     * Records the init outcome with the mediation it settled on, for example
     * initFailed:max:-123002 when the chosen mediation has no local config.
     */
    private val initListener = object : OnSdkInitCompleteListener {
        override fun onCompleted(initResult: InitResult) {
            events += "init:${initResult.mediation}"
        }

        override fun onFailed(initResult: InitResult, code: Int, msg: String) {
            events += "initFailed:${initResult.mediation}:$code"
        }
    }

    /**
     * Kept in a field so tests can register it again or delegate to it; a close the SDK re-sends
     * is written as intDismissed:reissued, so tests can tell it from a real close.
     */
    private val intListener = object : OnInterstitialAdListener {
        override fun onAdLoaded(adData: AdData) {
            events += "intLoaded:${adData.adUnitId}"
        }

        override fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError) {
            events += "intLoadFailed:${adError.code}"
        }

        override fun onAdShowedFullScreenContent(adData: AdData) {
            events += "intShowed"
        }

        override fun onAdFailedToShowFullScreenContent(adData: AdData, adError: WellevexAdError) {
            events += "intShowFailed:${adError.code}"
        }

        override fun onAdClick(adData: AdData) {}

        override fun onAdDismissedFullScreenContent(adData: AdData) {
            events += if (adData.isSdkReissueEvent) "intDismissed:reissued" else "intDismissed"
        }
    }

    @Before
    fun setUp() {
        AndroidHost.installProviders()
        // WellevexAdSdk is one object per process: each test starts it as a new process would
        for ((field, value) in listOf("mAdsManager" to null, "isInitCompleted" to false)) {
            WellevexAdSdk::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: ""
                paths += path
                // BI batches and any request the test does not answer: an error envelope
                return MockResponse().setBody(answers[path] ?: """{"c":1,"d":"not here"}""")
            }
        }
        // Binds to loopback on port 0 so a free port is chosen; the URL can only be read after
        // start.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("").toString().removeSuffix("/")
        // The main API and the segment API share the server, so segment answers are keyed by path
        // in answers as well.
        ApiUrl.baseUrl = url
        ApiUrl.segmentUrl = url
        // Unlike the two URLs above, the log host keeps its trailing slash.
        TestUrls.set(EnvApiManager::class.java, "omniLogBaseUrl", server.url("/").toString())
        GameConfig.gameId = 7
        GameConfig.gameKey = "0123456789abcdef"
        // setup() takes the activity to resumed, so it is in the foreground before any SDK call.
        controller = Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() {
        // close the game's activity as the process does, so its foreground state ends with it
        controller.pause().stop().destroy()
        // Advances the main looper by one second of simulated time, so tasks posted with a delay
        // on destroy run before the server shuts down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.shutdown()
    }

    /**
     * Works like the game test's helper but with 500 rounds of 20 ms, about ten seconds. It then
     * fails with the events and request paths seen, so a timeout shows how far the flow got.
     */
    private fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out, events=$events, paths=$paths")
    }

    /**
     * Paid-event values in arrival order; the single() checks fail if more than one paid event
     * arrives.
     */
    private val values = CopyOnWriteArrayList<AdValueData>()

    /** The game's listeners, as a game sets them before init; each callback is written to events. */
    private fun setListeners() {
        WellevexAdSdk.setOnPaidEventListener(object : OnAdPaidEventListener {
            override fun onPaidEvent(adType: Int, adData: AdData, adValueData: AdValueData) {
                values += adValueData
            }
        })
        WellevexAdSdk.setRewardedAdLoadListener(object : OnRewardedAdLoadListener {
            override fun onRewardedAdLoaded(adData: AdData) {
                events += "rvLoaded:${adData.adUnitId}:${adData.realPlacementId}"
            }

            override fun onRewardedAdFailedToLoaded(adData: AdData, adError: WellevexAdError) {
                events += "rvLoadFailed:${adError.code}"
            }
        })
        WellevexAdSdk.setRewardedAdShowListener(object : OnRewardedAdShowListener {
            override fun onAdShowedFullScreenContent(adData: AdData) {
                events += "rvShowed"
            }

            override fun onAdFailedToShowFullScreenContent(adData: AdData, adError: WellevexAdError) {
                events += "rvShowFailed:${adError.code}"
            }

            override fun onAdClick(adData: AdData) {}

            override fun onUserEarnedReward(adData: AdData, rewardItem: WellevexRewardItem) {
                events += "rvReward:${rewardItem.type}:${rewardItem.amount}"
            }

            override fun onAdDismissedFullScreenContent(adData: AdData) {
                events += "rvDismissed"
            }
        })
        WellevexAdSdk.setInterstitialAdListener(intListener)
        WellevexAdSdk.setBannerAdListener(object : OnAdListener {
            override fun onAdLoaded(adData: AdData) {
                events += "bannerLoaded:${adData.adUnitId}"
            }

            override fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError) {}
            override fun onAdClicked(adData: AdData) {}
            override fun onAdOpened(adData: AdData) {}
            override fun onAdClosed(adData: AdData) {}
        })
    }

    /**
     * The T rating shows up in LevelPlay's metadata as MAX_AD_CONTENT_RATING_T, which the
     * LevelPlay test checks.
     */
    private fun initParams(config: String) = InitParams().apply {
        maxAdContentRating = "T"
        mediationInitJsonConfig = config
    }

    /** The game's init, with the server's mediation control answer naming [mediation] (and [more] fields). */
    private fun initWith(mediation: String, configKey: String, more: String = "") {
        // The mediation field in the control answer picks the network, while configKey names the
        // block in the local JSON config, so the two can differ in case (levelPlay and levelplay)
        // or disagree. Unit ids rv1, int1 and b1 come back in the load events.
        answers["/access/ads/mediationControl"] =
            """{"c":0,"a":"access/ads/mediationControl","r":{"mediation":"$mediation","udidLabel":1$more}}"""
        WellevexAdSdk.init(
            activity,
            initParams("""{"$configKey":{"key":"k","rewardUnitID":"rv1","interstitialUnitID":"int1","bannerUnitID":"b1"}}"""),
            initListener
        )
        // Returns after the first init callback of either kind; callers assert which one it was.
        await { events.isNotEmpty() }
    }

    private fun initMax() = initWith("max", "max")

    @Test
    fun maxInitServesRewardedInterstitialBannerAndRevenue() {
        setListeners()
        // checkRewardedAdState gives 2 before init, and 1 once a rewarded ad has loaded, as the
        // later asserts show.
        assertEquals(2, WellevexAdSdk.checkRewardedAdState(activity))

        initMax()
        assertEquals(listOf("init:max"), events.toList())
        // The server's control answer is kept in shared preferences under mediationResult.
        assertTrue(SpUtils.getString(activity, "mediationResult").contains("\"mediation\":\"max\""))

        // rewarded: load, state, show with reward and close, then the next load
        events.clear()
        WellevexAdSdk.loadRewardedAd(activity)
        await { events.any { it.startsWith("rvLoaded") } }
        // Under MAX the real placement id equals the unit id, hence rv1:rv1; under AdMob and
        // LevelPlay it is empty.
        assertEquals("rvLoaded:rv1:rv1", events[0])
        assertEquals(1, WellevexAdSdk.checkRewardedAdState(activity))
        WellevexAdSdk.showRewardedAd(activity)
        // Waits for a second rvLoaded, which the SDK starts by itself after the dismissal.
        await { events.contains("rvDismissed") && events.count { it.startsWith("rvLoaded") } == 2 }
        assertEquals(
            listOf("rvLoaded:rv1:rv1", "rvShowed", "rvReward:coins:1", "rvDismissed", "rvLoaded:rv1:rv1"),
            events.toList()
        )
        // Revenue reaches the paid-event listener in micros, typed rewarded_video.
        assertEquals(2500L, values[0].valueMicros)
        assertEquals("rewarded_video", values[0].type)

        // interstitial
        events.clear()
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:int1") }
        assertEquals(1, WellevexAdSdk.checkInterstitialAdState(activity))
        WellevexAdSdk.showInterstitialAd(activity)
        await { events.contains("intDismissed") }
        // take(3) because the automatic reload after closing may append more events.
        assertEquals(listOf("intLoaded:int1", "intShowed", "intDismissed"), events.take(3))

        // banner at the bottom centre, hidden again
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        // Counts the children first, so the banner is the next child added to the content frame.
        val before = content.childCount
        // The last argument picks the edge: 1 puts the banner at the bottom and 0 at the top, as
        // the gravity checks show.
        WellevexAdSdk.showBannerAd(activity, WellevexAdSize(320, 50, 0), 1)
        await { events.contains("bannerLoaded:b1") }
        val banner = content.getChildAt(before)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(View.VISIBLE, banner.visibility)
        WellevexAdSdk.hideBannerAd()
        // Hiding only sets GONE; the view stays attached until a new banner replaces it.
        await { banner.visibility == View.GONE }
        // shown again at the top: a new banner takes the place of the first
        WellevexAdSdk.showBannerAd(activity, WellevexAdSize(320, 50, 0), 0)
        // The first banner is detached and exactly one banner holds its slot.
        await { banner.parent == null && content.childCount == before + 1 }
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (content.getChildAt(before).layoutParams as FrameLayout.LayoutParams).gravity)
    }

    @Test
    fun maxLadderRewardedPaidEventHasTheRewardedType() {
        setListeners()
        // strategyMode 2 with a ladder of one placement, L1; the paid event must name L1 as its
        // unit yet keep the rewarded type.
        initWith("max", "max", ""","rewardModeConfig":{"strategyMode":2,"ladderConfig":{"placementIDs":[{"placementID":"L1","fallback":true}]}}""")
        WellevexAdSdk.loadRewardedAd(activity)
        await { events.any { it.startsWith("rvLoaded") } }
        WellevexAdSdk.showRewardedAd(activity)
        await { events.contains("rvDismissed") }
        assertEquals("L1", values.single().adUnitName)
        assertEquals("rewarded_video", values.single().type)
    }

    @Test
    fun levelPlayChosenByTheServerServesRewardedInterstitialAndBanner() {
        setListeners()
        // Clears the metadata maps on the IronSource class, which would otherwise keep values from
        // earlier tests in the same JVM.
        IronSource.metaData.clear()
        IronSource.metaDataAtInit.clear()
        // The server says levelPlay, while the local config key and the init event use levelplay.
        initWith("levelPlay", "levelplay")
        assertEquals(listOf("init:levelplay"), events.toList())
        // the rating and age flags are in place when init starts the networks
        assertEquals("MAX_AD_CONTENT_RATING_T", IronSource.metaDataAtInit["AdMob_MaxContentRating"])
        assertEquals("false", IronSource.metaDataAtInit["is_child_directed"])

        // LevelPlay loads rewarded video by itself; the game hears of it once it asks for a load
        await { IronSource.isRewardedVideoAvailable() }
        events.clear()
        WellevexAdSdk.loadRewardedAd(activity)
        // Asserted without waiting: the ad is already available, so the load callback fires during
        // the call, with rewarded_video as unit id and no real placement id.
        assertEquals(listOf("rvLoaded:rewarded_video:"), events.toList())
        assertEquals(1, WellevexAdSdk.checkRewardedAdState(activity))
        WellevexAdSdk.showRewardedAd(activity)
        // Five events: loaded, showed, reward, dismissed and the next loaded.
        await { events.size == 5 }
        assertEquals(
            listOf("rvLoaded:rewarded_video:", "rvShowed", "rvReward:coins:1", "rvDismissed", "rvLoaded:rewarded_video:"),
            events.toList()
        )
        assertEquals(2500L, values.single().valueMicros)
        assertEquals("rewarded_video", values.single().type)

        events.clear()
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:interstitial") }
        assertEquals(1, WellevexAdSdk.checkInterstitialAdState(activity))
        WellevexAdSdk.showInterstitialAd(activity)
        await { events.contains("intDismissed") }
        assertEquals(listOf("intLoaded:interstitial", "intShowed", "intDismissed"), events.take(3))

        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        WellevexAdSdk.showBannerAd(activity, WellevexAdSize(320, 50, 0), 1)
        await { events.contains("bannerLoaded:banner") }
        // The last child of the content frame is LevelPlay's banner layout; hiding detaches it
        // instead of setting GONE.
        val banner = content.getChildAt(content.childCount - 1) as IronSourceBannerLayout
        WellevexAdSdk.hideBannerAd()
        await { banner.parent == null }
    }

    @Test
    fun admobChosenByTheServerServesRewardedInterstitialAndBanner() {
        setListeners()
        initWith("admob", "admob")
        assertEquals(listOf("init:admob"), events.toList())

        events.clear()
        WellevexAdSdk.loadRewardedAd(activity)
        await { events.contains("rvLoaded:rv1:") }
        assertEquals(1, WellevexAdSdk.checkRewardedAdState(activity))
        WellevexAdSdk.showRewardedAd(activity)
        await { events.count { it.startsWith("rvLoaded") } == 2 }
        assertEquals(
            listOf("rvLoaded:rv1:", "rvShowed", "rvReward:coins:1", "rvDismissed", "rvLoaded:rv1:"),
            events.toList()
        )
        assertEquals(2500L, values.single().valueMicros)
        assertEquals("rewarded_video", values.single().type)

        events.clear()
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:int1") }
        assertEquals(1, WellevexAdSdk.checkInterstitialAdState(activity))
        WellevexAdSdk.showInterstitialAd(activity)
        await { events.contains("intDismissed") }
        assertEquals(listOf("intLoaded:int1", "intShowed", "intDismissed"), events.take(3))

        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        WellevexAdSdk.showBannerAd(activity, WellevexAdSize(320, 50, 0), 1)
        await { events.contains("bannerLoaded:b1") }
        val banner = content.getChildAt(content.childCount - 1) as AdView
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        // As under MAX, hiding sets GONE and keeps the view attached; showing at the top then
        // detaches it and adds a banner with top gravity.
        WellevexAdSdk.hideBannerAd()
        await { banner.visibility == View.GONE }
        WellevexAdSdk.showBannerAd(activity, WellevexAdSize(320, 50, 0), 0)
        await { banner.parent == null }
        val moved = content.getChildAt(content.childCount - 1) as AdView
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (moved.layoutParams as FrameLayout.LayoutParams).gravity)
    }

    /**
     * Reads BI events from the OmniSdk log tag, where each line is the prefix followed by a JSON
     * object, and keeps those whose log_type matches; text after the prefix that is not JSON
     * throws.
     */
    private fun biEvents(type: String): List<JSONObject> = ShadowLog.getLogsForTag("OmniSdk")
        .filter { it.msg.startsWith("BI wellevex_ads_sdk: ") }
        .map { JSONObject(it.msg.removePrefix("BI wellevex_ads_sdk: ")) }
        .filter { it.getString("log_type") == type }

    @Test
    fun apiEnvChoosesTheServerHosts() {
        // setApiEnv picks the host set: 1 gives the qa1 hosts for control and segments, while 9
        // gives a host without the qa1 label for init.
        WellevexAdSdk.setApiEnv(1)
        assertEquals("https://adssdk-qa1.company.example/access/ads/mediationControl", ApiUrl.getMediationControlUrl())
        assertEquals("https://omnistoregate-qa1.company.example/store/sdk/adssegment", ApiUrl.getSegmentsUrl())
        WellevexAdSdk.setApiEnv(9)
        assertEquals("https://ads-sdk.company.example/access/ads/info", ApiUrl.getInitUrl())
    }

    @Test
    fun ageRestrictionConsentAndOptOutReachMax() {
        initMax()
        // Consent and the age flag pass through to AppLovinPrivacySettings; an age-restricted user
        // turns do-not-sell on.
        WellevexAdSdk.setPrivacyConsent(activity, true)
        WellevexAdSdk.setIsAgeRestrictedUser(activity, false)
        assertTrue(AppLovinPrivacySettings.hasUserConsent())
        assertFalse(AppLovinPrivacySettings.isDoNotSell())
        WellevexAdSdk.setIsAgeRestrictedUser(activity, true)
        assertTrue(AppLovinPrivacySettings.isDoNotSell())
        // the user's opt-out keeps do-not-sell on for an adult
        SpUtils.putBoolean(activity, "omni_user_opt_out", true)
        try {
            assertTrue(WellevexAdSdk.isOptOut(activity))
            WellevexAdSdk.setIsAgeRestrictedUser(activity, false)
            assertTrue(AppLovinPrivacySettings.isDoNotSell())
        } finally {
            SpUtils.remove(activity, "omni_user_opt_out")
        }
    }

    @Test
    fun launchControlConfigGivesTheStartUpConfig() {
        // country feeds the condition match; the two ads_ keys are cleared so no launch config
        // from an earlier test is read back.
        val keys = listOf("ads_user_ad_config", "ads_read_local_launch_control", "country")
        keys.forEach { SpUtils.remove(activity, it) }
        SpUtils.putString(activity, "country", "US")
        try {
            // One condition group matches country US and names g1; the result group for g1 lists
            // the networks under max.
            WellevexAdSdk.setLaunchControlConfig(
                activity,
                """{"conditionGroup":[{"country":["US"],"conditionGroup":"g1"}],"resultGroup":[{"conditionGroup":"g1","max":["Moloco"]}]}"""
            )
            // Lookup is case-sensitive. Max returns JSON with adsChannels and conditionGroup,
            // Admob without a result gives a quoted empty JSON string, and lowercase max gives a
            // plain empty string.
            val max = JSONObject(WellevexAdSdk.getStartUpConfig("Max"))
            assertEquals("Moloco", max.getJSONArray("adsChannels").getString(0))
            assertEquals("g1", max.getString("conditionGroup"))
            assertEquals("\"\"", WellevexAdSdk.getStartUpConfig("Admob"))
            assertEquals("", WellevexAdSdk.getStartUpConfig("max"))
        } finally {
            keys.forEach { SpUtils.remove(activity, it) }
        }
    }

    @Test
    fun launchControlConfigAppliesWhereTheLocaleWritesADecimalComma() {
        val keys = listOf("ads_user_ad_config", "ads_read_local_launch_control")
        keys.forEach { SpUtils.remove(activity, it) }
        val locale = Locale.getDefault()
        // Under the German locale decimals are written with a comma, and the group g2 has no
        // conditions at all, yet it must still be chosen.
        Locale.setDefault(Locale.GERMANY)
        try {
            WellevexAdSdk.setLaunchControlConfig(
                activity,
                """{"conditionGroup":[{"conditionGroup":"g2"}],"resultGroup":[{"conditionGroup":"g2","max":["Moloco"]}]}"""
            )
            assertEquals("g2", JSONObject(WellevexAdSdk.getStartUpConfig("Max")).getString("conditionGroup"))
        } finally {
            Locale.setDefault(locale)
            keys.forEach { SpUtils.remove(activity, it) }
        }
    }

    @Test
    fun userSegmentsAreKeptForTheNextMaxInit() {
        SpUtils.remove(activity, "max_segments_config_key")
        // Segments are fetched for the signed-in user, so a current user is set here and cleared
        // in finally.
        UserDataManager.currentUser = User("token", "acc1")
        try {
            answers["/store/sdk/adssegment"] = """{"c":0,"a":"store/sdk/adssegment","r":{"111":"3"}}"""
            // asked before init: sent once the manager starts
            WellevexAdSdk.asyncUpdateUserAdsTags(activity)
            initMax()
            // The r map from the segment answer is stored as JSON text under
            // max_segments_config_key.
            await { SpUtils.getString(activity, "max_segments_config_key") == """{"111":"3"}""" }
            // the server has no segments for the user any more: the kept ones go
            answers["/store/sdk/adssegment"] = """{"c":200000,"d":"no segments"}"""
            WellevexAdSdk.asyncUpdateUserAdsTags(activity)
            await { SpUtils.getString(activity, "max_segments_config_key").isNullOrEmpty() }
        } finally {
            UserDataManager.currentUser = null
        }
    }

    @Test
    fun applovinEventsAreTrackedOnlyAfterInit() {
        // Counts events already on the AppLovin event service, so only those sent by this test are
        // compared.
        val service = AppLovinSdk.getInstance(activity).eventService
        val before = service.names.size
        WellevexAdSdk.trackEventWithApplovin(activity, "early", null)
        initMax()
        WellevexAdSdk.trackEventWithApplovin(activity, "lvl", """{"a":1}""")
        // The call before init is dropped, not queued; the JSON params string is parsed into a
        // map, with 1 as an Int.
        assertEquals(listOf("lvl"), service.names.drop(before))
        assertEquals(mapOf("a" to 1), service.params.last())
    }

    @Test
    fun preAdValueLogsTheFirstUnitThatFills() {
        // Cleared first, so a flag stored by an earlier test is gone.
        SpUtils.remove(activity, "omni_ads_user_advalue_flag")
        // the first unit id is blank, so its load fails and the next one is tried
        answers["/access/ads/info"] = """{"c":0,"a":"access/ads/info","r":{"adValue":[{"k":"","v":9},{"k":"u1","v":5}]}}"""
        initMax()
        await { biEvents("pre_ad_value").isNotEmpty() }
        val data = biEvents("pre_ad_value").single().getJSONObject("data")
        assertEquals("u1", data.getString("ad_value_int_id"))
        // u1 is second in the adValue list, and it is reported at level 1 with its v of 5.
        assertEquals(1, data.getInt("ad_value_int_level"))
        assertEquals(5, data.getInt("ad_value_int_value"))
        assertEquals("max", data.getString("ad_value_mediation"))
    }

    @Test
    fun missedCloseIsReissuedWhenTheGameResumes() {
        initMax()
        // setListeners is not called here, so only the interstitial listener is registered.
        WellevexAdSdk.setInterstitialAdListener(intListener)
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:int1") }
        // skipClose lets the interstitial show but never report its close. Pausing and resuming
        // the activity then makes the SDK send the close itself, with isSdkReissueEvent set.
        FullscreenAdStandIn.skipClose = true
        try {
            WellevexAdSdk.showInterstitialAd(activity)
            await { events.contains("intShowed") }
            controller.pause().resume()
            await { events.contains("intDismissed:reissued") }
        } finally {
            FullscreenAdStandIn.skipClose = false
        }
        // Only the reissued close arrives; no normal close is logged.
        assertFalse(events.contains("intDismissed"))
    }

    @Test
    fun admobReissuedCloseKeepsTheAdLoadedSinceThen() {
        setListeners()
        initWith("admob", "admob")
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:int1") }
        // With auto preload off, the second intLoaded can only come from the game's own load call;
        // finally turns it back on because the config object is shared.
        WellevexAdSdk.getAdConfig().autoPreLoadNextAd = false
        FullScreenAd.skipClose = true
        try {
            WellevexAdSdk.showInterstitialAd(activity)
            await { events.contains("intShowed") }
            controller.pause().resume()
            // the game loads the unit again before the missed close is reissued
            WellevexAdSdk.loadInterstitialAd(activity)
            await { events.count { it == "intLoaded:int1" } == 2 }
            await { events.contains("intDismissed:reissued") }
            // the reissue task has ended once a later task on its thread has run
            ThreadHelper.schedule(0, TimeUnit.SECONDS) {}!!.get(5, TimeUnit.SECONDS)
            // After the reissued close, the ad loaded since the show is still ready (state 1).
            assertEquals(1, WellevexAdSdk.checkInterstitialAdState(activity))
        } finally {
            FullScreenAd.skipClose = false
            WellevexAdSdk.getAdConfig().autoPreLoadNextAd = true
        }
    }

    @Test
    fun admobShowReportsToTheListenerSetLast() {
        setListeners()
        initWith("admob", "admob")
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:int1") }
        WellevexAdSdk.showInterstitialAd(activity)
        // The second intLoaded comes from the automatic preload after the first show, so a ready
        // ad exists for the next show.
        await { events.count { it == "intLoaded:int1" } == 2 }
        // the game sets its listener anew, as after its activity was made again
        val closes = CopyOnWriteArrayList<AdData>()
        // Delegates every callback to intListener except the close, which goes to closes; the
        // second show must report to this newest listener.
        WellevexAdSdk.setInterstitialAdListener(object : OnInterstitialAdListener by intListener {
            override fun onAdDismissedFullScreenContent(adData: AdData) {
                closes += adData
            }
        })
        WellevexAdSdk.showInterstitialAd(activity)
        await { closes.isNotEmpty() }
    }

    @Test
    fun expiredAdsFailToShowAndAreLoadedAgain() {
        setListeners()
        initMax()
        WellevexAdSdk.loadRewardedAd(activity)
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("rvLoaded:rv1:rv1") && events.contains("intLoaded:int1") }
        events.clear()
        // expired makes both loaded ads refuse to show: each show fails with code 1003, rewarded
        // first, and each ad is loaded again.
        FullscreenAdStandIn.expired = true
        try {
            WellevexAdSdk.showRewardedAd(activity)
            WellevexAdSdk.showInterstitialAd(activity)
        } finally {
            FullscreenAdStandIn.expired = false
        }
        await { events.contains("rvLoaded:rv1:rv1") && events.contains("intLoaded:int1") }
        assertEquals(listOf("rvShowFailed:1003", "intShowFailed:1003"), events.take(2))
    }

    @Test
    fun missingInitConfigOfTheChosenMediationFails() {
        // The server picks max, but the local config has only an admob block, so init fails with
        // -123002 and still reports max.
        answers["/access/ads/mediationControl"] =
            """{"c":0,"a":"access/ads/mediationControl","r":{"mediation":"max","udidLabel":1}}"""
        WellevexAdSdk.init(activity, initParams("""{"admob":{"key":"k"}}"""), initListener)
        await { events.isNotEmpty() }
        assertEquals(listOf("initFailed:max:-123002"), events.toList())
    }
}
