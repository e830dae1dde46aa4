package com.wellevex.crosspromotion.utils

import com.wellevex.crosspromotion.constant.ApiUrl
import com.wellevex.crosspromotion.network.JsonCallback
import com.wellevex.crosspromotion.network.NetworkClient
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object CountryFromIpLoader {
    /**
     * The ISO country code of the device's IP, or null when the lookup fails or has none.
     */
    suspend fun load(): String? = suspendCoroutine { cont ->
        NetworkClient.post(ApiUrl.getCountryUrl(), hashMapOf(), NetworkClient.baseParams(), object : JsonCallback {
            override fun onSuccess(jsonObject: JSONObject) {
                cont.resume(jsonObject.optString("country").ifEmpty { null })
            }

            override fun onFailure(code: Int, msg: String?) {
                cont.resume(null)
            }
        })
    }
}
