// SafeContinuation is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.wellevex.nosdk.chat.utils

import kotlin.coroutines.SafeContinuation

class ContinuationGuard(
    val continuation: SafeContinuation<*>
) {
    /**
     * Callers set this after resuming; SafeContinuation throws if resumed twice.
     */
    var resumed: Boolean = false
}
