package com.wellevex.nosdk.manager

import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.net.SdkApiRequests
import org.json.JSONObject

/**
 * The logged-in user's answer whether their data may be sold: 1 allowed, 2 declined, 0 not asked.
 */
object AllowSellManager {

    fun getAllowSellState(callback: OnSdkCallback<Int>) {
        val user = UserDataManager.currentUser ?: return callback.onFailed(-1, "no user logged in")
        SdkApiRequests.queryAllowSellState(user.token, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) = callback.onSuccess(jsonObj?.optInt("allowSell", 0) ?: 0)
            override fun onFailure(code: Int, msg: String?) = callback.onFailed(code, msg)
        })
    }

    fun setAllowSellState(state: Int, from: String, callback: OnSdkCallback<Int>?) {
        val user = UserDataManager.currentUser ?: return run { callback?.onFailed(-1, "no user logged in") }
        SdkApiRequests.setAllowSell(user.token, state, from, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) { callback?.onSuccess(state) }
            override fun onFailure(code: Int, msg: String?) { callback?.onFailed(code, msg) }
        })
    }
}
