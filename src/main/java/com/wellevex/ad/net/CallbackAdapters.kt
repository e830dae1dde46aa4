/*
 * Bridges the network layer's RequestCallback to the OnCallback API. Success passes on the JSON
 * data, which may be null. Failure passes its code and message to onFailed. The three subclasses
 * add nothing and differ only in their type.
 */
package com.wellevex.ad.net

import com.wellevex.ad.listener.OnCallback
import org.json.JSONObject

/**
 * RequestCallback adapters that hand a request's result to an OnCallback.
 */
internal open class OnCallbackRequestCallback(private val onCallback: OnCallback<JSONObject>) : RequestCallback {
    override fun onSuccess(data: JSONObject?) {
        onCallback.onSuccess(data)
    }

    override fun onFailure(code: Int, msg: String) {
        onCallback.onFailed(code, msg)
    }
}

internal class InitRequestCallback(onCallback: OnCallback<JSONObject>) : OnCallbackRequestCallback(onCallback)

internal class AdConfigRequestCallback(onCallback: OnCallback<JSONObject>) : OnCallbackRequestCallback(onCallback)

internal class MultiPlacementIdConfigCallback(onCallback: OnCallback<JSONObject>) : OnCallbackRequestCallback(onCallback)
