/*
 * Forwards analytics events to one optional listener and attaches the current network state as
 * net_status. The state is cached in networkState. It is read once from NetworkStateManager when
 * the object initializes, and afterwards the NetworkChangeListener registered in init overwrites
 * it. While logListener is null, logEvent does nothing.
 */
package com.wellevex.nosdk.chat.connectivity

import com.wellevex.common.utils.NetworkState
import com.wellevex.common.utils.NetworkStateManager

object BiLogger {
    @JvmField
    var logListener: OnChatBILogEventListener? = null

    @JvmField
    var networkState: NetworkState

    init {
        NetworkStateManager.registerNetworkChangedListener(NetworkChangeListener())
        networkState = NetworkStateManager.getNetworkState()
    }

    @JvmStatic
    fun logEvent(logType: String) {
        logEvent(logType, null)
    }

    @JvmStatic
    fun logEvent(logType: String, params: MutableMap<String, Any>?) {
        logListener?.run {
            val data = if (params != null) {
                // 往传入的 Map 里添加网络状态
                params["net_status"] = when (networkState) {
                    NetworkState.STATE_DISCONNECTED -> 0
                    NetworkState.STATE_WIFI -> 1
                    NetworkState.STATE_MOBILE -> 2
                    NetworkState.STATE_UNKNOWN -> 3
                }
                params
            } else {
                hashMapOf<String, Any>().apply {
                    this["net_status"] = when (networkState) {
                        NetworkState.STATE_DISCONNECTED -> 0
                        NetworkState.STATE_WIFI -> 1
                        NetworkState.STATE_MOBILE -> 2
                        NetworkState.STATE_UNKNOWN -> 3
                    }
                }
            }
            onLogEvent(logType, data)
        }
    }
}
