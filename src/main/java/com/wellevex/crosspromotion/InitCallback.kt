/*
 * Receives the result of the cross-promotion init request, stores it on CrossPromotionManager and
 * clears its initialising flag. It then reports to the game's InitListener through
 * ThreadHelper.postGameMainThread. On success the JSON is parsed with fastjson into
 * InitResultData. On failure a null message reaches the listener as an empty string.
 */
package com.wellevex.crosspromotion

import com.alibaba.fastjson.JSON
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.crosspromotion.bean.InitResultData
import com.wellevex.crosspromotion.listener.InitListener
import com.wellevex.crosspromotion.network.JsonCallback
import org.json.JSONObject

class InitCallback(private val initListener: InitListener) : JsonCallback {
    override fun onSuccess(jsonObject: JSONObject) {
        // initResult is set before the flag drops, so no caller sees "not initialised" in between.
        CrossPromotionManager.initResult = JSON.parseObject(jsonObject.toString(), InitResultData::class.java)
        CrossPromotionManager.isInitializing = false
        ThreadHelper.postGameMainThread { initListener.onSuccess() }
    }

    override fun onFailure(code: Int, msg: String?) {
        CrossPromotionManager.isInitializing = false
        ThreadHelper.postGameMainThread { initListener.onFailure(code, msg ?: "") }
    }
}
