/*
 * Holds one shared ScreenCapture session and forwards each non-null temporary file path it reports
 * to the current OnScreenCaptureListener. startCapture creates the session only when image read
 * permission is granted, stopCapture drops both listener and session, and pause and attachActivity
 * pass through only if a session exists.
 */
package com.wellevex.nosdk.utils

import android.Manifest
import android.app.Activity
import android.os.Build
import com.wellevex.common.tool.RequestPermissionManager
import com.wellevex.nosdk.callback.OnScreenCaptureListener

object ScreenCaptureManager {
    private var capture: ScreenCapture? = null
    private var listener: OnScreenCaptureListener? = null
    /**
     * One callback instance serves every session and reads the listener field at delivery time, so
     * results arriving after stopCapture are dropped.
     */
    private val captureCallback = ScreenCapture.CaptureCallback { it: String? -> onCaptureResult(it) }


    private fun onCaptureResult(tempFilePath: String?) {
        if (tempFilePath == null) return
        this.listener?.callback(tempFilePath)

    }

    fun pauseCapture() {
        capture?.pause()
    }

    fun stopCapture() {
        listener = null
        capture?.stop()
        capture = null
    }

    fun startCapture(activity: Activity, listener: OnScreenCaptureListener?) {
        // API 33+ checks READ_MEDIA_IMAGES, 23 to 32 READ_EXTERNAL_STORAGE, older versions count
        // as granted; without permission the listener and session stay as they were.
        val imagesPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RequestPermissionManager.getInstance().checkPermissionGrant(activity, Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RequestPermissionManager.getInstance().checkPermissionGrant(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            true
        }
        if (imagesPermissionGranted) {
            this.listener = listener
            capture = ScreenCapture(activity)
            capture?.start(captureCallback)
        }
    }

    fun isCapturing(): Boolean {
        return capture != null
    }

    fun attachActivity(activity: Activity) {
        capture?.attachActivity(activity)
    }

}
