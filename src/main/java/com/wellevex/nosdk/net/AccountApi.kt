package com.wellevex.nosdk.net

import com.wellevex.nosdk.bean.ApiResponse
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Account requests the settings page awaits: the PIN for a personal data request.
 */
object AccountApi {

    suspend fun requestPinCode(token: String): ApiResponse<JSONObject> = suspendCoroutine { cont ->
        SdkApiRequests.queryPinCode(token, object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(jsonObj: JSONObject?) {
                cont.resume(ApiResponse<JSONObject>().apply { success = true; data = jsonObj })
            }

            override fun onFailure(code: Int, msg: String?) {
                cont.resume(ApiResponse<JSONObject>().apply { this.code = code; message = msg })
            }
        })
    }
}
