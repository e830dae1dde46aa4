/*
 * Takes the server's ad value configs and starts fetching ads from them at index 0. Each result
 * goes to FetchUserAdValueOnSuccessCallback. A missing-record failure also saves a preference
 * flag, and every failure reaches the optional outer callback.
 */
package com.wellevex.ad.platform.protocol

import android.content.Context

import com.wellevex.ad.bean.RemoteAdValueConfig
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.SpUtils

class FetchUserAdValueCallback(private val onCallback: OnCallback<Any>?,
                               private val context: Context,
                               private val adsManagerProtocol: AdsManagerProtocol,
                               private val mediation: String): OnCallback<Any> {

    override fun onSuccess(data: Any?) {
        // Casts the untyped result to a config list and hands it to the typed overload below.
        onSuccess(data as List<RemoteAdValueConfig>?)
    }

    fun onSuccess(data: List<RemoteAdValueConfig>?) {
        // Null and empty lists both fail with code -1, and no fetch starts.
        if (data.isNullOrEmpty()) {
            onCallback?.onFailed(-1, "fetchServerAdConfig success but data is null.")
            return
        }
        UserAdValueManager.fetchAd(
            context,
            adsManagerProtocol,
            mediation,
            data,
            0,
            FetchUserAdValueOnSuccessCallback(context, data, mediation, onCallback)
        )
    }

    override fun onFailed(code: Int, msg: String) {
        if (code == 220000) {
            LogUtils.d("fetchServerAdConfig success, but record not exist. msg = $msg, save tag [omni_ads_user_advalue_flag] = true")
            // Only code 220000 writes the omni_ads_user_advalue_flag preference. Other codes are
            // only logged.
            SpUtils.putBoolean(context, "omni_ads_user_advalue_flag", true)
        } else {
            LogUtils.e("fetchServerAdConfig failed, code = $code, msg = $msg")
        }
        onCallback?.onFailed(code, msg)
    }
}
