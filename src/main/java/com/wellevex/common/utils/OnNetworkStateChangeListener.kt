/*
 * Callback that receives the NetworkInfo holder when the network changes.
 */
package com.wellevex.common.utils

interface OnNetworkStateChangeListener {
    fun onNetworkChanged(networkInfo: NetworkInfo)
}
