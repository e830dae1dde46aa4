/*
 * Generic result callback: either a possibly null value, or a code and message.
 */
package com.wellevex.ad.listener

interface OnCallback<in T> {
    fun onSuccess(data: T?)
    fun onFailed(code: Int, msg: String)
}
