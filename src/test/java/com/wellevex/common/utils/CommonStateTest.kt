/*
 * Covers the shared state helpers: the key-value store and its one-time import of old preferences;
 * the thread helper's posting to work, UI and game threads; the foreground tracker driven by the
 * process lifecycle; and the network tracker driven by the connectivity broadcast. Before each
 * test, startProcess calls AndroidHost.installProviders, and the network test relies on the
 * receiver the init provider registers. These helpers keep state between tests. Several tests
 * therefore reset private static or lifecycle fields by reflection to get a fresh-process starting
 * point.
 */
package com.wellevex.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import com.wellevex.testsupport.AndroidHost
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommonStateTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun startProcess() = AndroidHost.installProviders()

    @Test
    fun keyValueStoreKeepsEachTypeAndImportsOldPreferencesOnce() {
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            .putString("old", "kept").commit()
        // Clearing the cached store handle forces the next SpUtils call to open the store again,
        // which is when the import from the package-named preferences file runs.
        ReflectionHelpers.setStaticField(SpUtils::class.java, "mmkv", null) // a fresh process
        // the first access opens the store and imports the old file named after the package
        assertEquals("kept", SpUtils.getString(context, "old"))

        SpUtils.putInt(context, "i", 3)
        SpUtils.putLong(context, "l", 4L)
        SpUtils.putFloat(context, "f", 1.5f)
        SpUtils.putBoolean(context, "b", true)
        SpUtils.putStringSet(context, "s", setOf("x", "y"))
        assertEquals(3, SpUtils.getInt(context, "i"))
        assertEquals(4L, SpUtils.getLong(context, "l"))
        assertEquals(1.5f, SpUtils.getFloat(context, "f"), 0f)
        assertTrue(SpUtils.getBoolean(context, "b"))
        assertEquals(setOf("x", "y"), SpUtils.getStringSet(context, "s"))

        SpUtils.remove(context, "i")
        // Once the key is removed, the typed getter falls back to the default passed in, 7.
        assertEquals(7, SpUtils.getInt(context, "i", 7))
        // clear empties the whole store, including the imported key, so the getter returns its
        // default false for "b".
        SpUtils.clear(context)
        assertFalse(SpUtils.getBoolean(context, "b"))
        ReflectionHelpers.setStaticField(SpUtils::class.java, "mmkv", null) // the next process start
        assertEquals("", SpUtils.getString(context, "old")) // the cleared entry stays cleared
    }

    @Test
    fun threadHelperRunsWorkOffTheMainThreadAndPostsBackToTheUiAndGameThreads() {
        val main = Looper.getMainLooper().thread
        ThreadHelper.initGameMainHandler() // the game thread here is the main thread
        val posted = CountDownLatch(1)
        var workThread: Thread? = null
        var uiThread: Thread? = null
        var gameThread: Thread? = null
        ThreadHelper.postWorkThread {
            workThread = Thread.currentThread()
            ThreadHelper.postUIThread { uiThread = Thread.currentThread() }
            ThreadHelper.postGameMainThread { gameThread = Thread.currentThread() }
            posted.countDown()
        }
        assertTrue(posted.await(5, TimeUnit.SECONDS))
        // The latch only proves that the work block ran. Both posts must still be pending, because
        // the main looper has not been drained yet.
        assertTrue(uiThread == null && gameThread == null)
        // Draining the main looper runs both posts, which shows that each one lands on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The work block must have run off the main thread.
        assertTrue(workThread != main)
        assertEquals(main, uiThread)
        assertEquals(main, gameThread)

        val order = ArrayList<Int>()
        (1..3).map { i -> ThreadHelper.postSingleWorkThread { order.add(i) } }.forEach { it.get() }
        assertEquals(listOf(1, 2, 3), order)
    }

    @Test
    fun foregroundStateFollowsTheProcessLifecycle() {
        // a fresh process: no activity of an earlier test counts as started
        val owner = ProcessLifecycleOwner.get()
        // The owner counts started and resumed activities. Zeroing the counters, marking pause and
        // stop as already sent, and dropping the state to CREATED makes the next activity start
        // look like the app's first move to the foreground.
        for (counter in listOf("mStartedCounter", "mResumedCounter")) ReflectionHelpers.setField(owner, counter, 0)
        for (sent in listOf("mPauseSent", "mStopSent")) ReflectionHelpers.setField(owner, sent, true)
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        val states = ArrayList<Boolean>()
        AppFrontDeskStateManager.registerAppFrontDeskStateChangedListener(object : OnAppFrontDeskStateChangedListener {
            override fun onAppFrontDeskStateChanged(frontDesk: Boolean) {
                states.add(frontDesk)
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppFrontDeskStateManager.isFrontDesk)
        activity.pause().stop()
        // ProcessLifecycleOwner dispatches pause and stop after a short delay, so the clock is
        // advanced a full second before the check.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(AppFrontDeskStateManager.isFrontDesk)
        // A false arrives before any activity starts, then true when the activity starts and false
        // after it stops.
        assertEquals(listOf(false, true, false), states)
    }

    @Test
    fun networkStateMapsTheActiveNetworkAndTellsListenersOnlyOfAChange() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val heard = ArrayList<NetworkInfo>()
        NetworkStateManager.registerNetworkChangedListener(object : OnNetworkStateChangeListener {
            override fun onNetworkChanged(networkInfo: NetworkInfo) {
                heard.add(networkInfo)
            }
        })
        // Registering may report the current state once. Idling and then clearing keeps only the
        // callbacks caused by the steps below.
        shadowOf(Looper.getMainLooper()).idle()
        heard.clear()
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)
        )
        // getNetworkState reads the active network directly, so WiFi shows up before any broadcast
        // is sent.
        assertEquals(NetworkState.STATE_WIFI, NetworkStateManager.getNetworkState())
        // the receiver that the init provider registers hears the system broadcast
        repeat(2) {
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(cm).setActiveNetworkInfo(null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        // Two callbacks in all: WiFi connected, then the drop to disconnected, which carries WiFi
        // as the last state.
        assertEquals(2, heard.size)
        assertTrue(heard[0].connected)
        assertEquals(NetworkState.STATE_WIFI, heard[0].currentNetworkState)
        assertFalse(heard[1].connected)
        assertEquals(NetworkState.STATE_WIFI, heard[1].lastNetworkState)
        assertEquals(NetworkState.STATE_DISCONNECTED, heard[1].currentNetworkState)
        // Removing the listeners keeps later tests from feeding this list.
        NetworkStateManager.unregisterAllNetworkChangedListener()
    }
}
