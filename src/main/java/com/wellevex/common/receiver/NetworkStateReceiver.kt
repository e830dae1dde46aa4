/*
 * Turns a connectivity broadcast into a NetworkState and hands it to NetworkStateManager, which
 * decides whether listeners hear about it.
 */
package com.wellevex.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.wellevex.common.utils.NetworkState
import com.wellevex.common.utils.NetworkStateManager

internal class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo

        // A null context, a missing ConnectivityManager or no active network all reach this branch
        // and are reported as disconnected.
        if (networkInfo == null) {
            NetworkStateManager.notifyNetworkChanged(NetworkState.STATE_DISCONNECTED)
            return
        }
        // Only Wi-Fi and mobile types get their own states; any other active network type is
        // reported as unknown.
        val networkState = when {
            networkInfo.type == ConnectivityManager.TYPE_WIFI -> {
                NetworkState.STATE_WIFI
            }
            networkInfo.type == ConnectivityManager.TYPE_MOBILE -> {
                NetworkState.STATE_MOBILE
            }
            else -> {
                NetworkState.STATE_UNKNOWN
            }
        }
        NetworkStateManager.notifyNetworkChanged(networkState)
    }
}
