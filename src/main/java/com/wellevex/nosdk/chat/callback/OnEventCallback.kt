/*
 * Generic callback that delivers typed data on success, or an error code and message on failure.
 */
package com.wellevex.nosdk.chat.callback

interface OnEventCallback<T> {
    fun onSuccess(data: T)
    fun onFailed(code: Int, msg: String)
}
