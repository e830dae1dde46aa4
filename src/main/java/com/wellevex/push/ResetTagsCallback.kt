/*
 * Passes the result of a reset-tags request to the shared listener as EventType.RESET_TAGS after
 * logging it.
 */
package com.wellevex.push

import android.util.Log
import com.wellevex.push.constant.EventType
import com.wellevex.push.manager.DeviceTokenCallback
import com.wellevex.push.utils.PushLogger
import org.json.JSONObject

class ResetTagsCallback : DeviceTokenCallback {

    override fun onSuccess(data: JSONObject?) {
        PushLogger.log("resetTags success data = $data")
        OmniPushSdkManager.pushSdkListener?.onEventSuccess(EventType.RESET_TAGS)
    }

    override fun onFailure(code: Int, desc: String) {
        Log.e("FcmPushSdk", "resetTags failure code=$code, desc=$desc")
        // Only the description reaches the listener; the numeric code is kept in logcat alone.
        OmniPushSdkManager.pushSdkListener?.onEventFailed(EventType.RESET_TAGS, desc)
    }
}
