/*
 * Reports the result of unbinding a push account ID. Each result is logged at error level and
 * passed to the shared listener as EventType.UNREGISTER_PUSH when a listener is set, and the ID is
 * written to the debug view's account entry.
 */
package com.wellevex.push

import android.util.Log
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.debugview.ToolsType
import com.wellevex.push.constant.EventType
import com.wellevex.push.manager.DeviceTokenCallback
import org.json.JSONObject

class UnregisterPushCallback(
    private val pushAccountId: String
) : DeviceTokenCallback {

    override fun onSuccess(data: JSONObject?) {
        Log.e("FcmPushSdk", "unregisterPushAccountId#success, data = $data")
        OmniPushSdkManager.pushSdkListener?.onEventSuccess(EventType.UNREGISTER_PUSH)
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.PUSH_ACCOUNT_ID,
            pushAccountId
        )
    }

    override fun onFailure(code: Int, desc: String) {
        Log.e("FcmPushSdk", "unregisterPushAccountId#onFailure, code=$code, desc=$desc")
        OmniPushSdkManager.pushSdkListener?.onEventFailed(EventType.UNREGISTER_PUSH, desc)
        // A failed unbind shows the ID with a fixed suffix appended, which sets it apart from a
        // successful one in the same debug entry.
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.PUSH_ACCOUNT_ID,
            "$pushAccountId 解绑异常"
        )
    }
}
