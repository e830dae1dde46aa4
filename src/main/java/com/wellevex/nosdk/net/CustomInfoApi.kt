package com.wellevex.nosdk.net

import com.wellevex.nosdk.bean.User
import org.json.JSONObject

/**
 * The user's custom info (do-not-sell, opt-out and phone info) from the SDK server.
 */
object CustomInfoApi {

    interface CustomInfoCallback {
        fun onSuccess(data: JSONObject?)
        fun onFailure(code: Int, msg: String?)
    }

    fun getCustomInfo(user: User, callback: CustomInfoCallback) {
        SdkApiRequests.queryCustomInfo(user, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) = callback.onSuccess(jsonObj)
            override fun onFailure(code: Int, msg: String?) = callback.onFailure(code, msg)
        })
    }
}
