/*
 * Drives the store and login channels: one-time and subscription billing, the Amazon IAP helper,
 * SnapChatLoginChannel, and the store region sent with a guest login. The tests control
 * BillingClient, PurchasingService and SnapLogin by setting their static fields directly. These
 * objects answer on the main looper, so each test idles it after a call, and await starts a
 * suspend call and idles once to finish it. start clears the static store fields, and stop tears
 * down the activity and resets the GameConfig and SdkConfigHolder values the tests change, because
 * both are shared between tests.
 */
package com.wellevex.nosdk.channel

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.PurchaseResponse
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.snap.loginkit.SnapLogin
import com.snap.loginkit.models.BitmojiData
import com.snap.loginkit.models.MeData
import com.wellevex.common.env.EnvApiManager
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.bean.ProductInfo
import com.wellevex.nosdk.bean.SubProductInfo
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.channel.login.ChannelLogin
import com.wellevex.nosdk.channel.login.impl.SnapChatLoginChannel
import com.wellevex.nosdk.channel.pay.contact.PayContactChecker
import com.wellevex.nosdk.channel.pay.contact.SubPayParams
import com.wellevex.nosdk.channel.pay.helper.AmazonIapHelper
import com.wellevex.nosdk.channel.pay.helper.GoogleBillingHelper
import com.wellevex.nosdk.channel.pay.helper.GoogleBillingHelper2
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.config.SdkConfigHolder
import com.wellevex.nosdk.net.SdkApiRequests
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

