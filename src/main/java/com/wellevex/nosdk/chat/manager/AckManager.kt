/*
 * Counts message acks per user and dialogue in a local database table and sends them over the chat
 * socket in batches. sendAck and onMessagesSynced add to a dialogue's row, storing a last message
 * ID and a running count. A repeating timer started by startTimer calls sendPendingAcks every 10
 * seconds, which turns each row into an IAck wrapped in a ClientPkg for the "acker/Ack" API. All
 * reads and writes of the table hold the shared ackMutex, so a flush never interleaves with an
 * update. socketSession must be set before a flush can send anything.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.TimerManager
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.table.AckEntity
import com.wellevex.nosdk.chat.protobuf.ClientPkg
import com.wellevex.nosdk.chat.protobuf.IAck
import com.wellevex.nosdk.chat.socket.ChatWebSocket
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AckManager {
    
    /**
     * Read by each flush; while it is null, stored acks stay in the database untouched.
     */
    var socketSession: ChatWebSocket? = null
    private var ackTimer: ScheduledFuture<*>? = null
    fun startTimer(){
        // The first flush runs 10 seconds after this call, and then one runs every 10 seconds.
        ackTimer = TimerManager.scheduleAtFixedRate(
            { sendPendingAcks(this) }, 10, 10, TimeUnit.SECONDS
        )
    }

    fun stopTimer(){
        // Cancels with interruption allowed and drops the reference; nothing happens if no timer
        // is set or it is already cancelled.
        ackTimer?.takeIf {
            !it.isCancelled
        }?.apply {
            ackTimer?.cancel(true)
            ackTimer = null
        }
    }

    /**
     * Acks the offline messages that a sync stored: the dialogue's row takes the newest synced
     * message ID and adds their number.
     */
    suspend fun onMessagesSynced(info: MessageInfo) {
        // Held across both the read and the write, so a concurrent sendAck or flush cannot lose
        // this count.
        ackMutex.withLock {
        // Without a database, the synced messages are not counted.
        val ackDao = ChatDatabaseHolder.getInstance()?.getAckDao() ?: return
        val ack = ackDao.queryAck(info.userID, info.dialogueID)
        if (ack == null) {
            ackDao.insertAck(AckEntity().apply {
                userId = info.userID
                dialogueId = info.dialogueID
                lastMsgId = info.previousMessageID
                num = info.syncMsgNum
            })
        } else {
            ack.lastMsgId = info.previousMessageID
            // Example: a row with num 2 and a sync of 5 messages ends with num 7 and lastMsgId set
            // to info.previousMessageID.
            ack.num += info.syncMsgNum
            ackDao.updateAck(ack)
        }
        }
    }

    companion object {
        /**
         * Shared by the instance method and both static methods; a kotlinx Mutex is not reentrant,
         * so none of them may run while the caller already holds it.
         */
        internal val ackMutex = Mutex()

        /**
         * Records an ack for the dialogue in the local database; stored acks are sent by [sendPendingAcks].
         */
        @JvmStatic
        fun sendAck(userID: String, dialogueID: String, msgID: String) {
            // Returns at once, and the database write happens later on the IO dispatcher.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    ackMutex.withLock {
                    val ackDao = ChatDatabaseHolder.instance?.getAckDao()
                    // With no DAO the lookup yields null, and the insert below then does nothing
                    // through the safe call.
                    ackDao?.queryAck(userID, dialogueID)
                        .let {
                            if (it == null) {
                                val entity = AckEntity()
                                entity.userId = userID
                                entity.dialogueId = dialogueID
                                entity.lastMsgId = msgID
                                entity.num = 1
                                ackDao?.insertAck(entity)
                            }else{
                                // If acks for messages a, b and c in one dialogue run in that
                                // order, the row ends with lastMsgId c and num 3.
                                it.lastMsgId = msgID
                                it.num += 1
                                ackDao?.updateAck(it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Errors are printed, and that ack is not recorded.
                    e.printStackTrace()
                }
            }
        }

        /**
         * Sends all locally stored acks of the logged-in user over the socket and removes them from the database.
         */
        @JvmStatic
        fun sendPendingAcks(ackManager: AckManager) {
            GlobalScope.launch {
                // Read before switching to IO, so the flush uses the user ID that is current when
                // the coroutine starts.
                val selfUserId = GlobalConfig.loginParam.userId
                withContext(Dispatchers.IO) {
                    try {
                        ackMutex.withLock {
                        val ackDao = ChatDatabaseHolder.instance?.getAckDao()
                        val ackList = ackDao?.queryByUserId(selfUserId)
                        // With no database or no stored rows for this user, the flush ends without
                        // touching the socket.
                        if (ackDao == null || ackList.isNullOrEmpty()) {
                            LogUtils.d("requestAck ,local db is null.")
                            return@withContext
                        }
                        // Without a socket nothing is deleted; otherwise rows are removed and each ack not sent is stored again.
                        if (ackManager.socketSession == null) {
                            return@withContext
                        }
                        // Done while holding the lock, so any ack recorded after this flush starts
                        // a fresh row with num 1 rather than adding to a count already sent.
                        ackDao.deleteByUserId(selfUserId)
                        for (ack in ackList) {
                            val ackPkg = IAck.newBuilder()
                                .setDialogueID(ack.dialogueId).setLastMessageID(ack.lastMsgId)
                                .setNum(ack.num).setUserID(selfUserId).build()
                            val cp = ClientPkg.newBuilder().setApi("acker/Ack")
                                .setData(ackPkg.toByteString()).build()
                            val result = ackManager.socketSession?.sendBytes(cp.toByteArray())
                            LogUtils.d("$ackPkg, Ack = $result")
                            // A false result and a null one (socketSession cleared meanwhile) both
                            // count as unsent.
                            if (result != true) {
                                ackDao.insertAck(ack)
                            }
                        }
                        }
                    } catch (e: Exception) {
                        // Errors are printed; acks later in the list than the failing one are
                        // neither sent nor stored again.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
