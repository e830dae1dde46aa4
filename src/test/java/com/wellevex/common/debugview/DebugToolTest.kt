/*
 * Drives the debug overlay end to end under Robolectric, plus the log list on its own. Entries
 * logged before init and from a background thread after show are expected to reach the floating
 * button's popup panel. Clicking a tab is expected to show only that log type's list. A long press
 * on a row copies it to the clipboard. The second test checks the list's size cap and filter
 * directly on a LogView, with no activity. DebugViewManager is a shared object, so tearDown hides
 * the overlay to keep one test's button and popup out of the next.
 */
package com.wellevex.common.debugview

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellevex.common.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugToolTest {

    @After
    fun tearDown() {
        DebugViewManager.hide()
    }

    @Test
    fun floatButtonShowsEnvLabel_andPanelsListWhatWasLogged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // a push callback writes its check entry before the tool is shown; it is replayed
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.PUSH_TAGS, "[a]")
        DebugViewManager.init()
        DebugViewManager.show(activity, 2)
        // The entry is written on another thread and joined. The idle that follows then runs
        // whatever the manager posted to the main looper before the panel is read.
        Thread { DebugViewManager.logWithTime(LogType.NET_LOG, "SdkApiRequest\nUrl: u") }.apply { start(); join() }
        ShadowLooper.idleMainLooper()

        val decor = activity.window.decorView as ViewGroup
        // The button is expected to be the decor view's last child. Its label is the one shown for
        // the environment ordinal 2 passed to show.
        val button = decor.getChildAt(decor.childCount - 1) as TextView
        assertEquals("测试", button.text.toString())

        button.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val panel = popup.contentView
        assertEquals("[a]", panel.findViewById<TextView>(R.id.push_tags)!!.text.toString())
        assertEquals("测试", panel.findViewById<TextView>(R.id.env)!!.text.toString())

        val tabs = ArrayList<View>()
        panel.findViewsWithText(tabs, "NET_LOG", View.FIND_VIEWS_WITH_TEXT)
        tabs.single().performClick()
        ShadowLooper.idleMainLooper()
        // After the tab click, the panel should have exactly one shown RecyclerView, found by the
        // depth-first walk below.
        val shown = shownRecyclerView(panel)!!
        assertEquals(1, shown.adapter!!.itemCount)
        val row = shown.getChildAt(0) as TextView
        assertTrue(row.text.endsWith("SdkApiRequest\nUrl: u"))

        row.performLongClick()
        ShadowLooper.idleMainLooper()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(row.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Log copied!", ShadowToast.getTextOfLatestToast())

        DebugViewManager.hide()
        ShadowLooper.idleMainLooper()
        assertFalse(popup.isShowing)
        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) === button })
    }

    @Test
    fun logListKeepsOnlyTheNewestUpToItsCap() {
        val netLog = LogView(LogType.NET_LOG)
        // These 103 entries are "log 0;" to "log 102;". The filter checks below show that "log 2;"
        // is already dropped while "log 3;" is kept. That pins the cap at the newest 100 entries,
        // log 3 through log 102.
        repeat(103) { netLog.addLog("log $it;") }
        netLog.initView(RuntimeEnvironment.getApplication())
        val adapter = netLog.adapter!!
        assertEquals(LogRecycleViewAdapter.MAX_NET_LOG_COUNT, adapter.itemCount)

        adapter.filterLog("log 2;")
        assertEquals(0, adapter.itemCount)
        adapter.filterLog("log 3;")
        assertEquals(1, adapter.itemCount)
    }

    /**
     * Returns the first shown RecyclerView in depth-first order, or null when none is shown. The
     * children of a RecyclerView, shown or hidden, are never searched.
     */
    private fun shownRecyclerView(view: View): RecyclerView? {
        if (view is RecyclerView) return view.takeIf { it.isShown }
        if (view !is ViewGroup) return null
        return (0 until view.childCount).firstNotNullOfOrNull { shownRecyclerView(view.getChildAt(it)) }
    }
}
