/*
 * Reacts to socket lifecycle events for a ChatClient. On open it authenticates and starts a
 * ConnectionHandler. On close or failure it notifies the connection state listeners, releases the
 * dialogue manager, then stops and drops that handler. Incoming protobuf packages are routed by
 * their api string: chat messages are queued as tasks on the handler, and group changes run a
 * GroupChangeHandler on the IO dispatcher. The client's handler reference is the state these
 * callbacks share, and packages that arrive while it is null are not queued.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.listener.OnChatSocketListener
import com.wellevex.nosdk.chat.manager.GroupChangeHandler
import com.wellevex.nosdk.chat.manager.handle.ConnectionHandler
import com.wellevex.nosdk.chat.manager.handle.HandleType
import com.wellevex.nosdk.chat.manager.handle.MessageHandleTask
import com.wellevex.nosdk.chat.manager.handle.ReceiveMsgPayload
import com.wellevex.nosdk.chat.protobuf.ServerPkg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ChatSocketListener(private val client: ChatClient) : OnChatSocketListener {
    /**
     * Socket链接已关闭
     */
    override fun onClosed(code: Int) {
        client.connectStateNotifier.onDisconnected(code)
        client.dialogueManager.release()
        client.connectionHandler?.let {
            // Stop the handler thread and wake it if it is waiting.
            it.isRunning = false
            // The notify is skipped while the handler reports it is busy handling a task.
            if (!it.isHandling) {
                synchronized(it.lock) {
                    (it.lock as java.lang.Object).notify()
                }
            }
        }
        // Cleared after stopping, so later onMessage calls queue nothing until onOpen creates a
        // new handler.
        client.connectionHandler = null
        // The flag is reset before loginChat, so this close triggers only one re-login.
        if (client.reLoginPending) {
            client.reLoginPending = false
            LogUtils.d("Auto connect, account = ${client.loginParam.userId}")
            client.loginChat(client.loginParam)
        }
    }

    /**
     * 连接失败
     * @param msg String 错误信息
     */
    override fun onFailure(code: Int, msg: String) {
        client.connectStateNotifier.onConnectFailed(code, msg)
        // The teardown matches onClosed, but no re-login is attempted after a failure.
        client.dialogueManager.release()
        client.connectionHandler?.let {
            // Stop the handler thread and wake it if it is waiting.
            it.isRunning = false
            if (!it.isHandling) {
                synchronized(it.lock) {
                    (it.lock as java.lang.Object).notify()
                }
            }
        }
        client.connectionHandler = null
    }

    /**
     * 收到文字消息
     * @param message String 文字内容
     */
    override fun onMessage(message: String) {
    }

    /**
     * 建立连接
     */
    override fun onOpen() {
        client.authenticate()
        // The handler is created only after authenticate is called, and it shares the client's
        // eventDispatcher.
        client.connectionHandler = ConnectionHandler(client.eventDispatcher).apply { start() }
    }

    /**
     * 收到消息
     * @param serverPkg ServerPkg 消息包体
     */
    override fun onMessage(serverPkg: ServerPkg) {
        LogUtils.d("收到消息：${serverPkg}")
        // Any other api value is ignored.
        if (serverPkg.api == "chat/Message") {
            client.connectionHandler?.let {
                val model = MessageHandleTask(HandleType.HandleReceiveMsg).apply {
                    payload = ReceiveMsgPayload(serverPkg = serverPkg)
                }
                it.taskQueue.add(model)
                // Wake the handler thread if it is idle.
                if (!it.isHandling) {
                    synchronized(it.lock) {
                        (it.lock as java.lang.Object).notify()
                    }
                }
            }
        } else if (serverPkg.api == "chat/GroupChange") {
            val groupManager = client.contactManager
            LogUtils.d("GroupManager, handleGroupChanged.")
            // Group changes bypass the handler queue, so they are not ordered with queued chat
            // messages.
            GlobalScope.launch(Dispatchers.IO) {
                GroupChangeHandler(serverPkg, groupManager)()
            }
        }

    }
}
