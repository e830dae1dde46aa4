/*
 * Bridges OnApiRequestCallback to requestAwait. Each outcome is written into the shared
 * SuspendResult, with data on success or code and msg on failure. The same object is then handed
 * to the guard to resume the suspended coroutine.
 */
package com.wellevex.nosdk.chat.socket

import com.wellevex.nosdk.chat.bean.SuspendResult
import com.wellevex.nosdk.chat.callback.OnApiRequestCallback
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.ResumeGuard

internal class SuspendApiCallback(private val result: SuspendResult<ServerPkg>, private val resumer: ResumeGuard<SuspendResult<ServerPkg>>) :
    OnApiRequestCallback {
    override fun onFailed(code: Int, msg: String) {
        result.success = false
        result.code = code
        result.msg = msg
        resumer.resume(result)
    }

    override fun onSuccess(serverPkg: ServerPkg) {
        result.success = true
        result.data = serverPkg
        resumer.resume(result)
    }

}
