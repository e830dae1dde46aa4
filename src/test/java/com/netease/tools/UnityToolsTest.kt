/*
 * Robolectric tests of the static helpers the Unity game calls: native sharing and deep links,
 * notch and notification checks, the location settings prompt and asset copying. Each test builds
 * a UnityPlayerActivity through game, and the helpers find it without being passed it. Effects are
 * read from shadows: started intents and requests for results, plus the UnitySendMessage lines
 * logged under the Unity tag.
 */
package com.netease.tools

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File
import java.util.concurrent.TimeUnit

/** The static helpers as the Unity game calls them: UnityPlayer.currentActivity is the game's activity. */
@RunWith(RobolectricTestRunner::class)
class UnityToolsTest {

    /**
     * setup drives the activity to the resumed state. The intent argument lets a test launch the
     * game with a deep link.
     */
    private fun game(intent: Intent = Intent()): ActivityController<UnityPlayerActivity> =
        Robolectric.buildActivity(UnityPlayerActivity::class.java, intent).setup()

    private fun unityMessages() =
        ShadowLog.getLogsForTag("Unity").map { it.msg }.filter { it.startsWith("UnitySendMessage") }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Waits up to five seconds for the task's background work, then runs the main-looper work
     * queued behind it before result and progress are read.
     */
    private fun finish(task: CopyFilesTask) {
        task.get(5, TimeUnit.SECONDS)
        idle()
    }

    /**
     * Registers a fake activity in the given package as a handler of plain-text ACTION_SEND, so
     * share helpers that query the package manager find it.
     */
    private fun addSendTarget(activity: Activity, pkg: String) {
        val ri = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Share" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), ri)
    }

