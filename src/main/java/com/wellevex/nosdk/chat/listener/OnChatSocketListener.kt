package com.wellevex.nosdk.chat.listener

import com.wellevex.nosdk.chat.protobuf.ServerPkg

/**
 * Description: Interface used to receive Chat socket events and data.
 */
internal interface OnChatSocketListener {
    /**
     * Connection established.
     */
    fun onOpen()

    /**
     * Connection closed.
     *
     * @param code The code indicating the reason for connection closure.
     */
    fun onClosed(code: Int)

    /**
     * Connection failure.
     *
     * @param code The error code of the connection failure.
     * @param msg The error message of the connection failure.
     */
    fun onFailure(code: Int, msg: String)

    /**
     * Data received.
     *
     * @param serverPkg The wrapper of the data.
     */
    fun onMessage(serverPkg: ServerPkg)

    /**
     * Data received.
     *
     * @param message The data contained in the text format.
     */
    fun onMessage(message: String)
}
