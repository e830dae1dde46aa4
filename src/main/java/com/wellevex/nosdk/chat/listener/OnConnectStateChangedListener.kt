package com.wellevex.nosdk.chat.listener

import com.wellevex.nosdk.chat.bean.ConnectedData

/**
 * Used to listen for the connection status to Chat.
 */
open interface OnConnectStateChangedListener {
    /**
     * Connection failed.
     *
     * @param code The error code of the connection failure.
     * @param msg The error message of the connection failure.
     */
    fun onConnectFailed(code: Int, msg: String)

    /**
     * Connected successfully.
     *
     * @param data The data returned upon a successful connection.
     */
    fun onConnected(data: ConnectedData)

    /**
     * Disconnected.
     *
     * @param code The code indicating the reason for disconnection.
     */
    fun onDisconnected(code: Int)
}
