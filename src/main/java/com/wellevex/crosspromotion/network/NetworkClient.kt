/*
 * Builds signed ad requests and posts them as JSON through HttpUtils. Every request starts from
 * baseParams, and the reply is unwrapped so that callers see only the data object or a failure
 * code. Callbacks are not moved to the UI thread.
 */
package com.wellevex.crosspromotion.network

import com.wellevex.common.utils.SecurityUtils
import com.wellevex.crosspromotion.MapHelper
import com.wellevex.crosspromotion.config.SdkConfig
import com.wellevex.crosspromotion.constant.ApiUrl
import com.wellevex.crosspromotion.params.RequestParams
import com.wellevex.crosspromotion.utils.LogUtils
import com.wellevex.network.HttpUtils
import org.json.JSONObject

/**
 * Replies are {"code":0,"msg":"","data":{...}}: code 0 hands data on, any other code or an
 * unreadable body is a failure.
 */
object NetworkClient {
    /**
     * A new map on each call, so callers may add to it freely; time is in whole seconds, e.g.
     * 12345678 ms gives 12345.
     */
    fun baseParams(): HashMap<String, Any> = hashMapOf(
        "game_id" to SdkConfig.gameId,
        "account_id" to SdkConfig.accountId,
        "udid" to SdkConfig.udid,
        "platform" to "ANDROID",
        "time" to System.currentTimeMillis() / 1000
    )

    /**
     * false as the last HttpUtils argument means the JsonCallback runs on the thread that finishes
     * the request, not the UI thread.
     */
    fun post(url: String, headers: HashMap<String, String>, params: HashMap<String, Any>, callback: JsonCallback) {
        LogUtils.log("Request $url: $params")
        HttpUtils.post(url, headers, params, object : HttpUtils.Callback {
            override fun onSuccess(content: String?) {
                LogUtils.log("Response $url: $content")
                val json = try {
                    // A null body becomes "", which JSONObject rejects, so it reaches the failure
                    // path as -1.
                    JSONObject(content ?: "")
                } catch (e: Exception) {
                    callback.onFailure(-1, e.toString())
                    // Returning here keeps an unreadable body from also reaching the code check.
                    return
                }
                // A reply with no code defaults to -1 and so counts as a failure.
                val code = json.optInt("code", -1)
                // A success with no data object still calls onSuccess, with an empty object.
                if (code == 0) callback.onSuccess(json.optJSONObject("data") ?: JSONObject())
                else callback.onFailure(code, json.optString("msg"))
            }

            override fun onFailure(code: Int, message: String?) {
                LogUtils.log("Failure $url: $code $message")
                callback.onFailure(code, message)
            }
        }, false)
    }

    fun requestAd(adType: Int, isAutoGetIcon: Boolean, spaceId: Int, callback: JsonCallback) {
        // The ad params are added after the base ones, so a shared key takes the ad value.
        val params = baseParams()
        @Suppress("UNCHECKED_CAST")
        params.putAll(RequestParams.buildAdParams(spaceId) as Map<String, Any>)
        MapHelper.putPair(adType, params, "ad_type", if (isAutoGetIcon) 1 else 0, "need_icon")
        // Signed like the init request: HMAC-SHA256 of the posted JSON, keyed by the game key.
        val headers = hashMapOf("Nosdk-Sign" to SecurityUtils.HMAC_SHA256(SdkConfig.gameKey, JSONObject(params).toString()))
        // The signature covers the params as they were when it was computed, so they must not
        // change after this point.
        post(ApiUrl.getAdUrl(), headers, params, callback)
    }
}
