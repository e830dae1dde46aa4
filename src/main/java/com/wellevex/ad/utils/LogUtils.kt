package com.wellevex.ad.utils

import android.util.Log

/**
 * The ads SDK's own log, off until the game enables it (WellevexAdSdk.enableLog).
 */
class LogUtils {
    companion object {
        private const val TAG = "WellevexAdSdk"
        private var debug = false

        @JvmStatic
        fun setDebug(enable: Boolean) {
            debug = enable
        }

        @JvmStatic
        fun d(msg: String) {
            if (debug) Log.d(TAG, msg)
        }

        @JvmStatic
        fun e(msg: String) {
            if (debug) Log.e(TAG, msg)
        }

        @JvmStatic
        fun e(msg: String, tr: Throwable?) {
            if (debug) Log.e(TAG, msg, tr)
        }
    }
}
