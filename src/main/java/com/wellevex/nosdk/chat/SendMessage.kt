/*
 * Sends an already encoded message payload under the given api name and fills the caller's
 * SendMsgResult from the server's reply before handing it to the callback. Invoking the instance
 * in a coroutine runs send. On failure only the dialogue id is set, built from the logged-in user
 * and the send parameters, and the server code is mapped through ErrorCodes. On success the
 * returned OMessage is parsed on the IO dispatcher, queued to the handler thread as a SEND action,
 * and copied field by field into sendResult.
 */
package com.wellevex.nosdk.chat

import com.google.protobuf.ByteString
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.SendMsgParam
import com.wellevex.nosdk.chat.bean.SendMsgResult
import com.wellevex.nosdk.chat.callback.ErrorCodes
import com.wellevex.nosdk.chat.callback.OnSendMsgCallback
import com.wellevex.nosdk.chat.manager.handle.HandleAction
import com.wellevex.nosdk.chat.manager.handle.HandleModel
import com.wellevex.nosdk.chat.manager.handle.OMessageWrapper
import com.wellevex.nosdk.chat.protobuf.IMsg
import com.wellevex.nosdk.chat.protobuf.OMessage
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.MessageConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

internal class SendMessage(
    private val client: ChatClient,
    private val apiName: String,
    private val payload: ByteString?,
    private val msg: IMsg,
    private val sendResult: SendMsgResult,
    private val param: SendMsgParam,
    private val callback: OnSendMsgCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = send()

    suspend fun send() {
        // The payload must be non-null; a null payload throws before any request is made.
        val result = client.socket.requestAwait(apiName, payload!!)

        if (!result.success) {
            LogUtils.d("Send fail, code = ${result.code}, msg = ${result.msg}, $msg")
            sendResult.dialogueID = MessageConverter.buildDialogueId(GlobalConfig.loginParam.userId, param)
            callback.onFailed(sendResult, ErrorCodes.handleServerCode(result.code), result.msg ?: "send fail.")
            return
        }

        val oMessage = withContext(Dispatchers.IO) {
            OMessage.parseFrom((result.data!! as ServerPkg).res)
        }
        LogUtils.d("Send success. $oMessage")
        // When there is no handler thread, the enqueue is skipped but the callback still reports
        // success.
        client.socketHandler?.enqueue(
            HandleModel(HandleAction.SEND).apply {
                message = OMessageWrapper(oMessage!!)
            }
        )

        sendResult.run {
            id = oMessage.id
            dialogueID = oMessage.dialogueID
            msgType = oMessage.messageType
            // The sender comes from the client's login parameters, not from the server reply.
            msgFrom = client.loginParam.userId
            msgTo = oMessage.messageTo
            content = oMessage.contents
            time = oMessage.messageTime
            msgExtra = oMessage.messageExtra
        }

        callback.onSuccess(sendResult)
    }

}
