/*
 * Checks that switching EnvApiManager to TEST replaces every base URL it exposes. It also checks
 * that the already shown debug overlay follows the switch, in its button label and in the panel's
 * environment and URL text. Both objects are shared across tests, so tearDown puts the environment
 * back to RELEASE and hides the overlay; a leftover TEST setting would change the URLs other tests
 * read.
 */
package com.wellevex.common.env

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.wellevex.common.R
import com.wellevex.common.debugview.DebugViewManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EnvApiManagerTest {

    @After
    fun tearDown() {
        EnvApiManager.setEnv(Environment.RELEASE)
        DebugViewManager.hide()
    }

    @Test
    fun setEnvSwapsTheWholeUrlSetAndTellsTheDebugView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebugViewManager.init()
        // The overlay starts with the ordinal of whatever environment EnvManager reports for this
        // activity, so the label checked below comes from the setEnv call alone.
        DebugViewManager.show(activity, EnvManager.getEnv(activity).ordinal)

        EnvApiManager.setEnv(Environment.TEST)
        // Draining the main looper runs any view update that setEnv posted, before the label and
        // panel are read.
        ShadowLooper.idleMainLooper()

        assertEquals(Environment.TEST, EnvApiManager.currentEnv)
        assertEquals("https://omnisdk.office.studio.example", EnvApiManager.omniSdkBaseUrl)
        assertEquals("https://pushsdk.office.studio.example", EnvApiManager.pushBaseUrl)
        assertEquals("wss://imwsgate.office.studio.example", EnvApiManager.chatBaseUrl)
        assertEquals("https://privacy.office.studio.example/#/", EnvApiManager.personalDataRequestUrl)
        assertEquals("https://privacy-tw.office.studio.example/", EnvApiManager.specialDataRequestUrl)

        val decor = activity.window.decorView as ViewGroup
        val button = decor.getChildAt(decor.childCount - 1) as TextView
        assertEquals("测试", button.text.toString())
        button.performClick()
        val panel = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals("测试", panel.findViewById<TextView>(R.id.env)!!.text.toString())
        // The URL block is checked by substring, and only for its push entry.
        assertTrue(panel.findViewById<TextView>(R.id.env_url)!!.text.contains("PushBaseUrl = https://pushsdk.office.studio.example"))
    }
}
