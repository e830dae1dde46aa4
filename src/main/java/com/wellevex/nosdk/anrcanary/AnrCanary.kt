/*
 * Watches the main thread for stalls and records each stall with the SDK's start flags. startTrace
 * starts a daemon thread that, in each round, posts a tick to the main looper, sleeps for the
 * timeout and reports when the tick has not run. endTrace stops the loop and interrupts the sleep.
 * The files are written only when init has set the directory first.
 */
package com.wellevex.nosdk.anrcanary

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.wellevex.common.utils.LogUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Main-thread watchdog: a daemon thread posts a tick to the main looper and, when the tick has not
 * run within the timeout, writes the main thread's stack and the SDK's start flags to
 * files/anr_canary/.
 */
object AnrCanary {
    /**
     * Length of one round; a stall shorter than this may go unreported.
     */
    private const val TIMEOUT_MS = 5000L

    private var sdkVersion = ""
    private var dir: File? = null

    @Volatile
    private var sdkInit = false

    @Volatile
    private var sdkLogin = false

    @Volatile
    private var appCreate = false

    @Volatile
    var isTracing = false
        private set

    private var watchdog: Thread? = null

    fun init(context: Context, sdkVersion: String) {
        this.sdkVersion = sdkVersion
        dir = File(context.filesDir, "anr_canary")
    }

    @Synchronized
    fun startTrace(context: Context) {
        // A second call while tracing is ignored, so only one watchdog runs.
        if (isTracing) return
        isTracing = true
        val mainHandler = Handler(Looper.getMainLooper())
        watchdog = Thread({
            while (isTracing) {
                // A new flag each round, so a late tick from an earlier round cannot mark this one
                // as passed.
                val ticked = AtomicBoolean(false)
                // The tick waits in the main queue behind the current work, so a blocked main
                // thread leaves it unset.
                mainHandler.post { ticked.set(true) }
                try {
                    Thread.sleep(TIMEOUT_MS)
                } catch (e: InterruptedException) {
                    // endTrace's interrupt lands here and ends the thread without reporting.
                    return@Thread
                }
                // isTracing is checked again so that a stop during the sleep does not produce a
                // report.
                if (isTracing && !ticked.get()) {
                    report()
                }
            }
        }, "AnrCanary").apply {
            // Daemon, so the watchdog never keeps the process alive.
            isDaemon = true
            start()
        }
    }

    @Synchronized
    fun endTrace(context: Context) {
        // Cleared before the interrupt, so a loop that is not sleeping also exits at its next
        // check.
        isTracing = false
        watchdog?.interrupt()
        watchdog = null
    }

    fun setSdkInit(value: Boolean) {
        sdkInit = value
    }

    fun setSdkLogin(value: Boolean) {
        sdkLogin = value
    }

    fun setAppCreate(value: Boolean) {
        appCreate = value
    }

    private fun report() {
        // Taken when the report is made, which may be up to one timeout after the stall began.
        val stack = Looper.getMainLooper().thread.stackTrace.joinToString("\n") { "\tat $it" }
        val text = "ANR sdk=$sdkVersion appCreate=$appCreate sdkInit=$sdkInit sdkLogin=$sdkLogin\n$stack\n"
        LogUtils.e(text)
        try {
            // Before init the directory is null, and the report goes only to the log.
            dir?.let {
                it.mkdirs()
                // One file per missed round: a 12 s block gives reports at the 5 s and 10 s
                // rounds, then the next tick runs.
                File(it, "anr_${System.currentTimeMillis()}.txt").writeText(text)
            }
        } catch (e: Exception) {
            // A failed write is logged and the watchdog keeps running.
            LogUtils.e("AnrCanary write failed", e)
        }
    }
}
