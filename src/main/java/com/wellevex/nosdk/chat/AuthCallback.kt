/*
 * Handles the server's reply to the auth request that ChatClient.authenticate sends over the
 * socket. On failure it logs a BI event, reports a connect failure and stops the dialogue
 * manager's timer. On success it decodes the OAuth payload, stores the world room ID globally and
 * reports the connection; a coroutine then runs AckSendTask to completion before it starts the
 * timer and launches ContactSyncer.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.ConnectedData
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.connectivity.BiLogger
import com.wellevex.nosdk.chat.connectivity.BiParams
import com.wellevex.nosdk.chat.callback.OnApiRequestCallback
import com.wellevex.nosdk.chat.manager.AckSendTask
import com.wellevex.nosdk.chat.protobuf.OAuth
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AuthCallback(val chatClient: ChatClient) : OnApiRequestCallback {
    override fun onFailed(code: Int, msg: String) {
        LogUtils.d("Chat auth fail, code = $code, msg = $msg")
        BiLogger.logEvent("chat_auth_fail", BiParams.createErrorParams(code, msg))
        // The listener always gets the fixed code 50011; the server's own code only reaches the
        // log and the BI event.
        chatClient.connectStateListener.onConnectFailed(50011, msg)
        chatClient.dialogueManager.stopTimer()
    }

    override fun onSuccess(serverPkg: ServerPkg) {
        LogUtils.d("Chat auth request success. code = ${serverPkg.getCode()}, res = $serverPkg")
        val auth = OAuth.parseFrom(serverPkg.getRes())
        // Stored globally so a later authenticate sends this room ID and sets world allot to 0.
        GlobalConfig.worldRoomID = auth.getWorldRoomID()
        LogUtils.d("WorldRoomID = ${GlobalConfig.worldRoomID}")
        chatClient.connectStateListener.onConnected(ConnectedData().apply { worldRoomID = auth.getWorldRoomID() })
        GlobalScope.launch {
            // withContext suspends until AckSendTask finishes on IO, so the timer starts only
            // after it.
            withContext(Dispatchers.IO, AckSendTask(chatClient.loginParam.userId, chatClient.dialogueManager))
            chatClient.dialogueManager.startTimer()
            LogUtils.d("fetchActiveChatList")
            // ContactSyncer runs in its own coroutine and is not awaited.
            GlobalScope.launch(Dispatchers.IO, block = ContactSyncer(chatClient))
        }
    }
}
