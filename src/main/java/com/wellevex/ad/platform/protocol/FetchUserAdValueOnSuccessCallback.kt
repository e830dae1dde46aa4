package com.wellevex.ad.platform.protocol

import android.content.Context
import com.wellevex.ad.bean.RemoteAdValueConfig
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.log.LogEventManger

/**
 * Logs which entry of the ad-value list filled (BI pre_ad_value), or that none did, and hands the result on.
 */
class FetchUserAdValueOnSuccessCallback(
    private val context: Context,
    private val list: List<RemoteAdValueConfig>,
    private val mediation: String,
    private val onCallback: OnCallback<Any>?
) : OnCallback<Int> {

    override fun onSuccess(data: Int?) {
        val index = data ?: return
        LogEventManger.logPreAdValue(list.getOrNull(index), index, mediation)
        onCallback?.onSuccess(list.getOrNull(index))
    }

    override fun onFailed(code: Int, msg: String) {
        LogEventManger.logPreAdValue(null, -1, mediation)
        onCallback?.onFailed(code, msg)
    }
}
