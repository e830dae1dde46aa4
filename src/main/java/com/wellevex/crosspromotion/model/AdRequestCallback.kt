package com.wellevex.crosspromotion.model

import com.alibaba.fastjson.JSON
import com.wellevex.crosspromotion.bean.BaseAdSourceData
import com.wellevex.crosspromotion.bean.H5AdSourceData
import com.wellevex.crosspromotion.bean.InterstitialAdSourceData
import com.wellevex.crosspromotion.network.JsonCallback
import org.json.JSONObject

/**
 * Turns the ad reply into the source of its adType. A request that fails, or a source that
 * isAdSourceLegal rejects, reaches the callback as onError(6, server or HTTP code, msg).
 */
class AdRequestCallback(private val callback: AdDataCallback) : JsonCallback {
    override fun onSuccess(jsonObject: JSONObject) {
        val type = when (jsonObject.optInt("adType")) {
            1 -> InterstitialAdSourceData::class.java
            3 -> H5AdSourceData::class.java
            else -> BaseAdSourceData::class.java
        }
        val data = try {
            JSON.parseObject(jsonObject.toString(), type)
        } catch (e: Exception) {
            null
        }
        if (data != null && data.isAdSourceLegal()) callback.onSuccess(data)
        else callback.onError(6, 0, "No ad source.")
    }

    override fun onFailure(code: Int, msg: String?) {
        callback.onError(6, code, msg ?: "Ad request failed.")
    }
}
