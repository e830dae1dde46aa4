/*
 * Resends a user's stored acks over the socket session. Under AckManager's shared mutex it reads
 * all of the user's ack rows and deletes them. It then sends one acker/Ack packet per row and
 * inserts back any row whose send returned false.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.protobuf.ClientPkg
import com.wellevex.nosdk.chat.protobuf.IAck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Sends the acks left in the database by an earlier session of this user, before the ack timer starts.
 */
internal class AckSendTask(private val userId: String, private val ackManager: AckManager) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val ackDao = ChatDatabaseHolder.getInstance()?.getAckDao() ?: return
            // Other code holding AckManager.ackMutex waits until the read, delete and re-inserts
            // below have finished.
            AckManager.ackMutex.withLock {
            val ackList = ackDao.queryByUserId(userId)
            if (ackList.isEmpty()) {
                return
            }
            val session = ackManager.socketSession ?: return
            // Rows are deleted before sending, so a failed send survives only through the
            // re-insert. If an exception ends the loop, rows not yet sent are not re-inserted.
            ackDao.deleteByUserId(userId)
            for (ack in ackList) {
                val ackPkg = IAck.newBuilder()
                    .setDialogueID(ack.dialogueId).setLastMessageID(ack.lastMsgId)
                    .setNum(ack.num).setUserID(userId).build()
                val cp = ClientPkg.newBuilder().setApi("acker/Ack")
                    .setData(ackPkg.toByteString()).build()
                val result = session.sendBytes(cp.toByteArray())
                LogUtils.d("$ackPkg, Ack = $result")
                if (!result) {
                    ackDao.insertAck(ack)
                }
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
