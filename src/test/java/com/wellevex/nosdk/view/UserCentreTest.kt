/*
 * Opens PersonalCenterDialog for a signed-in Google Play user named Ann and follows paths through
 * the centre and its settings page, with each server call answered by a local MockWebServer.
 * reply() queues answers in the {"c":0,"r":...} envelope and take() reads requests back in arrival
 * order; the server answers in queue order, so replies are queued in the order the screens send
 * their requests. Every openCentre() consumes one reply and one request, so later take() calls see
 * only the requests that follow. stop() resets each config flag, the Snapchat sign-in and the
 * opt-out value a test may change.
 */
package com.wellevex.nosdk.view

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.snap.loginkit.SnapLogin
import com.snap.loginkit.SnapLoginProvider
import com.snap.loginkit.models.MeData
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.config.AgeGateConfig
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.config.SdkConfigHolder
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.nosdk.view.dialog.PersonalCenterDialog
import com.wellevex.nosdk.view.dialog.PersonalInfoDialog
import com.wellevex.nosdk.view.dialog.PinDialog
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
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The user centre and its settings page, opened as the game opens them.
 */
@RunWith(RobolectricTestRunner::class)
class UserCentreTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(Activity::class.java)
    private lateinit var activity: Activity
    private val server = MockWebServer()

    @Before
    fun start() {
        AndroidHost.installProviders()
        OmniSdkApiManager.onAppCreate(app)
        activity = controller.setup().get()
        server.start()
        // The base URL is stored without the trailing slash that server.url("") returns.
        TestUrls.set(EnvApiManager::class.java, "omniSdkBaseUrl", server.url("").toString().trimEnd('/'))
        UserDataManager.ageGateItem = null
        // The login channel makes Google count as linked; the name and account fill the centre's
        // header.
        UserDataManager.currentUser = User("token-1", "acc-1").apply {
            loginChannel = ChannelType.LOGIN_GOOGLE_PLAY.channelId
            channelUserName = "Ann"
            channelUserAccount = "ann@example.com"
        }
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
        idle()
        server.shutdown()
        // These fields are shared across tests, so each value a test sets is put back here.
        GameConfig.isEnableSnapChatLogin = false
        GameConfig.isEnableGoogleLogin = false
        AgeGateConfig.channelBindings = emptyList()
        SdkConfigHolder.sessionCount = 0
        SdkConfigHolder.personalDataRequestMode = 0
        SdkConfigHolder.serverConfig.showAllowSellSwitch = 0
        SnapLogin.signedInAccount = null
        SnapLoginProvider.get(app).clearToken()
        SpUtils.putBoolean(app, "omni_user_opt_out", false)
        UserDataManager.currentUser = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Polls at most 300 times with idle() and a 10 ms sleep, about three seconds; it never fails
     * by itself, so the assertion that follows does.
     */
    private fun until(done: () -> Boolean) = repeat(300) { if (!done()) { idle(); Thread.sleep(10) } }
    private fun reply(r: String) = server.enqueue(MockResponse().setBody("""{"c":0,"r":$r}"""))
    /**
     * !! fails the test when no request arrives within five seconds.
     */
    private fun take() = server.takeRequest(5, TimeUnit.SECONDS)!!
    /** The centre asks for the account's info as it opens; [info] is the server's answer. */
    private fun openCentre(info: String = "{}") = PersonalCenterDialog(activity).also {
        reply(info)
        it.show()
        // Reading the opening request here leaves later take() calls to see the requests that
        // follow it.
        assertEquals("token-1", take().getHeader("sessionID"))
        idle()
    }
    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()
    private fun click(dialog: Dialog, id: Int) { dialog.findViewById<View>(id).performClick(); idle() }
    /**
     * Presses a button on the latest AlertDialog, the positive one by default, then idles.
     */
    private fun confirm(button: Int = DialogInterface.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    private fun openSettings(centre: PersonalCenterDialog): PersonalInfoDialog {
        click(centre, R.id.iv_setting)
        return ShadowDialog.getLatestDialog() as PersonalInfoDialog
    }

    @Test
    fun userCentreShowsTheAccountAndItsLinkedChannelsUnlessTheUserOptedOut() {
        GameConfig.isEnableGoogleLogin = true
        GameConfig.isEnableSnapChatLogin = true
        // The bindings' order sets the buttons' order: Google at index 0 and Snapchat at index 1.
        AgeGateConfig.channelBindings = listOf(AgeGateConfig.ChannelBinding(ChannelType.LOGIN_GOOGLE_PLAY),
            AgeGateConfig.ChannelBinding(ChannelType.LOGIN_SNAP_CHAT))
        val centre = openCentre("""{"linkedChannels":[{"channelID":3,"channelLoginAccount":"ann"}]}""")
        val buttons = centre.findViewById<LinearLayout>(R.id.linear_link_channel_container)
        val snapchat = buttons.getChildAt(1) as TextView
        // A linked button is disabled, so the wait ends once the server's linkedChannels answer
        // has marked Snapchat.
        until { !snapchat.isEnabled }
        assertEquals("Snapchat linked", snapchat.text.toString())
        // The channel the user logged in with counts as linked.
        assertEquals("Google linked", (buttons.getChildAt(0) as TextView).text.toString())
        assertEquals("Ann", text(centre, R.id.tv_user_name))
        assertEquals("ann@example.com", text(centre, R.id.tv_user_account))
        centre.dismiss()

        reply("""{"optOut":1}""")
        // An opt-out fetched through custom info hides the account row the next time the centre
        // opens.
        UserPrivacyManager.fetchCustomInfo(app, UserDataManager.currentUser!!)
        until { UserPrivacyManager.isOptOut(app) }
        assertEquals(View.GONE, openCentre().findViewById<View>(R.id.tv_user_account).visibility)
    }

    @Test
    fun linkingSnapchatBindsItToTheAccountAndMarksItLinked() {
        GameConfig.isEnableSnapChatLogin = true
        AgeGateConfig.channelBindings = listOf(AgeGateConfig.ChannelBinding(ChannelType.LOGIN_SNAP_CHAT))
        SnapLogin.signedInAccount = MeData("ext-1", "Ann", "id-token", null)
        val centre = openCentre()
        // Queued for the bind request the click sends.
        reply("{}")
        val button = centre.findViewById<LinearLayout>(R.id.linear_link_channel_container).getChildAt(0) as TextView
        assertEquals("Link Snapchat", button.text.toString())
        button.performClick()
        until { !button.isEnabled }
        assertEquals("Snapchat linked", button.text.toString())
        val bind = take()
        assertEquals("token-1", bind.getHeader("sessionID"))
        // The bind body carries the Snap external id of the signed-in account.
        assertTrue(bind.body.readUtf8().contains("ext-1"))
    }

    @Test
    fun logoutFromTheUserCentreAsksFirst() {
        val centre = openCentre()
        click(centre, R.id.tv_switch_account)
        // Logout waits for the confirmation; accepting it closes the centre and clears
        // currentUser.
        confirm()
        assertFalse(centre.isShowing)
        assertNull(UserDataManager.currentUser)
    }

    @Test
    fun settingsPageOpensFromTheCentreWithItsCopyAndPrivacyLink() {
        val settings = openSettings(openCentre())
        assertEquals("Privacy Policy", text(settings, R.id.tv_privacy))
        assertEquals("Log out", text(settings, R.id.tv_logout))
        assertEquals(View.GONE, settings.findViewById<View>(R.id.view_do_not_sell).visibility)
        click(settings, R.id.view_privacy)
        // The privacy link starts an activity whose data is the privacy URL.
        assertEquals("https://privacy.studio.example", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun logoutFromTheSettingsPageClosesBothScreens() {
        val centre = openCentre()
        val settings = openSettings(centre)
        click(settings, R.id.tv_logout)
        confirm()
        assertFalse(settings.isShowing || centre.isShowing)
        assertNull(UserDataManager.currentUser)
    }

    @Test
    fun marketingSwitchShowsTheServersAnswerAndDeclineTellsTheServer() {
        SdkConfigHolder.serverConfig.showAllowSellSwitch = 1
        val centre = openCentre()
        // The first reply answers the allow-sell query the settings page sends as it opens, and
        // the second answers the decline.
        reply("""{"allowSell":1}""")
        reply("{}")
        val settings = openSettings(centre)
        val switch = settings.findViewById<ToggleButton>(R.id.view_manage_marketing_switch)
        until { switch.isChecked }
        click(settings, R.id.view_manage_marketing_switch_button)
        confirm(DialogInterface.BUTTON_NEGATIVE)
        // Declining unchecks the switch and stores false under Last_Allow_Sell_State.
        assertFalse(switch.isChecked || SpUtils.getBoolean(app, "Last_Allow_Sell_State"))
        take()
        // The first take() is the allow-sell query; the decline that follows carries allowSell 2.
        assertTrue(take().body.readUtf8().contains("\"allowSell\":2"))
    }

    @Test
    fun personalDataRequestShowsTheServersPin() {
        // Mode 1 enables the data request row, whose answer is shown in a PinDialog.
        SdkConfigHolder.personalDataRequestMode = 1
        val centre = openCentre()
        reply("""{"pin":"4711"}""")
        val settings = openSettings(centre)
        click(settings, R.id.view_personal_data_request)
        until { ShadowDialog.getLatestDialog() is PinDialog }
        assertEquals("4711", text(ShadowDialog.getLatestDialog(), R.id.tv_pin))
    }

    @Test
    fun migratingAnAccountClosesTheUserCentre() {
        // A session count of 1 lets the migrate row take this path; confirming sends the typed
        // code and closes all three dialogs.
        SdkConfigHolder.sessionCount = 1
        val centre = openCentre()
        reply("{}")
        val settings = openSettings(centre)
        click(settings, R.id.tv_migrate_account)
        val migrate = ShadowDialog.getLatestDialog()
        migrate.findViewById<EditText>(R.id.et_transfer_code).setText("CODE-9")
        click(migrate, R.id.tv_confirm)
        until { !centre.isShowing }
        assertFalse(migrate.isShowing || settings.isShowing || centre.isShowing)
        assertTrue(take().body.readUtf8().contains("CODE-9"))
    }
}
