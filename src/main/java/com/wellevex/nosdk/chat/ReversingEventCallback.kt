package com.wellevex.nosdk.chat

import com.wellevex.nosdk.chat.callback.OnEventCallback

/**
 * Passes the success list to the delegate in reverse order.
 */
internal class ReversingEventCallback<T>(private val delegate: OnEventCallback<List<T>>): OnEventCallback<List<T>> {

    override fun onSuccess(data: List<T>) {
        // The delegate gets a new reversed list, and the input list stays unchanged.
        delegate.onSuccess(data.reversed())
    }

    override fun onFailed(code: Int, msg: String) {
        // Failures pass through untouched.
        delegate.onFailed(code, msg)
    }
}
