/*
 * Reports the result of binding a push account ID. The result is logged and passed to the shared
 * listener as EventType.REGISTER_PUSH if a listener is set, and the ID is shown under the debug
 * view's account entry.
 */
package com.wellevex.push

import android.util.Log
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.debugview.ToolsType
import com.wellevex.push.constant.EventType
import com.wellevex.push.manager.DeviceTokenCallback
import com.wellevex.push.utils.PushLogger
import org.json.JSONObject

class RegisterPushCallback(
    private val pushAccountId: String,
) : DeviceTokenCallback {

    override fun onSuccess(data: JSONObject?) {
        PushLogger.log("registerPushAccountId#success, data = $data")
        OmniPushSdkManager.pushSdkListener?.onEventSuccess(EventType.REGISTER_PUSH)
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.PUSH_ACCOUNT_ID,
           pushAccountId
        )
    }

    override fun onFailure(code: Int, desc: String) {
        Log.e("FcmPushSdk", "registerPushAccountId#onFailure, code=$code, desc=$desc")
        OmniPushSdkManager.pushSdkListener?.onEventFailed(EventType.REGISTER_PUSH, desc)
        // On failure the debug view gets the same ID with a fixed suffix appended, so a failed
        // binding reads differently from a successful one under the same tool entry.
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.PUSH_ACCOUNT_ID, "$pushAccountId 绑定异常")

    }

}
