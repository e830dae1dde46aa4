/*
 * Mutable holder for connectivity and the previous and current network states.
 */
package com.wellevex.common.utils

class NetworkInfo {
    var connected = false
    var lastNetworkState = NetworkState.STATE_UNKNOWN
    var currentNetworkState = NetworkState.STATE_UNKNOWN
}
