/*
 * Builds a JSON object string from an optional string map and adds the push type under
 * omni_push_type, overwriting any map entry with that name.
 */
package com.wellevex.nosdk.bean

import org.json.JSONObject

class AIHelpMessage(val pushType: Int, val data: Map<String, String>?) {

    companion object {
        const val TYPE_LAUNCH = 1
        const val TYPE_INAPP = 0
    }

    fun toJson(): String {
        val json = if (data != null) {
            JSONObject(data)
        } else JSONObject()
        json.put("omni_push_type", pushType)
        return json.toString()
    }
}
