@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.wellevex.nosdk.chat.utils

import com.wellevex.common.utils.LogUtils
import kotlin.coroutines.SafeContinuation
import kotlin.coroutines.resume

/**
 * Only the first resume is forwarded; later calls are logged and dropped.
 */
class ResumeGuard(val continuation: SafeContinuation<Any?>) {
    var resumed = false

    fun resume(value: Any?) {
        if (resumed) {
            LogUtils.d("SafeContinuation had resume, pass resume.")
            return
        }

        resumed = true
        // Exceptions from resume are printed, not rethrown.
        try {
            continuation.resume(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
