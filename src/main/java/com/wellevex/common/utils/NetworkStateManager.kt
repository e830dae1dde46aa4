/*
 * Tracks the device's network type and fans changes out to registered listeners. State can be
 * queried on demand from the stored Context, a given Context or a ConnectivityManager. Changes
 * arrive through notifyNetworkChanged, from the broadcast receiver or, on API 24 and later, from a
 * default network callback installed by the first listener registration. notifyNetworkChanged
 * remembers the last reported state and calls listeners only when it differs. setContext must run
 * before the first registration for the callback to be installed.
 */
package com.wellevex.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import java.util.concurrent.CopyOnWriteArraySet

object NetworkStateManager {

    /**
     * A copy-on-write set lets listeners be added or removed while a notification is iterating,
     * and a listener added twice is kept once.
     */
    private val listeners = CopyOnWriteArraySet<OnNetworkStateChangeListener>()

    /**
     * Starts as unknown, so a first report of unknown is dropped and any other first state is
     * delivered.
     */
    private var lastNetworkState = NetworkState.STATE_UNKNOWN

    private var mContext: Context? = null

    /**
     * Set once the callback is installed or judged unnecessary, so later registrations skip this
     * work.
     */
    private var isNetworkCallbackRegistered = false

    fun setContext(context: Context?) {
        mContext = context
    }

    /**
     * 获取网络状态
     */
    @JvmStatic
    fun getNetworkState(): NetworkState {
        var context = mContext ?: return NetworkState.STATE_UNKNOWN
        return getNetworkState(context)
    }


    /**
     * 获取网络状态
     */
    @JvmStatic
    fun getNetworkState(context: Context): NetworkState {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as?  ConnectivityManager ?: return NetworkState.STATE_UNKNOWN
        return getNetworkState(cm)
    }


    /**
     * 获取网络状态
     */
    @JvmStatic
    fun getNetworkState(cm: ConnectivityManager): NetworkState {
        val networkInfo = cm.activeNetworkInfo ?: return NetworkState.STATE_DISCONNECTED
        if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            return NetworkState.STATE_WIFI
        } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            return NetworkState.STATE_MOBILE
        }
        return NetworkState.STATE_UNKNOWN
    }


    /**
     * 通知网络状态变更
     */
    fun notifyNetworkChanged(state: NetworkState) {
        // Duplicate reports, such as two Wi-Fi broadcasts in a row, are ignored; connected is true
        // only for Wi-Fi or mobile.
        if (state != lastNetworkState) {
            val networkInfo = NetworkInfo()
            networkInfo.connected = (state == NetworkState.STATE_WIFI || state == NetworkState.STATE_MOBILE)
            networkInfo.lastNetworkState = lastNetworkState
            networkInfo.currentNetworkState = state
            lastNetworkState = state
            listeners.forEach {
                it.onNetworkChanged(networkInfo)
            }
        }
    }


    private fun registerDefaultNetworkCallback() {
        if (!isNetworkCallbackRegistered) {

            // Below API 24 registerDefaultNetworkCallback is unavailable, so nothing is registered
            // and the flag only stops further attempts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                isNetworkCallbackRegistered = true
                return
            }

            LogUtils.e("RegisterDefaultNetworkCallback, Build.Version is ${Build.VERSION.SDK_INT}, need to use networkCallbacks")
            // Without a Context or ConnectivityManager the flag stays false, so a later
            // registration tries again.
            val context = mContext ?: return
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
            isNetworkCallbackRegistered = true

            try {
                // 默认网络变化时重新读取网络状态并通知
                cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // Both callbacks re-read the active network instead of using the Network
                        // argument, and any repeated state is filtered by notifyNetworkChanged.
                        notifyNetworkChanged(getNetworkState(cm))
                    }

                    override fun onLost(network: Network) {
                        notifyNetworkChanged(getNetworkState(cm))
                    }
                })
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * 注册监听
     */
    @JvmStatic
    fun registerNetworkChangedListener(listener: OnNetworkStateChangeListener) {
        registerDefaultNetworkCallback()
        listeners.add(listener)
    }

    /**
     * 反注册监听
     */
    @JvmStatic
    fun unregisterNetworkChangedListener(listener: OnNetworkStateChangeListener) {
       listeners.remove(listener)
    }


    /**
     * 反注册监听
     */
    @JvmStatic
    fun unregisterAllNetworkChangedListener() {
        listeners.clear()
    }
}
