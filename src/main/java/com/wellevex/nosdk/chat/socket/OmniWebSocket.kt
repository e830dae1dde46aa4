/*
 * Owns a single OkHttp WebSocket connection and decides when to open or reopen it. connect starts
 * an attempt only when no socket exists, none is in progress and the app is in the foreground;
 * otherwise it sets needConnect so that the next switch to the foreground reconnects. After a
 * failure, OmniWebSocketListener updates webSocket, connecting, failTimes and closedByServer here,
 * then either schedules reconnectTask or registers this object for network changes, and this class
 * reconnects from those triggers.
 */
package com.wellevex.nosdk.chat.socket

import com.wellevex.common.utils.AppFrontDeskStateManager
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.NetworkInfo
import com.wellevex.common.utils.NetworkStateManager
import com.wellevex.common.utils.OnAppFrontDeskStateChangedListener
import com.wellevex.common.utils.OnNetworkStateChangeListener
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.connectivity.BiLogger
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

internal class OmniWebSocket : OnNetworkStateChangeListener,
    OnAppFrontDeskStateChangedListener {

    var logTag: String = ""
    private var url = ""

    private var client: OkHttpClient? = null
    var chatSocket: ChatWebSocket? = null

    var webSocket: WebSocket? = null

    var connecting = false

    /**
     * Consecutive failures; reset to zero on startConnect, on network recovery and on open, and
     * used by the listener to size the next retry delay.
     */
    var failTimes = 0

    var retryPolicy: ExponentialBackoff? = null

    /**
     * With no retryPolicy the delay is failTimes times retryStep, capped at maxRetryDelay: 3
     * failures give 30, and 13 would give 130, capped to 120, in retryTimeUnit.
     */
    var retryStep: Long = 10

    var maxRetryDelay: Long = 120

    var retryTimeUnit: TimeUnit = TimeUnit.SECONDS

    // True that socket server closed connection and not try reconnect.
    var closedByServer = false

    private var inFrontDesk = false

    private var needConnect = false

    val reconnectTask = Runnable { runReconnect() }

    /**
     * Runs from the scheduled retry and from the foreground trigger; it logs a reconnect event
     * with type 0 before connecting.
     */
    private fun runReconnect() {
        GlobalConfig.isAutoConnectFlag = true
        val params = HashMap<String, Any>()
        params["type"] = 0
        params["room_id"] = GlobalConfig.worldRoomID
        BiLogger.logEvent("chat_reconnect", params)
        connect()
    }

    override fun onAppFrontDeskStateChanged(frontDesk: Boolean) {
        LogUtils.d("onAppFrontDeskStateChanged: $frontDesk")
        GlobalConfig.isFrontDesk = frontDesk
        inFrontDesk = frontDesk
        if (frontDesk && needConnect) {
            LogUtils.d("$logTag, onAppFrontDeskStateChanged, needConnect.")
            needConnect = false
            reconnectTask.run()
        }
    }

    /**
     * Registered only after a failure while offline; once connected it resets the failure count,
     * logs a reconnect event with type 1, connects and then unregisters itself.
     */
    override fun onNetworkChanged(networkInfo: NetworkInfo) {
        if (networkInfo.connected) {
            LogUtils.e("Network is reconnect.Try to reconnect the webSocket.")
            failTimes = 0
            GlobalConfig.isAutoConnectFlag = true
            val params = HashMap<String, Any>()
            params["type"] = 1
            params["room_id"] = GlobalConfig.worldRoomID
            BiLogger.logEvent("chat_reconnect", params)
            connect()
            LogUtils.d("Unregister the omniWebSocket's network changed listener.")
            NetworkStateManager.unregisterNetworkChangedListener(this)
        }
    }

    /**
     * inFrontDesk starts false, so a connect made before the first foreground callback only sets
     * needConnect.
     */
    init {
        AppFrontDeskStateManager.registerAppFrontDeskStateChangedListener(this)
    }

    fun startConnect(url: String) {
        LogUtils.d("$logTag startConnect, url = $url")
        // A call made while an attempt is in progress is dropped, and its url is not stored.
        if (connecting) {
            return
        }
        failTimes = 0
        this.url = url
        connect()
    }

    fun connect() {
        if (webSocket != null) {
            LogUtils.d("$logTag is connected.")
            return
        }
        if (connecting) {
            LogUtils.d("$logTag is connecting.")
            return
        }
        if (!inFrontDesk) {
            LogUtils.e("$logTag app is in background.Waiting to connect when the app is front desk.")
            needConnect = true
            return
        }
        connecting = true
        // The client is built once and reused for every attempt, sending pings every 5 seconds.
        client = client ?: OkHttpClient.Builder().pingInterval(5, TimeUnit.SECONDS).build()
        LogUtils.d("$logTag start to connect, url = $url")
        val request = Request.Builder().url(url).build()
        // Reset for each attempt, so only a close code seen on this connection suppresses retries.
        closedByServer = false
        client?.newWebSocket(request, socketListener)
    }

    private val socketListener: OmniWebSocketListener = OmniWebSocketListener(this)

}
