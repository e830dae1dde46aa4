/*
 * Implements DeviceTokenCallback by only logging the success data or failure code and description
 * under the FcmPushSdk tag, with no further handling.
 */
package com.wellevex.push.manager

import android.util.Log
import org.json.JSONObject

class RegisterAccountLogger : DeviceTokenCallback {

    override fun onSuccess(data: JSONObject?) {
        Log.e("FcmPushSdk", "registerPushAccountId#success, data = $data")
    }

    override fun onFailure(code: Int, desc: String) {
        Log.e("FcmPushSdk", "registerPushAccountId#onFailure, code=$code, desc=$desc")
    }
}
