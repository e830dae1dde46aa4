package com.wellevex.common.debugview

import android.app.Activity

import com.wellevex.common.utils.ThreadHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Entry point of the on-screen debug tool; it owns the float button. Check-tool entries are kept
 * whether or not the tool was initialised and are replayed into every new float button. Timed logs
 * are taken only between init and hide. Every call may come from any thread; the work runs on the
 * main thread.
 */
object DebugViewManager {

    private var inited = false

    private var activity: Activity? = null

    private var floatView: SdkDebugFloatView? = null

    /**
     * The latest entry of each check-tool type, in the order each type was first logged.
     */
    private val toolLogs = LinkedHashMap<ToolsType, String?>()

    /**
     * Timed logs taken after init and before the float button exists.
     */
    private val pendingLogs = LinkedHashMap<LogType, ArrayList<String>>()

    @JvmStatic
    fun init() {
        ThreadHelper.postUIThread {
            inited = true
        }
    }

    @JvmStatic
    fun show(activity: Activity, env: Int) {
        ThreadHelper.postUIThread {
            showFloatView(activity, env)
            pendingLogs.forEach { (logType, logs) -> floatView?.addLogs(logType, logs) }
            pendingLogs.clear()
        }
    }

    @JvmStatic
    fun hide() {
        ThreadHelper.postUIThread {
            inited = false
            pendingLogs.clear()
            hideFloatView()
            activity = null
        }
    }

    @JvmStatic
    fun logIgnoreInit(logType: LogType, type: ToolsType, content: String?) {
        ThreadHelper.postUIThread {
            toolLogs[type] = content
            floatView?.addLog(logType, type, content)
        }
    }

    @JvmStatic
    fun logWithTime(logType: LogType, log: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        val line = "$time\n$log"
        ThreadHelper.postUIThread {
            if (!inited) {
                return@postUIThread
            }
            val view = floatView
            if (view != null) {
                view.addLog(logType, line)
            } else {
                pendingLogs.getOrPut(logType) { ArrayList() }.add(line)
            }
        }
    }

    /**
     * Builds the float button again with the new environment's label. The new button writes the
     * current URLs and label to the check tool; the log pages start empty.
     */
    @JvmStatic
    fun changeEnv(env: Int) {
        ThreadHelper.postUIThread {
            val current = activity
            if (current != null && floatView != null) {
                showFloatView(current, env)
            }
        }
    }

    private fun showFloatView(activity: Activity, env: Int) {
        hideFloatView()
        this.activity = activity
        val view = SdkDebugFloatView(activity, env)
        // createView logs ENV and ENV_URL through logIgnoreInit, so they are in toolLogs before the
        // replay below.
        view.show()
        toolLogs.forEach { (type, content) -> view.addLog(LogType.CHECK_TOOL, type, content) }
        floatView = view
    }

    private fun hideFloatView() {
        floatView?.hide()
        floatView = null
        DebugView.dismissAll()
    }
}