@RunWith(RobolectricTestRunner::class)
class StoreChannelsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The controller is kept so that stop can drive the same activity through pause, stop and
     * destroy.
     */
    private val game = Robolectric.buildActivity(Activity::class.java)
    private lateinit var activity: Activity

    /** What a purchase or login callback was told: "paid <product>", "login" or "error <code>". */
    private class Outcome : GoogleBillingHelper.PurchaseCallback, ChannelLogin.LoginListener {
        var text: String? = null
        var purchase: Purchase? = null
        var account: Map<String, Any>? = null
        override fun onPurchased(purchase: Purchase, product: ProductInfo?) {
            this.purchase = purchase
            text = "paid ${product?.productId}"
        }
        override fun onError(code: Int, msg: String) { text = "error $code" }
        override fun onLoginSuccess(channelType: ChannelType, data: Map<String, Any>) { text = "login"; account = data }
        override fun onLoginFailure(channelType: ChannelType, code: Int, msg: String) { text = "error $code" }
    }

    @Before
    fun start() {
        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
        activity = game.setup().get()
        // Store state lives in static fields, so it is cleared before each test. Leaving
        // nextFlowResponse null is the state that storesWithoutPaymentOrAccountRefuse relies on.
        BillingClient.storeProducts.clear()
        BillingClient.nextFlowResponse = null
        SnapLogin.signedInAccount = null
    }

    @After
    fun stop() {
        // The process lifecycle tells of the stop after a delay; let it pass before the next test.
        game.pause().stop().destroy()
        // idleFor moves the looper clock forward one second, so delayed lifecycle messages run
        // here and not inside the next test.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // These values are set only by some tests; resetting them keeps one test's login or pay
        // channel out of the next.
        GameConfig.isEnableSnapChatLogin = false
        GameConfig.payChannel = null
        SdkConfigHolder.loginTimeout = 0
        SdkConfigHolder.serverUrl = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs a suspend call; the stores answer on the main thread, so idling it completes the call. */
    private fun <T> await(block: suspend () -> T): T {
        var result: Result<T>? = null
        block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
        idle()
        return result!!.getOrThrow()
    }

    @Test
    fun googleOneTimePurchaseIsPaidOnceAndConsumed() {
        BillingClient.storeProducts.add(ProductDetails("gem_100", BillingClient.ProductType.INAPP))
        val helper = GoogleBillingHelper(activity)
        // "gone" has no store entry, so only gem_100 comes back, and single() checks that there is
        // exactly one.
        val products = await { helper.queryProductDetails(listOf("gem_100", "gone")) }
        assertTrue(products.isSuccess)
        val gem = products.data.single()

        BillingClient.nextFlowResponse = BillingClient.BillingResponseCode.OK
        val first = Outcome()
        helper.pay("user-1", "order-1", gem, first)
        idle()
        assertEquals("paid gem_100", first.text)
        assertEquals("order-1", first.purchase!!.accountIdentifiers!!.obfuscatedProfileId)

        val owned = Outcome()
        helper.pay("user-1", "order-2", gem, owned)
        idle()
        // Buying the same product again before it is consumed must fail with 10023.
        assertEquals("error 10023", owned.text)

        var consumed: Boolean? = null
        helper.consumePurchase(first.purchase!!.purchaseToken) { ok, _ -> consumed = ok }
        idle()
        assertEquals(true, consumed)
        val again = Outcome()
        helper.pay("user-1", "order-3", gem, again)
        idle()
        // After consumption, a third purchase fails with 10027, the same code seen in
        // storesWithoutPaymentOrAccountRefuse when nextFlowResponse is never set.
        assertEquals("error 10027", again.text)
    }

    @Test
    fun googleSubscriptionIsPaidForTheProfileAndAcknowledged() {
        BillingClient.storeProducts.add(ProductDetails("vip_month", BillingClient.ProductType.SUBS))
        val helper = GoogleBillingHelper2(activity)
        // awaitProductDetails returns wrapped items; the store's ProductDetails is taken from the
        // single item.
        val details = await { helper.awaitProductDetails(listOf("vip_month")) }.data.single().productDetails!!
        val sub = SubProductInfo("vip_month", details, ProductDetails.SubscriptionOfferDetails("offer-1"))

        BillingClient.nextFlowResponse = BillingClient.BillingResponseCode.OK
        val paid = await { helper.awaitSubscriptionPurchase(sub, SubPayParams("acc-1", "prof-1")) }
        assertTrue(paid.isSuccess)
        val profileId = paid.data.accountIdentifiers!!.obfuscatedProfileId
        // The profile id must contain "prof-1" but need not equal it, and PayContactChecker must
        // have stored the whole id.
        assertTrue(profileId!!.contains("prof-1"))
        assertTrue(PayContactChecker.instance.isStored(profileId))
        // Pending main-looper work runs before the purchase list is read; the single purchase must
        // then be acknowledged.
        idle()
        assertTrue(await { helper.awaitPurchases() }!!.single().isAcknowledged)
    }

    @Test
    fun amazonProductsAndPurchaseResolveThroughTheListener() {
        PurchasingService.storeProducts["coin_1"] = Product("coin_1", "$0.99")
        val helper = AmazonIapHelper.getInstance(app)
        // Runs any main-looper work left after getInstance, before the first product query.
        idle()
        val products = await { helper.getAmazonProductData(setOf("coin_1", "nope")) }
        assertTrue(products.success)
        // Unknown SKUs are left out, so only "coin_1" is a key of the result.
        assertEquals(setOf("coin_1"), products.data.keys)

        PurchasingService.nextPurchaseStatus = PurchaseResponse.RequestStatus.SUCCESSFUL
        assertTrue(await { helper.payAmazon("coin_1") }.success)
        // A second purchase of the same SKU must fail with 10009, and an unknown SKU with 10007.
        assertEquals(10009, await { helper.payAmazon("coin_1") }.code)
        assertEquals(10007, await { helper.payAmazon("nope") }.code)
        // The currency code comes from the region "US", with the price string "$1.99" also passed
        // in.
        assertEquals("USD", helper.getCurrencyInfo("US", "$1.99")!!.currencyCode)
    }

    @Test
    fun snapChatLoginHandsOnTheAccountAndLogsOut() {
        GameConfig.isEnableSnapChatLogin = true
        // MeData gets an external id, a display name, an id token and Bitmoji data; the test
        // expects them as user_id, user_name, token and user_icon_url.
        SnapLogin.signedInAccount = MeData("ext-1", "Ann", "id-token", BitmojiData("a1", "https://bitmoji.example/a1.png"))
        val channel = SnapChatLoginChannel(activity)
        val outcome = Outcome()
        channel.login(outcome)
        idle()
        assertEquals("login", outcome.text)
        assertEquals(listOf("ext-1", "Ann", "https://bitmoji.example/a1.png", "id-token"),
            listOf("user_id", "user_name", "user_icon_url", "token").map { outcome.account!![it] })

        var loggedOut = false
        channel.logout(object : ChannelLogin.LogoutListener {
            override fun onLogout() { loggedOut = true }
        })
        idle()
        // Both the listener call and the channel's own state must show the logout.
        assertTrue(loggedOut && channel.isLoggedOut())
    }

    @Test
    fun storesWithoutPaymentOrAccountRefuse() {
        val oneTime = GoogleBillingHelper(activity)
        val gem = ProductInfo(ProductDetails("gem_100", BillingClient.ProductType.INAPP))
        val unpaid = Outcome()
        val busy = Outcome()
        val noProduct = Outcome()
        oneTime.pay("user-1", "order-1", gem, unpaid)
        // The second pay is issued before idle(), while the first is still pending, and must fail
        // with 10008.
        oneTime.pay("user-1", "order-2", gem, busy)
        idle()
        // A null product fails at once with 10007; the outcome is read without another idle().
        oneTime.pay("user-1", "order-3", null, noProduct)
        // With no nextFlowResponse set, the first purchase is expected to fail with 10027.
        assertEquals(listOf("error 10027", "error 10008", "error 10007"), listOf(unpaid, busy, noProduct).map { it.text })

        var subCode: Int? = null
        // This SubProductInfo is built without an offer argument, and the subscription pay that
        // follows must fail with -4.
        val sub = SubProductInfo("vip", ProductDetails("vip", BillingClient.ProductType.SUBS))
        GoogleBillingHelper2(activity).paySubscription(sub, SubPayParams("acc-1", "prof-1"), object : OnSdkCallback<Purchase> {
            override fun onSuccess(data: Purchase) { subCode = 0 }
            override fun onFailed(code: Int, msg: String?) { subCode = code }
        })
        idle()
        assertEquals(-4, subCode)

        GameConfig.isEnableSnapChatLogin = true
        val login = Outcome()
        SnapChatLoginChannel(activity).login(login)
        idle()
        // Login is enabled but start() left SnapLogin.signedInAccount null, so the login must fail
        // with 10005.
        assertEquals("error 10005", login.text)
    }

    @Test
    fun amazonMarketplaceIsTheStoreRegionOfALogin() {
        // This server serves only this test and is shut down at its end; the base URL is pointed
        // at it the same way as in SdkServerTest.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"c":0,"r":{}}"""))
        server.start()
        TestUrls.set(EnvApiManager::class.java, "omniSdkBaseUrl", server.url("").toString().trimEnd('/'))
        // With PAY_AMAZON_IAP as the pay channel, the guest login body must carry storeRegion
        // "US", and the same value must be stored in SdkConfigHolder.serverUrl.
        GameConfig.payChannel = ChannelType.PAY_AMAZON_IAP
        SdkConfigHolder.loginTimeout = 5
        // serverUrl is cleared first, so the final assertion shows that guestLogin set it.
        SdkConfigHolder.serverUrl = null
        var answer: String? = null
        SdkApiRequests.guestLogin("guest-1", null, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) { answer = "ok" }
            override fun onFailure(code: Int, msg: String?) { answer = "fail $code" }
        })
        idle()
        // takeRequest waits up to five seconds for the recorded request, so one idle() is enough
        // even if sending completes off the main thread.
        val body = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8())
        assertEquals("US", body.getString("storeRegion"))
        assertEquals("US", SdkConfigHolder.serverUrl)
        server.shutdown()
    }
}
