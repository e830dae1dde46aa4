/*
 * start stores the callback and registers an observer on the external images table. Each change
 * there queries the newest image, and a path not reported just before goes to the callback. pause
 * removes the observer but keeps the callback, stop removes both, and attachActivity moves the
 * registration to a new activity's resolver. The registered flag makes register and unregister do
 * nothing when repeated.
 */
package com.wellevex.nosdk.utils

import android.app.Activity
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.wellevex.common.utils.LogUtils

/**
 * Watches the media store for new images and reports the path of each new screenshot.
 */
class ScreenCapture(private var activity: Activity) {

    fun interface CaptureCallback {
        fun onCapture(path: String?)
    }

    private var callback: CaptureCallback? = null
    private var lastPath: String? = null
    private var registered = false

    /**
     * The main-looper Handler makes onChange, and with it the query and the callback, run on the
     * main thread.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val path = latestScreenshot() ?: return
            // Several change events for one image find the same path; A, A, B reports A, then B.
            if (path != lastPath) {
                lastPath = path
                callback?.onCapture(path)
            }
        }
    }

    fun start(callback: CaptureCallback) {
        this.callback = callback
        register()
    }

    fun pause() {
        unregister()
    }

    fun stop() {
        unregister()
        callback = null
    }

    /**
     * Re-registers only if it was registered, so a paused watcher stays paused after the swap.
     */
    fun attachActivity(activity: Activity) {
        val wasRegistered = registered
        unregister()
        this.activity = activity
        if (wasRegistered) register()
    }

    private fun register() {
        if (registered) return
        // true also matches descendant URIs, such as the row of a single new image.
        activity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        registered = true
    }

    private fun unregister() {
        if (!registered) return
        activity.contentResolver.unregisterContentObserver(observer)
        registered = false
    }

    /**
     * The newest image, when it was added in the last 10 seconds and its path names a screenshot.
     */
    @Suppress("DEPRECATION")
    private fun latestScreenshot(): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        try {
            activity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                if (!cursor.moveToFirst()) return null
                val path = cursor.getString(0) ?: return null
                val addedSeconds = cursor.getLong(1)
                // DATE_ADDED is in seconds: an image added 12 s ago gives 12 > 10 and is ignored.
                if (System.currentTimeMillis() / 1000 - addedSeconds > 10) return null
                return if (path.lowercase().contains("screenshot")) path else null
            }
        } catch (e: Exception) {
            LogUtils.e("query screenshot failed", e)
        }
        return null
    }
}
