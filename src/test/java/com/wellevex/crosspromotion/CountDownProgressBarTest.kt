/*
 * Inflates the interstitial dialog layout into an activity to get a real CountDownProgressBar,
 * then runs a five-second countdown in one-second steps on the paused main looper.
 */
package com.wellevex.crosspromotion

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import com.wellevex.crosspromotion.view.CountDownProgressBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountDownProgressBarTest {
    @Test
    fun progressUpdaterCountsDownAndFinishesOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(LayoutInflater.from(activity).inflate(R.layout.cps_dialog_interstitial_ad, null))
        val bar = activity.findViewById<CountDownProgressBar>(R.id.count_down_view)!!
        // The unit of 1000 comes from the layout or the view's defaults, since the test never sets
        // it.
        assertEquals(1000L, bar.countDownTextUnit)
        var finished = 0
        bar.interval = 1000L

        bar.start(5000L) { finished++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One second into the 5000 ms run, the count still reads 5 and progress is 20.
        assertEquals(5, bar.remainingCount)
        assertEquals(20L, bar.progress)
        // Running ten more seconds, well past the end, must call the finish callback only once and
        // leave progress at maxProgress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(1, finished)
        assertEquals(bar.maxProgress, bar.progress)
    }
}
