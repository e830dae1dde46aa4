/*
 * Reports the result of an API request: a ServerPkg on success, whose handling may throw a
 * protobuf parse error, or a code and message on failure.
 */
package com.wellevex.nosdk.chat.callback

import com.google.protobuf.InvalidProtocolBufferException
import com.wellevex.nosdk.chat.protobuf.ServerPkg

interface OnApiRequestCallback {
    @Throws(InvalidProtocolBufferException::class)
    fun onSuccess(serverPkg: ServerPkg)
    fun onFailed(code: Int, msg: String)
}
