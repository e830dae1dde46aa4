/*
 * Adapts the HTTP callback to DeviceTokenCallback, parsing the body with ResponseBean and routing
 * on its success flag.
 */
package com.wellevex.push.manager

import com.wellevex.network.HttpUtils
import com.wellevex.push.bean.ResponseBean

internal class HttpDeviceTokenCallback(
    val callback: DeviceTokenCallback
) : HttpUtils.Callback {
    override fun onSuccess(response: String?) {
        ResponseBean.format(response!!).apply {
            if (isSuccess) callback.onSuccess(data) else callback.onFailure(code, desc)
        }
    }
    /**
     * msg must be non-null, because `!!` throws otherwise.
     */
    override fun onFailure(code: Int, msg: String?) = callback.onFailure(code, msg!!)
}
