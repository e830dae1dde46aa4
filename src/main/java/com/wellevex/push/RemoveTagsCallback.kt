/*
 * Passes the result of a remove-tags request to the shared listener as EventType.REMOVE_TAGS after
 * logging it; unlike the add path, it writes nothing to the debug view.
 */
package com.wellevex.push

import android.util.Log
import com.wellevex.push.constant.EventType
import com.wellevex.push.manager.DeviceTokenCallback
import com.wellevex.push.utils.PushLogger
import org.json.JSONObject

class RemoveTagsCallback : DeviceTokenCallback {

    override fun onSuccess(data: JSONObject?) {
        PushLogger.log("removeTags success data=$data")
        // The ?. call skips notification when no listener has been registered.
        OmniPushSdkManager.pushSdkListener?.onEventSuccess(EventType.REMOVE_TAGS)
    }

    override fun onFailure(code: Int, desc: String) {
        Log.e("FcmPushSdk", "removeTags failure code=$code, desc=$desc")
        OmniPushSdkManager.pushSdkListener?.onEventFailed(EventType.REMOVE_TAGS, desc)
    }
}
