/*
 * Requests one page of messages for a dialogue from the server through the socket client and turns
 * them into MessageTable rows for the logged-in user. The request carries the flag message ID, the
 * comparison condition and the limit, and broadcast picks between two request routes. A missing
 * client or a failed result is logged and returns null, while a successful but empty page returns
 * an empty list. The rows are only returned here, not stored.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import com.wellevex.nosdk.chat.protobuf.Condition
import com.wellevex.nosdk.chat.protobuf.ISync
import com.wellevex.nosdk.chat.protobuf.OSync
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.MessageConverter

class SyncMessagesFetcher(
    private val dialogueId: String,
    private val flagMsgId: String,
    private val condition: Condition,
    private val limit: Int,
    private val broadcast: Boolean,
    private val socketSupplier: MessageManager
) {
    suspend fun fetch(): List<MessageTable>? {
        val isync = ISync.newBuilder()
            .setDialogueID(dialogueId)
            .setFlagMsgID(flagMsgId)
            .setCondition(condition)
            .setLimit(limit)
            .build()
        val iResult = socketSupplier.socketClient?.requestAwait(
            if (broadcast) "chat/SyncBroadcast" else "chat/Sync",
            isync.toByteString()
        )
        if (iResult == null || !iResult.success) {
            LogUtils.e("从服务器同步消息失败，msg = ${iResult?.msg}")
            return null
        }
        // A successful result is read as a ServerPkg whose res bytes hold the OSync payload.
        val osync = OSync.parseFrom((iResult.data as ServerPkg).res)
        val list = osync.messagesList
        LogUtils.d("Data = $list")
        val tempList = ArrayList<MessageTable>()
        list?.forEach {
            val tb = MessageConverter.toMessageTableForUser(GlobalConfig.loginParam.userId, it)
            tempList.add(tb)
            LogUtils.d(MessageConverter.toMessageTable(it).toString())
        }
        return tempList
    }
}
