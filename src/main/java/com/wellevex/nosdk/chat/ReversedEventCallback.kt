/*
 * Wraps a list callback. Failures pass through unchanged, and on success the list is handed on in
 * reverse order, so [a, b, c] becomes [c, b, a].
 */
package com.wellevex.nosdk.chat

import com.wellevex.nosdk.chat.callback.OnEventCallback

internal class ReversedEventCallback(private val callback: OnEventCallback<List<Any>>) : OnEventCallback<Any?> {

    override fun onFailed(code: Int, msg: String) {
        callback.onFailed(code, msg)
    }

    override fun onSuccess(data: Any?) {
        callback.onSuccess((data as List<Any>).reversed())
    }

}
