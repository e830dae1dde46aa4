/*
 * Wraps a Continuation so only the first resume call reaches it; later calls are logged and
 * dropped.
 */
package com.wellevex.nosdk.chat.utils

import com.wellevex.common.utils.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeGuard<T>(val continuation: Continuation<T>) {
    var resumed = false

    fun resume(value: T) {
        if (resumed) {
            LogUtils.d("SafeContinuation had resume, pass resume.")
            return
        }

        // Set before resuming, so a call that throws still blocks any later call.
        resumed = true
        try {
            continuation.resume(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
