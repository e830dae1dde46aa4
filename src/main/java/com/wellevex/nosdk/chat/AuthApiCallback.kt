/*
 * Handles the chat auth response for a ChatClient. A failure is logged, reported as a connect
 * failure and stops the dialogue manager. A success stores the world room ID, reports the
 * connection, then loads contacts before starting dialogue and fetching active chats.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.ConnectedData
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bi.ChatBILogger
import com.wellevex.nosdk.chat.callback.OnApiRequestCallback
import com.wellevex.nosdk.chat.manager.ContactLoadCoroutine
import com.wellevex.nosdk.chat.protobuf.OAuth
import com.wellevex.nosdk.chat.protobuf.ServerPkg

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthApiCallback(private val client: ChatClient): OnApiRequestCallback {

    override fun onFailed(code: Int, msg: String) {
        LogUtils.d("Chat auth fail, code = $code, msg = $msg")
        hashMapOf<String, Any>().apply {
            put("code", code)
            put("msg", msg)
        }.let { ChatBILogger.log("chat_auth_fail", it) }
        // Always reports 50011; the server's own code only reaches the BI log.
        client.connectStateNotifier.onConnectFailed(50011, msg)
        // 停止对话
        client.dialogueManager.stop()
    }

    override fun onSuccess(serverPkg: ServerPkg) {
        LogUtils.d("Chat auth request success. code = ${serverPkg.code}, res = ${serverPkg}")
        // Protobuf parseFrom throws on a malformed payload, and the steps after it are then
        // skipped.
        val auth = OAuth.parseFrom(serverPkg.res)
        // Stored before onConnected so the global value is already set when listeners run.
        GlobalConfig.worldRoomID = auth.worldRoomID
        LogUtils.d("WorldRoomID = ${GlobalConfig.worldRoomID}")

        val connectedData = ConnectedData().apply {
            worldRoomID = auth.worldRoomID
        }
        client.connectStateNotifier.onConnected(connectedData)

        GlobalScope.launch {
            // withContext suspends until start() returns, so dialogue start and the chat list
            // fetch come after contact loading.
            withContext(Dispatchers.IO) {
                ContactLoadCoroutine(client.loginParam.userId, client.dialogueManager).start()
            }

            client.dialogueManager.start()
            client.fetchActiveChatList()
        }
    }
}
