package com.wellevex.ad.net

import org.json.JSONObject

/**
 * Result of an ad server request: the envelope's data, or its code and message.
 */
interface RequestCallback {
    fun onSuccess(data: JSONObject?)
    fun onFailure(code: Int, msg: String)
}
