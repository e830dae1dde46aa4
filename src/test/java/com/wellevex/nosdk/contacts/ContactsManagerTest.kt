/*
 * Robolectric tests of ContactsManager and its dialogs: phone entry, privacy consent, code
 * verification, permission prompts, the friends list and the calls a game makes with an
 * OnNetworkCallback. A MockWebServer dispatcher stores each request's body and its Nosdk-Sign
 * header under the request path. It replies with the body set in replies for that path, or "{}"
 * when none is set. FakeContacts stands in for the phone's contacts provider. setUp reports a
 * login and unverified phone info and clears the static listener and dialog fields. Taps go
 * through click or route, which wait past the click debounce and then run the main looper, so each
 * step's dialog can be read with latest right afterwards.
 */
package com.wellevex.nosdk.contacts

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.tool.RequestPermissionManager
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.nosdk.contacts.dm.CountryCodeBean
import com.wellevex.nosdk.contacts.listener.OnContactsFriendsClickListener
import com.wellevex.nosdk.contacts.listener.OnContactsFriendsCloseListener
import com.wellevex.nosdk.contacts.listener.OnNetworkCallback
import com.wellevex.nosdk.contacts.view.dialog.ContactsListDialog
import com.wellevex.nosdk.contacts.view.dialog.NoContactsPermissionDialog
import com.wellevex.nosdk.contacts.view.dialog.PrivacyAgreementDialog
import com.wellevex.nosdk.contacts.view.dialog.SelectCountryPhoneCodeDialog
import com.wellevex.nosdk.contacts.view.dialog.SendPhoneNumberDialog
import com.wellevex.nosdk.contacts.view.dialog.VerifyCodeDialog
import com.wellevex.nosdk.crop.ContactsHelper
import com.wellevex.testsupport.AndroidHost
import com.wellevex.testsupport.TestUrls
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class ContactsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Reply body by request path, such as "/login/phone/send"; tests set an entry before the
     * request that needs it.
     */
    private val replies = ConcurrentHashMap<String, String>()
    /**
     * The latest request per path as "<body> sign=<header>"; tests split on " sign=" to check the
     * body and its signature apart.
     */
    private val bodies = ConcurrentHashMap<String, String>()
    /**
     * Every string delivered to the game callback, in order.
     */
    private val answers = CopyOnWriteArrayList<String>()
    private lateinit var activity: Activity

    /** The phone's contacts: Ann (a mutual friend on the server) and Bob. */
    class FakeContacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and order and always returns the same two rows.
         * The numbers are formatted differently, and the list tests expect both to match their +1
         * 415 form under region US.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                addRow(arrayOf("Ann", "(415) 555-0123"))
                addRow(arrayOf("Bob", "415 555 0199"))
            }
        /**
         * Writes and type lookups are never needed by the tests, so they do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: ""
                // Reading the body consumes it, and a later request to the same path replaces the
                // earlier record.
                bodies[path] = request.body.readUtf8() + " sign=" + request.getHeader("Nosdk-Sign")
                return MockResponse().setBody(replies[path] ?: "{}")
            }
        }
        // Port 0 picks a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Drops the trailing slash so that paths such as "/login/phone/send" join the base without
        // doubling the slash.
        val base = server.url("").toString().removeSuffix("/")
        TestUrls.set(EnvApiManager::class.java, "omniSdkBaseUrl", base)
        TestUrls.set(EnvApiManager::class.java, "omniLogBaseUrl", base)
        AndroidHost.installProviders()
        // Registers FakeContacts under the contacts authority so that contact queries reach it.
        Robolectric.setupContentProvider(FakeContacts::class.java, "com.android.contacts")
        GameConfig.gameId = 7
        // The game key is the HMAC key for the request signature checked in
        // phoneEntryAsksForPrivacyThenSendsAndOpensCodeScreen.
        GameConfig.gameKey = "game-key"
        // Token "tk" and account "acc" become BaseConfig.token and BaseConfig.accountId. An empty
        // token makes routing return 10005.
        ContactsHelper.reportLogin(app, User("tk", "acc"))
        // Starting unverified makes routing open the phone entry dialog instead of the list.
        phoneInfo(verified = false)
        // These statics survive between tests, so listeners and open dialogs from an earlier test
        // are cleared.
        ContactsManager.listener = null
        NoContactsPermissionDialog.dialog = null
        ContactsListDialog.dialog = null
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // The store outlives the test's application; other tests read the saved country.
        SpUtils.remove(app, "country")
    }

    private fun phoneInfo(verified: Boolean) = ContactsHelper.reportPhoneInfo(app, JSONObject(
        """{"openAll":true,"countryIsOpen":true,"boxHasAgree":$verified,"url":"https%3A%2F%2Fe.example","url2":"p"}"""))

    private fun await(condition: () -> Boolean) {
        // Up to 250 rounds of 20 ms, about five seconds plus looper time, with the looper run
        // before each check.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** FastClick drops a second tap within 300 ms of the last one. */
    private fun click(dialog: Dialog, id: Int) {
        // Waiting 310 ms before the tap keeps each tap outside that window, and running the looper
        // afterwards shows the dialog it opens.
        Thread.sleep(310)
        dialog.findViewById<TextView>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The most recently created dialog, which is how each test reads the screen a step opened.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun route(): Int {
        Thread.sleep(310)
        // Returns the router's code: 10005 without a token and 20000 once a screen is opened.
        val code = ContactsManager.routerContactsProcess(activity, false, null, null, null, null)
        shadowOf(Looper.getMainLooper()).idle()
        return code
    }

    private fun phoneDialog(): Dialog {
        route()
        val dialog = latest() as SendPhoneNumberDialog
        // Waits until the area-code button shows more than one character before typing the
        // ten-digit number.
        await { dialog.findViewById<Button>(R.id.btn_area_code).text.length > 1 }
        dialog.findViewById<EditText>(R.id.edit_phone_number).setText("5551234567")
        return dialog
    }

    private fun row(dialog: Dialog, position: Int) =
        dialog.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    private val game = object : OnNetworkCallback {
        override fun onCallback(data: String) {
            answers += data
        }
    }

    @Test
    fun loginAndPhoneInfoReachContacts() {
        assertEquals(7, BaseConfig.gameId)
        assertEquals("tk", BaseConfig.token)
        assertEquals("acc", BaseConfig.accountId)
        assertTrue(BaseConfig.countryIsOpen)
        assertEquals("https://e.example", BaseConfig.eulaPolicyUrl)
        // getContactsUserInfo returns the reported phone info as JSON, including countryIsOpen.
        assertTrue(ContactsManager.getContactsUserInfo(activity).contains("\"countryIsOpen\":true"))

        // Clearing the phone info empties the user info, but BaseConfig.countryIsOpen keeps its
        // last value.
        ContactsHelper.clearPhoneInfo(app)
        assertEquals("", ContactsManager.getContactsUserInfo(activity))
        assertTrue(BaseConfig.countryIsOpen)
    }

    @Test
    fun routerChecksLoginThenOpensPhoneEntry() {
        BaseConfig.token = ""
        assertEquals(10005, route())
        BaseConfig.token = "tk"
        assertEquals(20000, route())
        assertTrue(latest() is SendPhoneNumberDialog)
    }

    @Test
    fun phoneEntryAsksForPrivacyThenSendsAndOpensCodeScreen() {
        // A saved country of DE makes the phone entry show +49.
        SpUtils.putString(app, "country", "DE")
        val dialog = phoneDialog()
        assertEquals("+49", dialog.findViewById<Button>(R.id.btn_area_code).text.toString())
        // Continuing with the consent box unchecked opens the privacy dialog instead of sending.
        click(dialog, R.id.btn_continue)
        val privacy = latest() as PrivacyAgreementDialog
        assertTrue(privacy.findViewById<TextView>(R.id.content).text.contains("User Agreement"))

        replies["/login/phone/send"] = """{"code":0}"""
        click(privacy, R.id.btn_agree)
        await { latest() is VerifyCodeDialog }
        // Agreeing ticks the phone dialog's box and sends the code request, which opens the code
        // screen.
        assertTrue(dialog.findViewById<CheckBox>(R.id.btn_select).isChecked)
        val (body, sign) = bodies["/login/phone/send"]!!.split(" sign=")
        assertEquals("DE", JSONObject(body).getString("region"))
        assertEquals(runBlocking { UDIDUtils.getUDID(app) }, JSONObject(body).getString("udid"))
        // The header is the HMAC-SHA256 of the exact body under the game key.
        assertEquals(SecurityUtils.HMAC_SHA256("game-key", body), sign)
    }

    @Test
    fun phoneEntryShowsTheServerRefusal() {
        // Server code 200037 is shown as the toast "Invalid phone number".
        replies["/login/phone/send"] = """{"code":200037,"desc":"bad"}"""
        val dialog = phoneDialog()
        dialog.findViewById<CheckBox>(R.id.btn_select).isChecked = true
        click(dialog, R.id.btn_continue)
        await { ShadowToast.getTextOfLatestToast() == "Invalid phone number" }
    }

    @Test
    fun countryPickerChangesTheAreaCode() {
        SpUtils.putString(app, "country", "DE")
        val dialog = phoneDialog()
        click(dialog, R.id.btn_area_code)
        val picker = latest() as SelectCountryPhoneCodeDialog
        val first = row(picker, 0)
        // The picker's first row is +1, and tapping it writes that code into the phone dialog and
        // closes the picker.
        assertEquals("+1", first.findViewById<TextView>(R.id.phone_content).text.toString())
        Thread.sleep(310)
        first.performClick()
        assertEquals("+1", dialog.findViewById<Button>(R.id.btn_area_code).text.toString())
        assertFalse(picker.isShowing)
    }

    @Test
    fun codeScreenCountsDownVerifiesAndOpensTheList() {
        // Opening the code screen directly starts its countdown at 59 s; after 60 s of looper time
        // it reads just "Resend".
        VerifyCodeDialog.openDialog(activity, "5551234567", CountryCodeBean().apply { countryCode = "US"; phoneCode = "1" }, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = latest() as VerifyCodeDialog
        assertEquals("Resend(59s)", dialog.findViewById<TextView>(R.id.text_countdown).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("Resend", dialog.findViewById<TextView>(R.id.text_countdown).text.toString())

        // With contacts permission already granted, a successful verification goes straight to the
        // contacts list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        replies["/login/phone/verify"] = """{"code":0}"""
        dialog.findViewById<EditText>(R.id.edit_verify_code).setText("123456")
        click(dialog, R.id.btn_submit)
        await { latest() is ContactsListDialog }
        assertEquals("Verified", ShadowToast.getTextOfLatestToast())
        assertTrue(BaseConfig.phoneAuthSwitch)
        assertEquals("123456", JSONObject(bodies["/login/phone/verify"]!!.substringBefore(" sign=")).getString("code"))
    }

    @Test
    fun deniedPermissionLeadsToTheSettingsPrompt() {
        ContactsManager.requestContactsPermission(activity)
        val request = activity.fragmentManager.findFragmentByTag("omni_request_permission")
        // Simulates the user denying the request, using request code 20006 on the fragment tagged
        // "omni_request_permission". Afterwards the permission status reads 2.
        request.onRequestPermissionsResult(20006, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = latest() as NoContactsPermissionDialog
        assertEquals(2, RequestPermissionManager.getInstance().checkPermissionStatus(activity, Manifest.permission.READ_CONTACTS))

        // "Go" opens the app-details settings screen. Granting there and regaining window focus
        // closes the prompt and opens the list once 300 ms of looper time have passed.
        click(prompt, R.id.btn_go)
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        prompt.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(latest() is ContactsListDialog)
        assertFalse(prompt.isShowing)
    }

    @Test
    fun grantedInSettingsOpensTheListWithoutTellingTheGameItClosed() {
        var closed = 0
        ContactsManager.setContactsFriendsCloseListener(object : OnContactsFriendsCloseListener {
            override fun onClose() {
                closed++
            }
        })
        NoContactsPermissionDialog.openDialog(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = latest() as NoContactsPermissionDialog
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        prompt.onWindowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertFalse(prompt.isShowing)
        // Closing the prompt because permission was granted does not call the game's close
        // listener.
        assertEquals(0, closed)
    }

    @Test
    fun contactsListMarksMutualFriendsAndReportsClicks() {
        // Friends are matched by the HMAC of the +1 number under PHONE_ENCODE_KEY; this digest
        // marks Ann as mutual friend a1.
        val digest = SecurityUtils.HMAC_SHA256(BaseConfig.PHONE_ENCODE_KEY, "+14155550123")
        replies["/login/phone/friend"] = """{"code":0,"data":{"region":"US","mutualFriends":{"a1":{"phone":"$digest"}}}}"""
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        phoneInfo(verified = true)
        var clicked = ""
        ContactsManager.setContactsFriendsClickListener(object : OnContactsFriendsClickListener {
            override fun onClick(data: String) {
                clicked = data
            }
        })
        route()
        val list = latest() as ContactsListDialog
        // Invites (priority 3) come before chats (priority 1).
        await { list.mAdapter?.contactsList?.getOrNull(1)?.type == 2 }
        // Opening the list also uploads the phone's contacts to the match endpoint.
        assertTrue(bodies.containsKey("/login/phone/match"))
        val button = row(list, 1).findViewById<Button>(R.id.btn_custom)
        assertEquals("Chat", button.text.toString())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click data sent to the game is JSON holding the friend's aid list and name.
        assertTrue(clicked.contains("\"aid\":[\"a1\"]"))
        assertTrue(clicked.contains("\"name\":\"Ann\""))
    }

    @Test
    fun gameGetsTheMarkedFriendsList() {
        // Here Bob's digest marks him as one-way friend a2, reported as type 1 at index 1 of the
        // game's list.
        replies["/login/phone/friend"] = """{"code":0,"data":{"region":"US","onewayFriends":{"a2":{"phone":"${
            SecurityUtils.HMAC_SHA256(BaseConfig.PHONE_ENCODE_KEY, "+14155550199")}"}}}}"""
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        ContactsManager.getContactsFriendsList(activity, game)
        await { answers.isNotEmpty() }
        val answer = JSONObject(answers[0])
        assertTrue(answer.getBoolean("success"))
        val bob = JSONArray(answer.getString("data")).getJSONObject(1)
        assertEquals("Bob", bob.getString("name"))
        assertEquals(1, bob.getInt("type"))
        assertEquals("a2", bob.getJSONArray("aid").getString(0))

        // An empty reply still answers the game, with the unmarked list.
        replies["/login/phone/friend"] = ""
        ContactsManager.getContactsFriendsList(activity, game)
        await { answers.size == 2 }
        // With the empty reply, Bob comes back as type 0.
        assertEquals(0, JSONArray(JSONObject(answers[1]).getString("data")).getJSONObject(1).getInt("type"))
    }

    @Test
    fun gameSendCodeForwardsTheServerRefusal() {
        // Server code 200040 and its description reach the game as code, msg and success false.
        replies["/login/phone/send"] = """{"code":200040,"desc":"bad"}"""
        ContactsManager.sendVerifyCode(activity, "5551234567", "US", game)
        await { answers.isNotEmpty() }
        val answer = JSONObject(answers[0])
        assertEquals(200040, answer.getInt("code"))
        assertEquals("bad", answer.getString("msg"))
        assertFalse(answer.getBoolean("success"))
    }

    @Test
    fun gameUploadsTheContacts() {
        replies["/login/phone/match"] = """{"code":0}"""
        ContactsManager.uploadContacts(activity, game)
        // Without contacts permission the answer, code 10025, arrives synchronously, so no await
        // is needed.
        assertEquals(10025, JSONObject(answers.removeAt(0)).getInt("code"))

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        ContactsManager.uploadContacts(activity, game)
        await { answers.isNotEmpty() }
        // With permission the upload answers 20000 and sends a non-empty phones field.
        assertEquals(20000, JSONObject(answers[0]).getInt("code"))
        assertTrue(JSONObject(bodies["/login/phone/match"]!!.substringBefore(" sign=")).getString("phones").isNotEmpty())

        // a refusal as HTTP 400: the game gets the server's code
        server.dispatcher = object : Dispatcher() {
            // Every request now gets HTTP 400 with code 1008 in the body.
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(400).setBody("""{"code":1008}""")
        }
        answers.clear()
        ContactsManager.uploadContacts(activity, game)
        await { answers.isNotEmpty() }
        assertEquals(1008, JSONObject(answers[0]).getInt("code"))
    }

    @Test
    fun closeContactsFriendsClosesTheListAndTellsTheGame() {
        var closed = 0
        ContactsManager.setContactsFriendsCloseListener(object : OnContactsFriendsCloseListener {
            override fun onClose() {
                closed++
            }
        })
        // The list is opened directly, without routing, so closing it is the only thing tested.
        ContactsListDialog.openDialog(activity)
        val list = latest() as ContactsListDialog
        // Closing from the game dismisses the list and calls the close listener exactly once.
        ContactsManager.closeContactsFriends()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(list.isShowing)
        assertEquals(1, closed)
    }
}
