package com.wellevex.nosdk.chat.manager.handle

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.table.ContactTable
import com.wellevex.nosdk.chat.listener.OnContactListChangedListener
import com.wellevex.nosdk.chat.listener.OnMessageReceiveListener
import com.wellevex.nosdk.chat.manager.AckManager
import com.wellevex.nosdk.chat.protobuf.OMessage
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.MessageConverter

class MessageHandler {

    internal var ackManager: AckManager? = null
    var messageReceiveListener: OnMessageReceiveListener? = null
    var contactListListener: OnContactListChangedListener? = null

    fun sendMessage(message: OMessage) {
        try {
            if (message.messageType == "MsgWorld") {
                LogUtils.d("World msg don't need handle.")
            } else {
                val userId = GlobalConfig.loginParam.userId

                // With no database instance every DAO call is skipped and isExist is false, so the
                // message counts as new and the contact listener still fires, though nothing is
                // saved.
                val messageDao = ChatDatabaseHolder.instance?.getConversationDao()
                val isExist = messageDao?.getMessage(userId, message.id) != null
                if (isExist) {
                    // Already stored locally, nothing to do
                } else {
                    val messageTable = MessageConverter.toMessageTable(message)
                    messageTable.userId = userId

                    val contactDao = ChatDatabaseHolder.instance?.getContactDao()
                    var isFirstMsg: Boolean
                    // 1 marks the message as the start of a gap in the local history
                    var continuousFlag = 0
                    var contactTable = contactDao?.findContact(userId, message.dialogueID)
                    if (contactTable == null) {
                        isFirstMsg = true
                        LogUtils.d("本地数据库中没有这个会话记录：" + message.dialogueID)
                        contactTable = ContactTable()
                        contactTable.msgTo = when (message.messageType) {
                            "MsgP2P" -> {
                                if (message.messageTo == userId) {
                                    // The peer is the part of the dialogue id that isn't the current user
                                    val tempList = message.dialogueID.replace("MsgP2P-", "").split("-")
                                    var temp = ""
                                    for (i in tempList.indices) {
                                        if (tempList[i].isNotBlank() && tempList[i] != userId) {
                                            temp = tempList[i]
                                            break
                                        }
                                    }
                                    temp
                                } else {
                                    message.messageTo
                                }
                            }
                            "MsgGroup" -> {
                                message.messageTo
                            }
                            else -> {
                                ""
                            }
                        }
                        // MsgGroupSystem is not listed here, so a sent message of that type gets
                        // an empty msgTo and no gap flag.
                        if (message.messageType == "MsgP2P"
                            || message.messageType == "MsgGroup") {
                            LogUtils.d("因为本地没有会话记录，标记第一条消息为断代")
                            continuousFlag = 1
                        }
                    } else {
                        isFirstMsg = false
                        if (message.messageType == "MsgP2P"
                            || message.messageType == "MsgGroup") {
                            val mCount = messageDao?.countMessages(userId, message.dialogueID)
                                ?: 0
                            if (mCount == 0) {
                                LogUtils.d("$userId, dialogueID=${message.dialogueID}, 本地没有消息，标记为断代")
                                continuousFlag = 1
                            }
                        }
                    }
                    messageTable.continuousFlag = continuousFlag
                    messageDao?.insert(messageTable)

                    LogUtils.d("send, msgId=${message.id}, lastMsgId=${contactTable.lastMsgId}, compare(msgId>lastMsgID)=${message.id > contactTable.lastMsgId}")
                    // Same ordering rule as on receive, but sending resets the unread count to 0
                    // instead of adding to it.
                    if (contactTable.lastMsgId.isBlank() || message.id > contactTable.lastMsgId) {
                        contactTable.dialogueId = message.dialogueID
                        contactTable.userId = userId
                        contactTable.lastMsgId = message.id
                        contactTable.lastMsgFrom = message.messageFrom
                        contactTable.lastMsgTime = message.messageTime
                        // The summary text is stored after encryptText, not as the raw contents.
                        contactTable.lastMsg = MessageConverter.encryptText(message.contents)
                        contactTable.unreadNum = 0
                        contactTable.msgType = message.messageType
                        contactTable.msgExtra = message.messageExtra
                        contactDao?.insertContact(contactTable)

                        val contactItem = MessageConverter.toContactItemFromTable(contactTable)
                        // 1 tells the listener the conversation row was just created, 0 that an
                        // existing one changed.
                        contactItem.changeActionType = (if (isFirstMsg) 1 else 0)
                        contactListListener?.onChanged(arrayListOf(contactItem))
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure ends the call with no retry and nothing reported to the listeners.
            e.printStackTrace()
        }
    }

    fun receiveMessage(serverPkg: ServerPkg) {
        try {
            val userId = GlobalConfig.loginParam.userId

            // A parse failure lands in the catch below before any ack is sent, and the message is
            // dropped.
            val message = OMessage.parseFrom(serverPkg.res)
            LogUtils.d("message = $message")
            // World messages are only passed on: not acked, not stored, and no conversation is
            // touched.
            if (message.messageType == "MsgWorld") {
                val worldMessage = MessageConverter.toMessage(message)
                messageReceiveListener?.onMessageReceive(worldMessage)
            } else {
                if (message.messageType != "MsgBroadcast"
                    && message.messageType != "MsgSystem") {
                    LogUtils.d("MsgType = ${message.messageType} need ack.")
                    if (ackManager != null) {
                        // The ack goes out before the duplicate check, so a message delivered
                        // again is acknowledged again even though it is not stored twice.
                        // Broadcast and system messages are never acked.
                        AckManager.sendAck(userId, message.dialogueID, message.id)
                    }
                }

                // With no database instance nothing is saved, yet both listeners are still
                // notified.
                val messageDao = ChatDatabaseHolder.instance?.getConversationDao()
                val isExist = messageDao?.getMessage(userId, message.id) != null
                if (isExist) {
                    // Already stored locally, nothing to do
                } else {
                    val messageTable = MessageConverter.toMessageTable(message)
                    messageTable.userId = userId

                    val contactDao = ChatDatabaseHolder.instance?.getContactDao()
                    val foundContact = contactDao?.findContact(userId, message.dialogueID)
                    // Read before the contact is changed below; null exactly when no conversation
                    // row was found.
                    val lastMsgId = foundContact?.lastMsgId

                    var isFirstMsg: Boolean
                    val contactTable = if (foundContact == null) {
                        isFirstMsg = true

                        LogUtils.d("本地数据库中没有这个会话记录：" + message.dialogueID)
                        val tempTable = ContactTable()
                        var msgTo = ""
                        when (message.messageType) {
                            "MsgP2P" -> {
                                msgTo = if (message.messageTo == userId) {
                                    // The peer is the part of the dialogue id that isn't the current user
                                    val tempList = message.dialogueID.replace("MsgP2P-", "").split("-")
                                    var temp = ""
                                    for (i in tempList.indices) {
                                        if (tempList[i].isNotBlank() && tempList[i] != userId) {
                                            temp = tempList[i]
                                            break
                                        }
                                    }
                                    LogUtils.e("msgTo = $temp")
                                    temp
                                } else {
                                    message.messageTo
                                }
                            }
                            "MsgGroup" -> {
                                msgTo = message.messageTo
                            }
                            "MsgGroupSystem" -> {
                                msgTo = message.messageTo
                            }
                        }
                        tempTable.msgTo = msgTo
                        tempTable
                    } else {
                        isFirstMsg = false
                        foundContact
                    }

                    // Sending flags a gap only when the conversation holds no messages; receiving
                    // flags it when the conversation is missing or its recorded last message is
                    // not stored locally.
                    if (message.messageType == "MsgP2P"
                        || message.messageType == "MsgGroup"
                        || message.messageType == "MsgGroupSystem") {
                        // A missing conversation or a missing last message marks a gap in the local history
                        if (lastMsgId == null) {
                            LogUtils.d("因为本地没有会话记录，标记第一条消息为断代")
                            messageTable.continuousFlag = 1
                        } else {
                            val mLastMsg = messageDao?.getMessage(userId, lastMsgId)
                            if (mLastMsg == null) {
                                LogUtils.d("本地数据库中，有${contactTable.dialogueId}记录，但是消息丢失了，标记为断代")
                                messageTable.continuousFlag = 1
                            }
                        }
                    }
                    messageDao?.insert(messageTable)

                    LogUtils.d("receive, msgId=${message.id}, lastMsgId=${contactTable.lastMsgId}, compare(msgId>lastMsgID)=${message.id > contactTable.lastMsgId}")
                    // Ids compare as strings, by character: "9" sorts after "10". Only a message
                    // ordering after the stored last id, or any message when that id is blank,
                    // replaces the conversation summary, so a message with a lower id is stored
                    // but leaves the summary and unread count alone.
                    if (contactTable.lastMsgId.isBlank() || message.id > contactTable.lastMsgId) {
                        contactTable.dialogueId = message.dialogueID
                        contactTable.userId = userId
                        contactTable.lastMsgId = message.id
                        contactTable.lastMsgFrom = message.messageFrom
                        contactTable.lastMsgTime = message.messageTime
                        contactTable.lastMsg = MessageConverter.encryptText(message.contents)
                        contactTable.unreadNum = (contactTable.unreadNum) + 1
                        contactTable.msgType = message.messageType
                        contactTable.msgExtra = message.messageExtra
                        LogUtils.e("Update ${contactTable.toString()}")
                        contactDao?.insertContact(contactTable)

                        val contactItem = MessageConverter.toContactItemFromTable(contactTable)
                        contactItem.changeActionType = if (isFirstMsg) 1 else 0
                        contactListListener?.onChanged(arrayListOf(contactItem))
                    }

                    // Built from the stored row, so the listener sees the userId and
                    // continuousFlag set above.
                    val message = MessageConverter.toMessageFromTable(messageTable)
                    messageReceiveListener?.onMessageReceive(message)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
