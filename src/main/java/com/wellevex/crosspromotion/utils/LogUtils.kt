/*
 * Writes SDK debug text to logcat under the CrossPromotionSdk tag only while the debug flag is on.
 */
package com.wellevex.crosspromotion.utils

import android.util.Log

object LogUtils {
    /**
     * Prints only after enableLog(true).
     */
    fun log(msg: String) {
        if (DebugFlags.enabled) Log.d("CrossPromotionSdk", msg)
    }
}
