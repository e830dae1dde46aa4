/*
 * Reacts to socket lifecycle events for a ChatClient. On open it authenticates and starts a fresh
 * HandleThread bound to the client's event dispatcher. Incoming packages are routed by their api
 * string: chat messages are queued to that thread, and group changes go straight to the contact
 * manager. Failure and close both report to the connection-state listener, stop the dialogue
 * timer, shut the handler thread down and clear the client's reference, so a later open builds a
 * new thread. A close while the reconnecting flag is set starts a new login with the stored login
 * parameters.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.listener.OnChatSocketListener
import com.wellevex.nosdk.chat.manager.handle.HandleAction
import com.wellevex.nosdk.chat.manager.handle.HandleModel
import com.wellevex.nosdk.chat.manager.handle.HandleThread
import com.wellevex.nosdk.chat.manager.handle.ServerPkgWrapper
import com.wellevex.nosdk.chat.protobuf.ServerPkg

internal class ChatSocketHandler(private val client: ChatClient) : OnChatSocketListener {

    override fun onOpen() {
        client.authenticate()
        client.socketHandler = HandleThread(client.eventDispatcher)
        client.socketHandler?.start()
    }

    override fun onMessage(message: String) {
    }

    override fun onMessage(serverPkg: ServerPkg) {
        LogUtils.d("收到消息：$serverPkg")
        // Packages with any other api value are logged and then dropped.
        when (serverPkg.api) {
            "chat/Message" -> client.socketHandler?.enqueue(HandleModel(HandleAction.RECEIVED).apply {
                this.serverPkg = ServerPkgWrapper(serverPkg)
            })
            "chat/GroupChange" -> client.contactManager.handleGroupChanged(serverPkg)
        }
    }

    override fun onFailure(code: Int, msg: String) {
        client.connectStateListener.onConnectFailed(code, msg)
        client.dialogueManager.stopTimer()
        // Stop the handler thread and wake it up if it is waiting.
        client.socketHandler?.run {
            alive = false
            if (!busy) {
                synchronized(lock) {
                    (lock as java.lang.Object).notify()
                }
            }
        }
        client.socketHandler = null
    }

    override fun onClosed(code: Int) {
        client.connectStateListener.onDisconnected(code)
        client.dialogueManager.stopTimer()
        // Stop the handler thread and wake it up if it is waiting.
        client.socketHandler?.run {
            alive = false
            if (!busy) {
                synchronized(lock) {
                    (lock as java.lang.Object).notify()
                }
            }
        }
        client.socketHandler = null
        // Clearing the flag before logging in means each time the flag is set, this handler starts
        // at most one automatic login.
        if (client.reconnecting) {
            client.reconnecting = false
            LogUtils.d("Auto connect, account = ${client.loginParam.userId}")
            client.loginChat(client.loginParam)
        }
    }

}
