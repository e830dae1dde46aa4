package com.wellevex.nosdk.utils

import com.wellevex.common.utils.LogUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes a continuation at most once; store callbacks that arrive again are dropped.
 */
class ContinuationResumer<T>(private val continuation: Continuation<T>) {
    private var resumed = false

    @Synchronized
    fun resume(value: T) {
        if (resumed) {
            LogUtils.d("continuation already resumed, drop $value")
            return
        }
        resumed = true
        continuation.resume(value)
    }
}
