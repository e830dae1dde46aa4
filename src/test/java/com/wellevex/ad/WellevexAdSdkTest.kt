package com.wellevex.ad

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class WellevexAdSdkTest {
    private val server = MockWebServer()
    private val answers = ConcurrentHashMap<String, String>()
    private val paths = CopyOnWriteArrayList<String>()
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var controller: ActivityController<Activity>
    private val activity get() = controller.get()

    private val initListener = object : OnSdkInitCompleteListener {
        override fun onCompleted(initResult: InitResult) {
            events += "init:${initResult.mediation}"
        }

        override fun onFailed(initResult: InitResult, code: Int, msg: String) {
            events += "initFailed:${initResult.mediation}:$code"
        }
    }

    @Before
    fun setUp() {
        AndroidHost.installProviders()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: ""
                paths += path
                // BI batches and any request the test does not answer: an error envelope
                return MockResponse().setBody(answers[path] ?: """{"c":1,"d":"not here"}""")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("").toString().removeSuffix("/")
        ApiUrl.baseUrl = url
        ApiUrl.segmentUrl = url
        TestUrls.set(EnvApiManager::class.java, "omniLogBaseUrl", server.url("/").toString())
        GameConfig.gameId = 7
        GameConfig.gameKey = "0123456789abcdef"
        controller = Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun tearDown() {
        // close the game's activity as the process does, so its foreground state ends with it
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.shutdown()
    }

    private fun await(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out, events=$events, paths=$paths")
    }

    private fun initParams(config: String) = InitParams().apply {
        maxAdContentRating = "T"
        mediationInitJsonConfig = config
    }

    private fun initMax() {
        answers["/access/ads/mediationControl"] =
            """{"c":0,"a":"access/ads/mediationControl","r":{"mediation":"max","udidLabel":1}}"""
        WellevexAdSdk.init(
            activity,
            initParams("""{"max":{"key":"k","rewardUnitID":"rv1","interstitialUnitID":"int1","bannerUnitID":"b1"}}"""),
            initListener
        )
        await { events.isNotEmpty() }
    }

    @Test
    fun maxInitServesRewardedInterstitialBannerAndRevenue() {
        val values = CopyOnWriteArrayList<AdValueData>()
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
        WellevexAdSdk.setInterstitialAdListener(object : OnInterstitialAdListener {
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
                events += "intDismissed"
            }
        })
        WellevexAdSdk.setBannerAdListener(object : OnAdListener {
            override fun onAdLoaded(adData: AdData) {
                events += "bannerLoaded:${adData.adUnitId}"
            }

            override fun onAdFailedToLoad(adData: AdData, adError: WellevexAdError) {}
            override fun onAdClicked(adData: AdData) {}
            override fun onAdOpened(adData: AdData) {}
            override fun onAdClosed(adData: AdData) {}
        })
        assertEquals(2, WellevexAdSdk.checkRewardedAdState(activity))

        initMax()
        assertEquals(listOf("init:max"), events.toList())
        assertTrue(SpUtils.getString(activity, "mediationResult").contains("\"mediation\":\"max\""))

        // rewarded: load, state, show with reward and close, then the next load
        events.clear()
        WellevexAdSdk.loadRewardedAd(activity)
        await { events.any { it.startsWith("rvLoaded") } }
        assertEquals("rvLoaded:rv1:rv1", events[0])
        assertEquals(1, WellevexAdSdk.checkRewardedAdState(activity))
        WellevexAdSdk.showRewardedAd(activity)
        await { events.contains("rvDismissed") && events.count { it.startsWith("rvLoaded") } == 2 }
        assertEquals(
            listOf("rvLoaded:rv1:rv1", "rvShowed", "rvReward:coins:1", "rvDismissed", "rvLoaded:rv1:rv1"),
            events.toList()
        )
        assertEquals(2500L, values[0].valueMicros)
        assertEquals("rewarded_video", values[0].type)

        // interstitial
        events.clear()
        WellevexAdSdk.loadInterstitialAd(activity)
        await { events.contains("intLoaded:int1") }
        assertEquals(1, WellevexAdSdk.checkInterstitialAdState(activity))
        WellevexAdSdk.showInterstitialAd(activity)
        await { events.contains("intDismissed") }
        assertEquals(listOf("intLoaded:int1", "intShowed", "intDismissed"), events.take(3))

        // banner at the bottom centre, hidden again
        val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
        val before = content.childCount
        WellevexAdSdk.showBannerAd(activity, WellevexAdSize(320, 50, 0), 1)
        await { events.contains("bannerLoaded:b1") }
        val banner = content.getChildAt(before)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(View.VISIBLE, banner.visibility)
        WellevexAdSdk.hideBannerAd()
        await { banner.visibility == View.GONE }
    }

    @Test
    fun missingInitConfigOfTheChosenMediationFails() {
        answers["/access/ads/mediationControl"] =
            """{"c":0,"a":"access/ads/mediationControl","r":{"mediation":"max","udidLabel":1}}"""
        WellevexAdSdk.init(activity, initParams("""{"admob":{"key":"k"}}"""), initListener)
        await { events.isNotEmpty() }
        assertEquals(listOf("initFailed:max:-123002"), events.toList())
    }
}
