/*
 * Handles one attempt to fetch an ad and walks a list of remote ad value configs in order. On
 * success it reports the index of the config that worked. On failure it calls
 * UserAdValueManager.fetchAd for the next index with the same final callback. The failure is
 * passed on only after the last entry fails.
 */
package com.wellevex.ad.platform.protocol

import android.content.Context

import com.wellevex.ad.bean.RemoteAdValueConfig
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.utils.LogUtils

class FetchAdCallback(private val mediation: String,
                      private val config: RemoteAdValueConfig,
                      private val onCallback: OnCallback<Int>,
                      private val index: Int,
                      private val list: List<RemoteAdValueConfig>,
                      private val context: Context,
                      private val adsManagerProtocol: AdsManagerProtocol): OnCallback<Any> {

    override fun onSuccess(data: Any?) {
        LogUtils.d("$mediation, fetchAd ${config} success")
        onCallback.onSuccess(index)
    }

    override fun onFailed(code: Int, msg: String) {
        LogUtils.d("$mediation, fetchAd ${config} failed, code = $code, msg = $msg")
        // For example, with three configs, failures at index 0 and 1 lead to retries, while a
        // failure at index 2 passes that attempt's code and message on.
        if (index + 1 < list.size) {
            UserAdValueManager.fetchAd(context, adsManagerProtocol, mediation, list, index + 1, onCallback)
        } else {
            onCallback.onFailed(code, msg)
        }
    }
}
