/*
 * Drives the SDK's age checks, dialogs and web page under Robolectric, on a plain Activity that
 * start() builds and stop() tears down for each test. Tests act on views through their ids, then
 * run the paused main looper with idle() so posted work lands before the assertions. Singletons
 * such as UserDataManager, AgeGateConfig and GameConfig outlive a test, so start() and stop()
 * clear the fields these tests set. Store age signals come from the nested content providers,
 * registered under the stores' authorities, and tests with asynchronous results poll with idle()
 * and short sleeps.
 */
package com.wellevex.nosdk.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import com.wellevex.nosdk.agesignal.AgeSignalChecker
import com.wellevex.nosdk.agesignal.impl.AmazonAgeSignalChecker
import com.wellevex.nosdk.agesignal.impl.SamsungAgeSignalChecker
import com.wellevex.nosdk.callback.OnSdkCallback
import android.widget.CheckBox
import android.widget.LinearLayout
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsResult
import com.wellevex.common.env.EnvApiManager
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.AgeGateItem
import com.wellevex.nosdk.bean.PopBoxBean
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.config.AgeGateConfig
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.utils.AgeGateChecker
import com.wellevex.nosdk.view.dialog.AgeGateDialog
import com.wellevex.nosdk.view.dialog.AllowSellDialog
import com.wellevex.nosdk.view.dialog.PrivacyDialog
import com.wellevex.nosdk.view.dialog.WebStoreAuthDialog
import com.wellevex.nosdk.web.OmniUrl
import com.wellevex.nosdk.web.OmniWebOptions
import com.wellevex.nosdk.web.OmniWebView
import com.wellevex.nosdk.web.activity.OmniWebActivity
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SdkScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own controller and Activity.
     */
    private val controller = Robolectric.buildActivity(Activity::class.java)
    private lateinit var activity: Activity

    @Before
    fun start() {
        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
        activity = controller.setup().get()
        // A cached age choice would make checkUserAge answer at once without a dialog, as the
        // first test's second half shows, so it is cleared first.
        UserDataManager.ageGateItem = null
        UserDataManager.currentUser = null
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        // Destroying the activity posts work; idling lets it run before the shared config is
        // reset.
        idle()
        AgeGateConfig.ageInfos = null
        AgeGateConfig.storeAgeInfos = null
        GameConfig.payChannel = null
    }

    /**
     * idleFor also advances the looper clock by one second, so tasks delayed up to a second run
     * too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun item(age: String, type: Int) = AgeGateItem().apply { this.age = age; this.type = type }

    @Test
    fun ageGateAsksTheUserWhenTheStoreIsNotAskedAndKeepsTheChoice() {
        // No store age rows are set here, so the answer comes from the dialog; the 18+ row carries
        // bindCheckSwitch 1, checked later on the stored item.
        AgeGateConfig.ageInfos = mutableListOf(item("0-12", 1), item("13-17", 3), item("18+", 2).apply { bindCheckSwitch = 1 })
        var adult: Boolean? = null
        AgeGateChecker.checkUserAge(activity, object : AgeGateChecker.OnCheckResultListener {
            override fun onAgeChecked(isAdult: Boolean) { adult = isAdult }
        })
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AgeGateDialog
        // Confirming with no row chosen only shows the tap-a-row toast; the listener is not
        // called, so adult stays null.
        dialog.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertEquals(activity.getString(R.string.n_sdk_tap_age_row_tips), ShadowToast.getTextOfLatestToast())
        assertNull(adult)

        val rows = dialog.findViewById<LinearLayout>(R.id.line_selector_container)
        // The third row is the 18+ item, so confirming reports an adult.
        rows.getChildAt(2).performClick()
        dialog.findViewById<android.view.View>(R.id.btn_confirm).performClick()
        assertEquals(true, adult)
        assertFalse(dialog.isShowing)
        assertEquals("18+", UserDataManager.ageGateItem!!.age)
        assertTrue(UserDataManager.hadCheckUserAgeInfo)
        // Kept in the key-value store, which a new process reads.
        assertTrue(com.wellevex.common.utils.SpUtils.getString(app, "omni_user_age_gate_item").contains("\"age\":\"18+\""))
        assertEquals(1, UserDataManager.ageGateItem!!.bindCheckSwitch)

        // The cached choice answers at once.
        adult = null
        // With the choice cached, the listener fires during this call, so no idle() is needed
        // before the assertion.
        AgeGateChecker.checkUserAge(activity, object : AgeGateChecker.OnCheckResultListener {
            override fun onAgeChecked(isAdult: Boolean) { adult = isAdult }
        })
        assertEquals(true, adult)
    }

    @Test
    fun playAgeSignalSettlesTheAgeWithoutTheDialogAndHandlesAMinor() {
        AgeGateConfig.storeAgeInfos = mutableListOf(item("0-12", 1), item("13-17", 3), item("18+", 2))
        AgeGateConfig.childProtection = 1
        // Store age rows, child protection and Google billing are set; the result below comes from
        // the Play signal set next, with no dialog.
        GameConfig.payChannel = ChannelType.PAY_GOOGLE_BILLING
        // A supervised user aged 13 to 15.
        AgeSignalsManagerFactory.setNextResult(AgeSignalsResult(1, 13, 15, null, "install-1"))
        var adult: Boolean? = null
        AgeGateChecker.checkUserAge(activity, object : AgeGateChecker.OnCheckResultListener {
            override fun onAgeChecked(isAdult: Boolean) { adult = isAdult }
        })
        // The check has already finished by this point, and the factory is given an all-null
        // result so later checks do not inherit the supervised user.
        AgeSignalsManagerFactory.setNextResult(AgeSignalsResult(null, null, null, null, null))

        assertEquals(false, adult)
        // The signal's range 13 to 15 is settled onto the store row "13-17", marked as a store
        // signal, and with child protection on the minor is stored as do-not-sell.
        assertEquals("13-17", UserDataManager.ageGateItem!!.age)
        assertTrue(UserDataManager.ageGateItem!!.isStoreAgeSignal)
        assertTrue(com.wellevex.common.utils.SpUtils.getBoolean(app, "omni_user_do_not_sell"))
    }

    /**
     * Answers any query with one row: a successful, supervised user aged 13 to 15.
     */
    class AmazonStore : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            val cursor = MatrixCursor(arrayOf("responseStatus", "userStatus", "ageLower", "ageUpper", "userId"))
            cursor.addRow(arrayOf<Any?>("SUCCESS", "SUPERVISED", 13, 15, "amzn-1"))
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Answers any call with result code 0, a verified user and a lower age of 18; queries get
     * null.
     */
    class SamsungStore : ContentProvider() {
        override fun onCreate() = true
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle =
            Bundle().apply { putInt("result_code", 0); putString("userStatus", "VERIFIED"); putString("ageLower", "18") }
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Runs one check and renders success as "ageGroup ageLower" and failure as "fail code"; it
     * polls up to 300 times, and text!! fails the test if no callback fired in that time.
     */
    private fun signalOf(checker: AgeSignalChecker): String {
        var text: String? = null
        checker.checkAgeSignal(activity, object : OnSdkCallback<AgeSignalChecker.AgeSignalInfo?> {
            override fun onSuccess(data: AgeSignalChecker.AgeSignalInfo?) { text = "${data!!.ageGroup} ${data.ageLower}" }
            override fun onFailed(code: Int, msg: String?) { text = "fail $code" }
        })
        repeat(300) { if (text == null) { idle(); Thread.sleep(10) } }
        return text!!
    }

    @Test
    fun amazonAndSamsungStoresAnswerThroughTheirProviders() {
        // Without the stores there is no signal.
        assertEquals("fail -1", signalOf(AmazonAgeSignalChecker()))
        // The failure codes are the ones each checker reports when its store is absent.
        assertEquals("fail 40000", signalOf(SamsungAgeSignalChecker()))

        Robolectric.setupContentProvider(AmazonStore::class.java, "amzn_appstore")
        // The supervised 13 to 15 row comes back as group 1 with lower bound 13.
        assertEquals("1 13", signalOf(AmazonAgeSignalChecker()))

        // The Samsung checker is given an installed store package with a provider-version
        // meta-data entry, as well as the provider itself.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.sec.android.app.samsungapps"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.sec.android.app.samsungapps"
                metaData = Bundle().apply { putFloat("com.sec.android.app.samsungapps.AccountabilityActProvider.version", 1.0f) }
            }
        })
        Robolectric.setupContentProvider(SamsungStore::class.java, "com.sec.android.app.samsungapps.provider.ASAA")
        // The verified row with lower age 18 comes back as group 2.
        assertEquals("2 18", signalOf(SamsungAgeSignalChecker()))
    }

    /**
     * Finds the object the page sees under this bridge name, picks its first declared method with
     * that name through reflection and invokes it as the page would, then idles; overloads are not
     * told apart.
     */
    private fun pageCalls(webView: android.webkit.WebView, method: String, vararg args: String?) {
        val bridge = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative")
        bridge.javaClass.declaredMethods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
        idle()
    }

    @Test
    fun webPageAnswersItsBridgeCallsAndTellsTheGameWhenClosed() {
        var closed = false
        val jsCalls = ArrayList<String>()
        // The last two arguments record that the page closed and each call the page hands to the
        // game.
        OmniWebActivity.open(activity, OmniUrl("https://pages.example/a", appendAndroidPlatformParam = true),
            OmniWebOptions(), { closed = true }, { jsCalls.add(it) })
        idle()
        // open() only starts an intent, so the test builds the web activity from that started
        // intent.
        val web = Robolectric.buildActivity(OmniWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val webView = web.get().findViewById<OmniWebView>(R.id.webview)
        assertEquals("https://pages.example/a?platform=android", shadowOf(webView).lastLoadedUrl)

        // A login_info request with callback id js_1 is answered through evaluated JavaScript
        // carrying that responseId.
        pageCalls(webView, "send", "callNativeFromWeb", "{\"action\":\"login_info\"}", "js_1")
        val reply = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(reply, reply.contains("\"responseId\":\"js_1\"") && reply.contains("1000"))
        pageCalls(webView, "send", "callNativeFromWeb", "{\"action\":\"open_store\",\"data\":{}}", "js_2")
        // An open_store action is passed to the game's callback as the raw JSON the page sent.
        assertEquals(listOf("{\"action\":\"open_store\",\"data\":{}}"), jsCalls)

        var answer: String? = null
        // The reverse direction: native code calls into the page through callFunctionInJs, and the
        // page's answer comes back through the bridge's response method, matched by the id
        // native_1.
        OmniWebActivity.callFunction("ping", object : OnSdkCallback<String> {
            override fun onSuccess(data: String) { answer = data }
            override fun onFailed(code: Int, msg: String?) { answer = "fail $code" }
        })
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("callFunctionInJs"))
        pageCalls(webView, "response", "native_1", "pong")
        assertEquals("pong", answer)

        // Destroying the web activity is what fires the close callback.
        web.pause().stop().destroy()
        assertTrue(closed)
    }

    @Test
    fun webPageBackLinkClosesAPageWithNoHistory() {
        OmniWebActivity.open(activity, OmniUrl("https://pages.example/a"), OmniWebOptions(), {}, {})
        idle()
        val web = Robolectric.buildActivity(OmniWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val webView = web.get().findViewById<OmniWebView>(R.id.webview)
        // With no history to go back to, the back link finishes the activity.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "omnisdk://back")
        assertTrue(web.get().isFinishing)
        web.pause().stop().destroy()
    }

    @Test
    fun allowSellDialogHandsOnTheAnswer() {
        var allowed: Boolean? = null
        val dialog = AllowSellDialog(activity) { allowed = it }
        dialog.show()
        dialog.findViewById<android.view.View>(R.id.tv_agree).performClick()
        assertEquals(true, allowed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun privacyDialogHandsOnTheAgreedBoxWithTheMailChoice() {
        // The reject button and the mail checkbox are switched on, and both links are given.
        val bean = PopBoxBean().apply { showRejectButtonSwitch = 1; showMailAllow = 1; url_1 = "https://e/eula"; url_2 = "https://e/pp" }
        var agreed: PopBoxBean? = null
        var rejected = 0
        val dialog = PrivacyDialog(activity)
        dialog.setPopBoxBean(bean)
        dialog.setOnAgreePrivacyListener { agreed = it }
        dialog.setOnRejectCallback { rejected++ }
        dialog.show()

        // Rejecting runs the callback but leaves the dialog open.
        dialog.findViewById<android.view.View>(R.id.btn_reject).performClick()
        assertEquals(1, rejected)
        assertTrue(dialog.isShowing)
        idle()
        dialog.findViewById<CheckBox>(R.id.mail_check_box).isChecked = true
        // Agreeing with the mail box ticked hands on the same bean with defaultMailAllow set to 1.
        dialog.findViewById<android.view.View>(R.id.btn_agree).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(1, agreed!!.defaultMailAllow)
    }

    @Test
    fun esrbPrivacyDialogShowsItsPage() {
        val dialog = PrivacyDialog(activity)
        // subType 2 loads the bundled ESRB page into its own WebView.
        dialog.setPopBoxBean(PopBoxBean().apply { subType = 2 })
        dialog.show()
        val url = shadowOf(dialog.findViewById<android.webkit.WebView>(R.id.webview_esrb)).lastLoadedUrl
        assertEquals("file:///android_asset/web/ESRP/agreement_esrp.html", url)
        // The asset path is the URL with the android_asset prefix removed, and the file must hold
        // the page's title.
        assertTrue(app.assets.open(url.removePrefix("file:///android_asset/")).reader().readText().contains("<title>Privacy Notice</title>"))
    }

    @Test
    fun webStoreAuthDialogHandsOnTheServersToken() {
        // This test's server is shut down in the finally block even when an assertion fails.
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"c":0,"r":{"webAuthToken":"T-1"}}"""))
        server.start()
        try {
            TestUrls.set(EnvApiManager::class.java, "omniSdkBaseUrl", server.url("").toString().trimEnd('/'))
            UserDataManager.currentUser = User("token-1", "acc-1")
            var token: String? = null
            // The game name passed in must appear in the dialog title.
            val dialog = WebStoreAuthDialog(activity, "Game Co", { token = it }, {})
            dialog.show()
            dialog.findViewById<android.widget.TextView>(R.id.tv_title).text.let { assertTrue(it.contains("Game Co")) }
            dialog.findViewById<android.view.View>(R.id.tv_login).performClick()
            // Polls for up to about three seconds while the token request runs.
            repeat(300) { if (token == null) { idle(); Thread.sleep(10) } }
            assertEquals("T-1", token)
            assertFalse(dialog.isShowing)
            // The request carries the current user's session token.
            assertTrue(server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("sessionID") == "token-1")
        } finally {
            server.shutdown()
        }
    }
}
