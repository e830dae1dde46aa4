/*
 * Keeps BiLogger's cached network state in step with change notifications by copying each reported
 * state into BiLogger.networkState.
 */
package com.wellevex.nosdk.chat.connectivity

import com.wellevex.common.utils.NetworkInfo
import com.wellevex.common.utils.OnNetworkStateChangeListener

class NetworkChangeListener : OnNetworkStateChangeListener {
    override fun onNetworkChanged(networkInfo: NetworkInfo) {
        BiLogger.networkState = networkInfo.currentNetworkState
    }
}
