package com.wellevex.push.listener

import com.wellevex.push.bean.Message

/**
 * The game's callback for push game data, delivered (receiveType 0) or clicked (receiveType 1).
 */
interface OnReceiveMessageListener {
    fun onReceiveMessage(message: Message)
}
