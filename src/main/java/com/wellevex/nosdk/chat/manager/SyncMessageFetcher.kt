/*
 * Sends one ISync request built from the constructor values over the session socket and waits for
 * the reply. The route is the broadcast route or the normal sync route, depending on the broadcast
 * flag. On success, it parses the OSync payload and converts each message into a MessageEntity
 * stamped with the logged-in user ID. It returns null on failure, otherwise a list that is empty
 * when the server sent no messages.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.data.db.table.MessageEntity
import com.wellevex.nosdk.chat.protobuf.Condition
import com.wellevex.nosdk.chat.protobuf.ISync
import com.wellevex.nosdk.chat.protobuf.OSync
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.ChatMessageConverter

/**
 * 从服务器同步消息并转换为本地实体。
 *
 * 通过单次请求/响应方式拉取消息，并将协议对象转换为数据库实体。
 */
class SyncMessageFetcher(
    private val dialogueId: String?,
    private val flagMsgId: String?,
    private val condition: Condition,
    private val limit: Int,
    private val broadcast: Boolean,
    private val session: ChatSession,
) {
    suspend fun fetch(): MutableList<MessageEntity>? {
        val req = ISync.newBuilder()
            .setDialogueID(dialogueId)
            .setFlagMsgID(flagMsgId)
            .setCondition(condition)
            .setLimit(limit)
            .build()
        val route = if (broadcast) "chat/SyncBroadcast" else "chat/Sync"
        val result = session.socket?.sendAndAwait(route, req.toByteString())
        // A null socket makes result null, so this check fails and null is returned, the same as a
        // server failure.
        if (result?.success == true) {
            val res = result.data as ServerPkg
            val dataBean = OSync.parseFrom(res.res)
            LogUtils.d("Data = ${dataBean.messagesList}")
            val messageList = ArrayList<MessageEntity>()
            dataBean.messagesList?.forEach {
                // The user ID is read from the global login parameters for each message, so every
                // entity carries the current login.
                val userId = GlobalConfig.loginParam.userId
                val entity = ChatMessageConverter.toMessageEntity(it)
                entity.userId = userId
                messageList.add(entity)
                LogUtils.d(ChatMessageConverter.toMessageEntity(it).toString())
            }
            return messageList
        } else {
            LogUtils.e("从服务器同步消息失败，msg = ${result?.msg}")
        }
        return null
    }

}