    @Test
    fun nativeShareInitAttachesTheFragmentAndDeepLinksReachUnity() {
        val controller = game(Intent(Intent.ACTION_VIEW, Uri.parse("p10://invite?c=1")))
        val activity = controller.get()
        NativeShare.NativeShareInit()
        idle()
        assertSame(NativeShare.Instance, activity.fragmentManager.findFragmentByTag("com.netease.tools.NativeShare"))

        // The launch link is handed out once. The second read returns the text no url.
        assertEquals("p10://invite?c=1", NativeShare.ActiveAppLink())
        assertEquals("no url", NativeShare.ActiveAppLink())

        // A link delivered as a new intent while the game runs reaches Unity as one
        // DeepLinkCallback message.
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("p10://invite?c=2"))).resume()
        assertEquals(listOf("UnitySendMessage NativeShareManager.DeepLinkCallback: p10://invite?c=2"), unityMessages())
    }

    @Test
    fun shareWithoutCallbackOpensOneChooserForTheText() {
        val activity = game().get()
        NativeShare.NativeShareLinkWithoutCallback("Share", "join me")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareWithCallbackPicksATargetAndTellsUnity() {
        val activity = game().get()
        addSendTarget(activity, "com.twitter.android")
        addSendTarget(activity, "com.example.notes")
        NativeShare.NativeShareInit()
        idle()
        NativeShare.NativeShareLinkWithCallback("Share", "join me")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.intent.action)
        assertEquals(NativeShare.NATIVE_SHARE_CODE, pick.requestCode)
        val targets = pick.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!
        // Two targets are registered, but only the first is offered as an initial intent of the
        // picker, so the list is filtered by package.
        assertEquals(listOf("com.twitter.android"), targets.map { (it as Intent).`package` })

        val chosen = Intent(Intent.ACTION_SEND).setComponent(ComponentName("com.twitter.android", "com.twitter.Share"))
        // Feeding the pick back reports the chosen component to Unity and then starts that
        // component.
        NativeShare.Instance.onActivityResult(NativeShare.NATIVE_SHARE_CODE, Activity.RESULT_OK, chosen)
        assertEquals(listOf("UnitySendMessage NativeShareManager.NatvieShareCallback: com.twitter.android/com.twitter.Share"), unityMessages())
        assertEquals(chosen.component, shadowOf(activity).nextStartedActivity.component)
    }

    @Test
    fun shareWithFilterPinsTheMailAppAndListsGmail() {
        val activity = game().get()
        addSendTarget(activity, "com.google.android.gm")
        addSendTarget(activity, "com.android.email")
        // The chooser's main intent is pinned to the mail package, while the other registered
        // target is offered as an extra.
        NativeShare.NativeShareLinkWithFilter("Share", "<b>join</b> me")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("com.android.email", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.`package`)
        val extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!
        assertEquals(listOf("com.google.android.gm"), extra.map { (it as Intent).component!!.packageName })
    }

    @Test
    fun notchChecksAnswerFalseWithoutACutoutAndFollowTheMakersFlags() {
        val activity = game().get()
        assertFalse(NotchUtils.IsSureNotch())
        // With no current activity the check answers false instead of failing.
        UnityPlayer.currentActivity = null
        assertFalse(NotchUtils.IsSureNotch())
        UnityPlayer.currentActivity = activity

        // These two flags come from different sources, a system feature and a system property, and
        // each turns one maker's check true. Names without a flag, and null, answer false.
        shadowOf(activity.packageManager).setSystemFeature("com.oppo.feature.screen.heteromorphism", true)
        ShadowSystemProperties.override("ro.miui.notch", "1")
        assertTrue(NotchUtils.IsManufactoryNotch("OPPO"))
        assertTrue(NotchUtils.IsManufactoryNotch("Xiaomi"))
        assertFalse(NotchUtils.IsManufactoryNotch("vivo"))
        assertFalse(NotchUtils.IsManufactoryNotch("HUAWEI"))
        assertFalse(NotchUtils.IsManufactoryNotch("Samsung"))
        assertFalse(NotchUtils.IsManufactoryNotch(null))
    }

    @Test
    fun notificationSwitchIsReported() {
        val activity = game().get()
        assertTrue(NotificationsUtils.isNotificationEnabled(activity))
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertFalse(NotificationsUtils.isNotificationEnabled(activity))
    }

    @Test
    fun locationCheckAsksForTheSettingsScreenOnlyWithPlayServicesAndGpsOff() {
        val activity = game().get()
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // GPS is off, but the com.google.android.gms package is not installed, so no prompt is
        // started.
        LocationServiceUtils.CheckAndPromptPermission()
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        LocationServiceUtils.CheckAndPromptPermission()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LocationServiceUtils.REQUEST_CHECK_SETTINGS, prompt.requestCode)
        // Once that package exists, the settings screen is started for a result with
        // REQUEST_CHECK_SETTINGS.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.action)

        // With GPS back on, no prompt is started even though the package is present.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationServiceUtils.CheckAndPromptPermission()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun copyFilesTaskCopiesAssetsAndStopsAtAMissingOne() {
        val activity = game().get()
        val dir = File(activity.filesDir, "copied")
        val ok = CopyFilesTask()
        // Sources and destinations pair up by index, and the subdirectory b is created for the
        // second copy.
        ok.execute(arrayOf("images/clock_font.png", "webkit/android-weberror.png"), arrayOf("$dir/a.png", "$dir/b/c.png"))
        finish(ok)
        // On success result stays null and progress ends at 1.
        assertNull(ok.result)
        assertEquals(1f, ok.progress)
        assertArrayEquals(activity.assets.open("webkit/android-weberror.png").readBytes(), File("$dir/b/c.png").readBytes())

        val bad = CopyFilesTask()
        bad.execute(arrayOf("images/clock_font.png", "nope.txt"), arrayOf("$dir/x.png", "$dir/y.txt"))
        finish(bad)
        // An asset that does not exist stops the task: result holds the exception text and
        // progress is -1. Files copied before it are kept.
        assertTrue(bad.result, bad.result!!.startsWith("java.io.FileNotFoundException"))
        assertEquals(-1f, bad.progress)
        assertTrue(File("$dir/x.png").exists())
    }
}
