/*
 * Turns the server's ad value response into a list of RemoteAdValueConfig and decides whether a
 * failed request is repeated. Results and final failures go to the wrapped callback. Retries call
 * UserAdValueManager.fetchServerAdConfig with the same callback and currentTime.
 */
package com.wellevex.ad.platform.protocol

import android.content.Context

import com.wellevex.ad.bean.RemoteAdValueConfig
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.utils.LogUtils

import org.json.JSONObject

class FetchServerAdConfigCallback(private val onCallback: OnCallback<List<RemoteAdValueConfig>>,
                                  private val currentTime: Int,
                                  private val context: Context,
                                  private val mediation: String): OnCallback<JSONObject> {

    override fun onSuccess(data: JSONObject?) {
        if (data == null) {
            onCallback.onFailed(-1, "response data is null")
            return
        }
        // Success is reported only when the array has entries. The built list can still be empty
        // if every entry throws below.
        val dataArray = data.optJSONArray("adValue")
        if (dataArray == null || dataArray.length() == 0) {
            onCallback.onFailed(-1, "response data adValue is null")
            return
        }
        val ret: MutableList<RemoteAdValueConfig> = ArrayList(dataArray.length())
        for (i in 0 until dataArray.length()) {
            // Each entry is parsed on its own. An entry that throws, such as a missing object, is
            // skipped and the rest are kept.
            try {
                val config = RemoteAdValueConfig()
                val item = dataArray.optJSONObject(i)
                // k holds the ad unit id and v the value. optString and optInt return defaults
                // instead of throwing when a key is absent.
                config.adUnitId = item.optString("k")
                config.adValue = item.optInt("v")
                ret.add(config)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        onCallback.onSuccess(ret)
    }

    override fun onFailed(code: Int, msg: String) {
        // When currentTime equals 3, the failure is passed on with no further request.
        if (currentTime == 3) {
            onCallback.onFailed(code, msg)
            return
        }
        // Code 220000, which the log describes as a missing record, is passed on without a retry.
        // Any other code requests the config again.
        if (code == 220000) {
            LogUtils.d("fetchServerAdConfig success, but record not exist, don't try.")
            onCallback.onFailed(code, msg)
        } else {
            UserAdValueManager.fetchServerAdConfig(context, mediation, onCallback, currentTime)
        }
    }
}
