/*
 * Runs a task after a delay that grows geometrically between attempts, as in retry backoff.
 * scheduledRun schedules the task with the current delay, then multiplies the delay for the next
 * call, capped at the maximum. resetDelayTime restores the delay. The task receives this instance,
 * so it can reschedule itself or reset the delay. Instances come only from Builder, which
 * validates the parameters.
 */
package com.wellevex.common.utils

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ScheduledRunnable private constructor(private val runnable: Runnable,
                                            private val baseScheduledTime: Float,
                                            private val maxScheduledTime: Long,
                                            private val scheduledMultiple: Float,
                                            private val timeUnit: TimeUnit) {

    fun interface Runnable {
        fun run(runnable: ScheduledRunnable)
    }

    /**
     * Scheduling never resets this value; only the resetDelayTime overloads change it back.
     */
    private var delayTime:Float  = baseScheduledTime


    fun scheduledRun(executor: ScheduledExecutorService): ScheduledFuture<*> {
        LogUtils.d("ScheduledRunnable => delayTime: $delayTime, timeUnit: $timeUnit")
        val scheduledFuture = executor.schedule(java.lang.Runnable {
            runnable.run(this@ScheduledRunnable)
        }, delayTime.toLong(), timeUnit)
        // With the defaults of base 1, multiple 2 and maximum 60, successive calls wait 1, 2, 4,
        // 8, 16 and 32, then 60 from then on. A delay already at or above the maximum is left as
        // is.
        if (delayTime < maxScheduledTime) {
            delayTime *= scheduledMultiple
            if (delayTime > maxScheduledTime) {
                delayTime = maxScheduledTime.toFloat()
            }
        }
        return scheduledFuture
    }

    fun resetDelayTime() {
        delayTime = baseScheduledTime
    }

    /**
     * Sets any delay without Builder's checks; a value above the maximum is kept unchanged by
     * later calls.
     */
    fun resetDelayTime(delayTime: Float) {
        this.delayTime = delayTime
    }

    fun getDelayTime(): Float {
        return delayTime
    }

    /**
     * The fraction is dropped before conversion, so 2.5 seconds gives 2000 ms.
     */
    fun getDelayTimeMillis(): Long {
        return timeUnit.toMillis(delayTime.toLong())
    }


    /**
     * Runs the task at once on the caller's thread and leaves the delay untouched.
     */
    fun run() {
        runnable.run(this)
    }

    class Builder {
        private var runnable: Runnable? = null
        private var baseScheduledTime = 1f
        private var scheduledMultiple = 2f
        private var maxScheduledTime:Long = 60
        private var timeUnit = TimeUnit.SECONDS

        fun setBaseScheduledTime(baseScheduledTime: Float): Builder {
            this.baseScheduledTime = baseScheduledTime
            return this
        }

        fun setTimeUnit(timeUnit: TimeUnit):Builder {
            this.timeUnit = timeUnit
            return this
        }

        fun setMaxScheduledTime(maxScheduledTime: Long): Builder {
            this.maxScheduledTime = maxScheduledTime
            return this
        }

        fun setScheduledMultiple(multiple: Float): Builder {
            scheduledMultiple = multiple
            return this
        }

        fun setRunnable(runnable: Runnable): Builder {
            this.runnable = runnable
            return this
        }

        fun build(): ScheduledRunnable {
            require(runnable != null) { "Runnable must not be null." }
            require(baseScheduledTime > 0) { "BaseScheduledTime must be greater than 0." }
            // A multiple of 1 keeps the delay constant. The maximum is not checked, so a maximum
            // below the base leaves the base delay unchanged.
            require(scheduledMultiple >= 1) { "ScheduledMultiple must be greater than be 1 or equal to 1." }


            return ScheduledRunnable(runnable!!, baseScheduledTime, maxScheduledTime, scheduledMultiple,timeUnit)
        }
    }
}
