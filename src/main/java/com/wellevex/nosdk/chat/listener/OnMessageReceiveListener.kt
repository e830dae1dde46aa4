package com.wellevex.nosdk.chat.listener

import com.wellevex.nosdk.chat.bean.Message

/**
 * Interface used to receive messages.
 */
interface OnMessageReceiveListener {
    /**
     * A message has been received.
     */
    fun onMessageReceive(message: Message)
}
