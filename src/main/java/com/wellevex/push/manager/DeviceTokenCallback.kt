package com.wellevex.push.manager

import org.json.JSONObject

/**
 * Result of one push server call: the reply's data on c == 0, otherwise its code and desc (or the
 * HTTP code and error text).
 */
interface DeviceTokenCallback {
    fun onSuccess(data: JSONObject?)
    fun onFailure(code: Int, desc: String)
}
