/*
 * Runs callbacks either on the main thread or on one shared background scheduler thread. The
 * main-thread Handler and the single-thread ScheduledExecutorService are created lazily on first
 * use and kept in companion fields. As a result, every scheduled task, one-shot or repeating, runs
 * in turn on the same worker thread, and a slow task delays the others.
 */
package com.wellevex.ad.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ThreadHelper {

    companion object{

        /**
         * The Handler is bound to the main Looper, so posted work runs on the UI thread even when
         * posted from a background thread.
         */
        private var handler: Handler? = null

        private var scheduledExecutorService: ScheduledExecutorService? = null

        /**
         * 执行在UI线程
         */
        @JvmStatic
        fun postUIThread(runnable: () -> Unit) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // post always queues, even when called on the main thread, so the runnable runs after
            // the current message finishes rather than inline.
            handler?.post{
                runnable.invoke()
            }
        }

        /**
         * 延迟一段时间后执行
         */
        @JvmStatic
        fun schedule(time: Long, unit: TimeUnit, runnable: () -> Unit): ScheduledFuture<*>? {
            // Locking on the companion means the executor is created once when several threads
            // call at the same time. Both scheduleWithFixedDelay overloads lock on the same
            // object.
            synchronized(this) {
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                }
            }
            return scheduledExecutorService?.schedule({
                runnable.invoke()
            }, time, unit)
        }

        @JvmStatic
        fun scheduleWithFixedDelay(
            initialDelay: Long,
            delay: Long,
            unit: TimeUnit,
            runnable: Runnable
        ): ScheduledFuture<*>? {
            synchronized(this) {
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                }
            }
            // The delay counts from the end of one run to the start of the next. If a run throws,
            // later runs are suppressed.
            return scheduledExecutorService?.scheduleWithFixedDelay(
                runnable,
                initialDelay,
                delay,
                unit
            )
        }

        @JvmStatic
        fun scheduleWithFixedDelay(
            initialDelay: Long,
            delay: Long,
            unit: TimeUnit,
            runnable: () -> Unit
        ): ScheduledFuture<*>? {
            synchronized(this) {
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
                }
            }
            // This overload takes a Kotlin function and wraps it in a Runnable before scheduling,
            // as the Runnable overload does.
            return scheduledExecutorService?.scheduleWithFixedDelay({
                runnable.invoke()
            }, initialDelay, delay, unit)
        }
    }
}
