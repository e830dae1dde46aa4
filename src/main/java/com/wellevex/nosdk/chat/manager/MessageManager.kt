/*
 * Reads a dialogue's chat messages from the local database and the server, turns stored rows into
 * Message objects, and refreshes the database after offline periods. queryMessages checks its
 * arguments and hands the work to syncMessages on an IO coroutine. queryServerMessages runs a
 * SyncMessagesFetcher on the IO dispatcher and returns its rows. syncLastMessages pulls missed
 * messages named by a UserActive report and writes them to the conversation table; for
 * non-broadcast dialogues it then tells the AckManager listener through notifyMessagesSynced.
 * socketClient and listener are plain fields set from outside, and this manager passes itself to
 * syncMessages and SyncMessagesFetcher.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.nosdk.chat.callback.ErrorCodes
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.nosdk.chat.ReversingEventCallback
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.Message
import com.wellevex.nosdk.chat.bean.QueryCondition
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import com.wellevex.nosdk.chat.protobuf.Condition
import com.wellevex.nosdk.chat.protobuf.UserActive
import com.wellevex.nosdk.chat.socket.ChatWebSocket
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageManager {

    internal var socketClient: ChatWebSocket? = null

    /**
     * Receives onMessagesSynced after an offline sync. When it is null, syncLastMessages still
     * stores the rows but sends no notice.
     */
    internal var listener: AckManager? = null

    /**
     * Maps each row to one Message, keeping list order, and reports the whole list in a single
     * onSuccess call. A null or empty list calls onFailed with DATA_EMPTY and never calls
     * onSuccess.
     */
    internal fun convertToMessages(
        messageList: List<MessageTable>?,
        callback: ReversingEventCallback<Message>
    ) {
        if (messageList == null || messageList.isNullOrEmpty()) {
            callback.onFailed(ErrorCodes.DATA_EMPTY, "Empty list.")
            return
        }
        val messages = arrayListOf<Message>()
        for (msg in messageList) {
            val message = Message()
            message.dialogueID = msg.dialogueId
            message.id = msg.msgId
            // Stored content is Base64 of AES-128 ciphertext keyed by GlobalConfig.dbAESKey,
            // so each row is decoded and then decrypted.
            val aes = SecurityUtils.safeBase64DecodeToBytes(msg.content)
            val aesKey = GlobalConfig.dbAESKey
            // The key string is turned into bytes as UTF-8, which is Kotlin's default charset for
            // toByteArray.
            val decrypt = SecurityUtils.getAES128Decode(aesKey.toByteArray(), aes)
            message.content = decrypt
            message.msgFrom = msg.msgFrom
            message.msgTo = msg.msgTo
            message.time = msg.msgTime
            message.msgType = msg.msgType
            message.msgExtra = msg.msgExtra
            messages.add(message)
        }
        callback.onSuccess(messages)
    }

    /**
     * 从本地数据库查询会话消息记录
     */
    internal fun queryMessages(
        dialogueID: String,
        flagMsgID: String,
        condition: QueryCondition,
        limit: Int,
        callback: ReversingEventCallback<Message>
    ) {

        // Both argument checks fail at once on the caller's thread with code 50004, before any
        // coroutine is started.
        if (dialogueID.isNullOrBlank()) {
            callback.onFailed(50004, "dialogueID is null or blank.")
            return
        }

        if (limit <= 0) {
            callback.onFailed(50004, "limit is $limit, must large then 0.")
            return
        }

        // The work runs in GlobalScope, so it is not cancelled with the caller, and results reach
        // the callback on an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            // Local database first; the server fills what is missing and the rows are stored.
            syncMessages(flagMsgID, condition, dialogueID, limit, this@MessageManager, callback)
        }

    }

    /**
     * 从服务器查询消息
     */
    suspend fun queryServerMessagesDefault(
        dialogueID: String,
        flagMsgID: String,
        condition: Condition,
        limit: Int
    ): ArrayList<MessageTable>? {
        // Same as queryServerMessages with isBroadcast set to false.
        return queryServerMessages(dialogueID, flagMsgID, condition, limit, false)
    }

    suspend fun queryServerMessages(
        dialogueID: String,
        flagMsgID: String,
        condition: Condition,
        limit: Int,
        isBroadcast: Boolean
    ): ArrayList<MessageTable>? {

        LogUtils.d("queryMessageFromServer,dialogueID = " + dialogueID + ", flagMsgID = " + flagMsgID + ", limit = " + limit)

        // The fetch runs on the IO dispatcher. Its result is cast to a nullable ArrayList, so a
        // null result is returned as null.
        return withContext(Dispatchers.IO) {
            SyncMessagesFetcher(
                dialogueID,
                flagMsgID,
                condition,
                limit,
                isBroadcast,
                this@MessageManager
            ).fetch() as ArrayList<MessageTable>?
        }
    }

    /**
     * 同步离线期间的消息
     */
    fun syncLastMessages(userActive: UserActive) {
        if (userActive.unpushMessageNum <= 0) {  //没有未接收的消息，不需要去拉取消息
            return
        }
        LogUtils.d("DialogueID = " + userActive.dialogueID + ", need syncLastMessages.")
        GlobalScope.launch(Dispatchers.IO) {

            val unPushMsgNum: Int = userActive.unpushMessageNum
            // The message type string alone decides broadcast handling. That choice changes both
            // the fetch limit and whether the listener is notified.
            val isBroadcast = userActive.messageType == "MsgBroadcast"
            // Non-broadcast syncs fetch at most 20 messages: 35 unpushed gives a limit of 20, and
            // 7 gives 7. A broadcast fetches every unpushed message, so 35 gives 35.
            val limit = when {
                isBroadcast -> {
                    unPushMsgNum
                }
                unPushMsgNum > 20 -> {
                    20
                }
                else -> {
                    unPushMsgNum
                }
            }
            val msgs = queryServerMessages(
                userActive.dialogueID,
                userActive.lastMessageID,
                Condition.LTE,
                limit,
                isBroadcast
            )
            //消息拉取失败，只显示在线消息
            if (null == msgs || msgs.isNullOrEmpty()) {
                LogUtils.d("从服务器获取消息失败")

            } else {
                // The last row of the fetched list is marked with continuousFlag 1 before the list
                // is stored.
                msgs[msgs.size - 1].continuousFlag = 1
                //更新到数据库
                ChatDatabaseHolder.instance
                    ?.getConversationDao()
                    ?.insertList(msgs)

                //是否是广播消息
                if (!isBroadcast && listener != null) {
                    // This reports the unpushed count from userActive, which can exceed the number
                    // of rows fetched. With 35 unpushed, the listener hears 35 even though the
                    // limit was 20.
                    notifyMessagesSynced(
                        userActive.userID,
                        userActive.dialogueID,
                        userActive.lastMessageID,
                        unPushMsgNum
                    )
                }
            }
        }
    }

    /**
     * 通知消息刷新
     * 该回调在IO线程
     */
    private fun notifyMessagesSynced(
        userID: String,
        dialogueID: String,
        msgID: String,
        syncNum: Int
    ) {
        // The notice is launched after the rows are inserted, and it may run on a different IO
        // thread than the sync.
        GlobalScope.launch(Dispatchers.IO) {
            LogUtils.i("syncNum:$syncNum")
            val messageInfo = MessageInfo()
            messageInfo.userID = userID
            messageInfo.dialogueID = dialogueID
            messageInfo.previousMessageID = msgID
            messageInfo.syncMsgNum = syncNum

            // listener is read again here. If it was cleared after the check in syncLastMessages,
            // nothing is sent.
            listener?.onMessagesSynced(messageInfo)
        }
    }
}
