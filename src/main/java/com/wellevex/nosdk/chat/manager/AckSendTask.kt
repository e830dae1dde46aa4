package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.protobuf.ClientPkg
import com.wellevex.nosdk.chat.protobuf.IAck
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the acks left in the database by an earlier session of this user, before the ack timer starts.
 */
internal class AckSendTask(private val userId: String, private val ackManager: AckManager) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        try {
            val ackDao = ChatDatabaseHolder.getInstance()?.getAckDao() ?: return
            val ackList = ackDao.queryByUserId(userId)
            if (ackList.isEmpty()) {
                return
            }
            ackDao.deleteByUserId(userId)
            for (ack in ackList) {
                val ackPkg = IAck.newBuilder()
                    .setDialogueID(ack.dialogueId).setLastMessageID(ack.lastMsgId)
                    .setNum(ack.num).setUserID(userId).build()
                val cp = ClientPkg.newBuilder().setApi("acker/Ack")
                    .setData(ackPkg.toByteString()).build()
                val result = ackManager.socketSession?.sendBytes(cp.toByteArray())
                LogUtils.d("$ackPkg, Ack = $result")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
