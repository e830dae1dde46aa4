/*
 * Reports the result of an add-tags request. Each result is logged and passed to the SDK-wide
 * listener under EventType.ADD_TAGS when a listener is set, and the requested tags are echoed to
 * the debug view.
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

class AddTagsCallback(
    private val tags: List<String>,
) : DeviceTokenCallback {

    override fun onSuccess(data: JSONObject?) {
        PushLogger.log("addTags success data=$data")
        OmniPushSdkManager.pushSdkListener?.onEventSuccess(EventType.ADD_TAGS)
        // The debug view gets the same tag list text on success and on failure, so it shows what
        // was asked for, not whether it took effect.
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.PUSH_TAGS, tags.toString())
    }

    override fun onFailure(code: Int, desc: String) {
        Log.e("FcmPushSdk", "addTags failure code=$code, desc=$desc")
        OmniPushSdkManager.pushSdkListener?.onEventFailed(EventType.ADD_TAGS, desc)
        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.PUSH_TAGS, tags.toString())

    }
}
