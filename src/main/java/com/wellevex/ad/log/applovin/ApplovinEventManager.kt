/*
 * Forwards a named event to the AppLovin SDK's event service, turning an optional JSON object
 * string into a parameter map first. Empty event names are logged and dropped. A blank or
 * unparseable JSON string falls back to the call without parameters, so a bad payload does not
 * block the event.
 */
package com.wellevex.ad.log.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.wellevex.ad.utils.LogUtils
import org.json.JSONObject

class ApplovinEventManager {
    companion object {
        // jsonParam 为 JSON 对象字符串，其键值对作为事件参数
        @JvmStatic
        fun trackEvent(context: Context, eventName: String?, jsonParam: String?) {
            if (eventName.isNullOrEmpty()) {
                LogUtils.e("Applovin trackEvent, event is null or empty")
                return
            }
            // params stays null when JSONObject throws, since the assignment never completes.
            var params: MutableMap<String, Any?>? = null
            try {
                params = if (jsonParam.isNullOrBlank()) {
                    null
                } else {
                    val jsonObject = JSONObject(jsonParam)
                    val map = HashMap<String, Any?>()
                    for (key in jsonObject.keys()) {
                        // Values are copied as JSONObject returns them, so nested objects and
                        // arrays stay JSONObject and JSONArray instances, not maps.
                        map[key] = jsonObject[key]
                    }
                    map
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            LogUtils.d("Applovin trackEvent, event=$eventName, param=$jsonParam, data=$params")
            // An input of "{}" gives an empty map, which also takes the call without parameters.
            if (params.isNullOrEmpty()) {
                AppLovinSdk.getInstance(context).eventService.trackEvent(eventName)
            } else {
                AppLovinSdk.getInstance(context).eventService.trackEvent(eventName, params)
            }
        }
    }
}
