/*
 * Turns OkHttp WebSocket callbacks into state changes on its OmniWebSocket owner and events on the
 * owner's ChatWebSocket. Open and close update connecting and webSocket. A failure is mapped to an
 * error code and reported, then either waits for the network to return or schedules reconnectTask
 * with a delay that grows with failTimes. Binary frames are parsed as ServerPkg and routed by
 * seqId either to a pending request callback or to the chat listener as a pushed message.
 */
package com.wellevex.nosdk.chat.socket

import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.NetworkState
import com.wellevex.common.utils.NetworkStateManager
import com.wellevex.common.utils.TimerManager
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

internal class OmniWebSocketListener(private val owner: OmniWebSocket): WebSocketListener() {

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        LogUtils.d("${owner.logTag} closed. code = $code")
        owner.connecting = false
        // Only the current socket is cleared, so a late close from an older socket cannot null out
        // a newer connection.
        if (webSocket == owner.webSocket) {
            LogUtils.d("onClosed The same socket, set mWebSocket to be null.")
            owner.webSocket = null
        }
        // Close code 1001 is not reported; any other close reaches the chat layer as 50012.
        if (code != 1001) {
            owner.chatSocket?.handleClosed(50012)
        }

    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosing(webSocket, code, reason)
        LogUtils.d("${owner.logTag} closing. code = $code")
        // 1002 and 1005 set closedByServer, which makes onFailure skip both reporting and
        // retrying; 1005 also reports 50013 straight away.
        when (code) {
            1002 -> {
                // 1002 : Auth fail
                LogUtils.d("${owner.logTag} Auth fail, close by server.")
                owner.closedByServer = true
            }
            1005 -> {
                LogUtils.d("${owner.logTag} Close by server.")
                owner.closedByServer = true
                owner.chatSocket?.handleClosed(50013)
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        LogUtils.d("${owner.logTag} connect failed. $response, the same socket: ${webSocket == owner.webSocket}, the mWebSocket = ${owner.webSocket}")
        owner.connecting = false
        t.printStackTrace()
        if (webSocket == owner.webSocket) {
            LogUtils.d("onFailure The same socket, set mWebSocket to be null.")
            owner.webSocket = null
        }
        if (owner.closedByServer) {
            LogUtils.d("服务器端主动断开连接，不做失败尝试")
            return
        }
        val isNetworkDisable =
            NetworkStateManager.getNetworkState() == NetworkState.STATE_DISCONNECTED

        // No network takes priority over the HTTP status: a 403 while offline still yields 50009.
        val code = if (isNetworkDisable) {
            50009
        } else if (response?.code() == 403) {
            50008
        } else {
            50005
        }

        val msg = when (code) {
            50009 -> "Network disable."
            50008 -> {
                response?.message() ?: "The server forbidden connect."
            }
            else -> t.toString()
        }
        owner.chatSocket?.handleFailure(code, msg)
        // Connect failed.Start scheduleRunnable try connect to websocket.
        if (isNetworkDisable) {
            LogUtils.d("${owner.logTag} Network is disconnected. Register the network changed listener.")
            NetworkStateManager.registerNetworkChangedListener(owner)
        } else {
            LogUtils.d("${owner.logTag} It may be the socket server error. Start the scheduleRunnable try to reConnect webSocket.")
            owner.failTimes++
            val scheduleTime:Long = if(null!=owner.retryPolicy){
                owner.retryPolicy!!.computeDelay(owner.failTimes)
            } else {
                if ((owner.failTimes*owner.retryStep) > owner.maxRetryDelay) {
                    owner.maxRetryDelay
                } else {
                    owner.failTimes*owner.retryStep
                }
            }
            LogUtils.d("Fail times = ${owner.failTimes}, scheduleTime = $scheduleTime ${owner.retryTimeUnit}")
            TimerManager.schedule(
                owner.reconnectTask,
                scheduleTime,
                owner.retryTimeUnit
            )
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        owner.chatSocket?.let {
            // Text frames are not handled.
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        LogUtils.d("${owner.logTag} open.")
        // Success resets failTimes, so the delay sequence after the next failure starts again from
        // one failure.
        owner.failTimes = 0
        owner.connecting = false
        owner.webSocket = webSocket

        owner.chatSocket?.handleOpen(response)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        super.onMessage(webSocket, bytes)
        owner.chatSocket?.let { chat ->
            val serverPkg = ServerPkg.parseFrom(bytes.toByteArray())
            // A blank seqId, or one with no pending callback (already timed out or failed, or
            // never a request), is treated as a server push.
            if (serverPkg.seqId.isBlank() || !chat.callbacks.containsKey(serverPkg.seqId)) {
                chat.mListener.onMessage(serverPkg)
            } else {
                // The timeout is removed and cancelled first, so the timer cannot also fail a
                // request that has just received its reply.
                chat.timeouts.remove(serverPkg.seqId)
                    ?.takeIf { !it.isCancelled }
                    ?.cancel(true)
                val callback = chat.callbacks.remove(serverPkg.seqId)
                // Code 0 means success; any other code fails the callback with the server's code
                // and desc.
                if (serverPkg.code == 0L) {
                    callback?.onSuccess(serverPkg)
                } else {
                    callback?.onFailed(serverPkg.code.toInt(), serverPkg.desc)
                }
            }
        }
    }
}
