/*
 * Syncs the active dialogue list with the server and reconciles it against the local contacts
 * table. It sends a login request carrying the last broadcast message ID stored locally, then
 * parses the server's map of active dialogues. Unknown dialogues become new rows, and dialogues
 * whose last message changed are updated with accumulated unread counts. Group dialogues the
 * server no longer lists are deleted locally along with their messages. All collected changes go
 * to the contact list listener in one call, tagged with changeActionType 1 for insert, 0 for
 * update and 2 for delete; any exception is caught and only printed.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.table.ContactEntity
import com.wellevex.nosdk.chat.protobuf.ILogin
import com.wellevex.nosdk.chat.protobuf.OLogin
import com.wellevex.nosdk.chat.utils.ChatMessageConverter

/**
 * 拉取活跃列表
 */
class SyncActiveContactsTask(private val client: ChatClient) {
    suspend fun execute() {
        try {
            val myID = client.loginParam.userId
            //1.1 发送请求
            val loginMsg = ILogin.newBuilder()
            val contactDao = ChatDatabaseHolder.database?.contactDao()

            // The broadcast channel is stored as a contact of the current user with dialogue ID
            // "MsgBroadcast"; its lastMsgId tells the server where broadcast sync resumes, and the
            // field stays unset when no such row exists.
            contactDao?.findContact(myID, "MsgBroadcast")?.let {
                LogUtils.d("User($myID), lastBroadcastMsgID = ${it.lastMsgId}")
                loginMsg.lastBroadcastMsgID = it.lastMsgId
            }
            val loginByte = loginMsg.build().toByteString()
            val active = client.socketClient.send("chat/Login", loginByte)
            // On failure only a log line is written; the local contacts and the listener are left
            // untouched.
            if (!active.success) {
                LogUtils.d("拉取活跃列表失败, ${active.msg}")
            } else {
                val contactDao = ChatDatabaseHolder.database?.contactDao()
                val mContactList = mutableListOf<ContactItem>()
                val mContactEntities = mutableListOf<ContactEntity>()
                // This holds a snapshot of local contacts keyed by dialogueId; entries are removed
                // as the server reports them, so what remains after the loop are dialogues the
                // server no longer returns.
                val oldContactMap = hashMapOf<String, ContactItem>()
                contactDao?.queryContacts(myID)?.forEach {
                    oldContactMap[it.dialogueId] = ChatMessageConverter.toContactItem(it)
                }
                //1.2 解析响应数据
                active.data!!.let {
                    val serverActive =
                        OLogin.parseFrom(it.res).userActivesMap
                    for ((dialogueId, dialogue) in serverActive) {
                        LogUtils.d(dialogueId)
                        LogUtils.d(dialogue.toString())

                        // The removal happens for every returned dialogue regardless of type or
                        // whether it changed, so none of them can be deleted in step 2.
                        oldContactMap.remove(dialogueId)
                        //1.3 更新 Session 信息
                        client.messageManager.updateSession(dialogue)

                        //1.4 保存到数据库
                        val dialogueID = dialogue.dialogueID
                        val contactEntity = contactDao?.findContact(myID, dialogueID!!)
                        // A null result, which also occurs when contactDao itself is null, treats
                        // the dialogue as new.
                        if (contactEntity == null) {
                            val mContactEntity = ChatMessageConverter.toActiveDialogueEntity(dialogue)
                            // Broadcast rows are saved under the current user's ID so that the
                            // lookup before the request can find them on the next sync.
                            if (mContactEntity.msgType == "MsgBroadcast") {
                                mContactEntity.userId = myID
                            }
                            mContactEntities.add(mContactEntity)
                            val mContactItem = ContactItem().apply {
                                userID = dialogue.userID
                                this.dialogueID = dialogue.dialogueID
                                lastMsgID = dialogue.lastMessageID
                                lastMsgFrom = dialogue.lastMessageFrom
                                lastMsg = dialogue.lastMessagePreview
                                lastMsgTime = dialogue.lastMessageTime
                                unreadNum = dialogue.unpushMessageNum
                                msgType = dialogue.messageType
                                msgTo = ChatMessageConverter.getMsgTo(dialogue)
                                msgExtra = dialogue.messageExtra
                            }
                            if (mContactItem.msgType == "MsgBroadcast") {
                                mContactItem.userID = myID
                            }
                            mContactItem.changeActionType = 1
                            mContactList.add(mContactItem)
                        } else if (dialogue.lastMessageID != contactEntity.lastMsgId) {
                            val mContactItem = ContactItem().apply {
                                userID = dialogue.userID
                                this.dialogueID = dialogue.dialogueID
                                lastMsgID = dialogue.lastMessageID
                                lastMsgFrom = dialogue.lastMessageFrom
                                lastMsg = dialogue.lastMessagePreview
                                lastMsgTime = dialogue.lastMessageTime
                                unreadNum = dialogue.unpushMessageNum
                                msgType = dialogue.messageType
                                msgTo = ChatMessageConverter.getMsgTo(dialogue)
                                msgExtra = dialogue.messageExtra
                            }
                            mContactItem.userID = myID
                            // Unread counts accumulate: with 3 stored locally and 2 unpushed on
                            // the server, 5 is both saved and reported.
                            mContactItem.unreadNum += contactEntity.unreadNum
                            mContactItem.changeActionType = 0
                            mContactList.add(mContactItem)
                            contactEntity.lastMsgId = mContactItem.lastMsgID
                            // The stored preview is encrypted while the item sent to the listener
                            // keeps the plain text.
                            contactEntity.lastMsg =
                                ChatMessageConverter.encryptText(mContactItem.lastMsg)
                            contactEntity.lastMsgFrom = mContactItem.lastMsgFrom
                            contactEntity.lastMsgTime = mContactItem.lastMsgTime
                            contactEntity.unreadNum = mContactItem.unreadNum
                            mContactEntities.add(contactEntity)
                        }
                    }
                }

                // New and updated entities are written in one batch after the loop finishes.
                contactDao?.saveContacts(mContactEntities)
                val messageDao = ChatDatabaseHolder.database?.messageDao()
                //2.如果有留存的 group session, 说明它已经被删除了， 需要刷新到界面
                oldContactMap.values.forEach {
                    // Only group and group-system dialogues are removed; leftover contacts of
                    // other types stay in the database and are not reported.
                    if (it.msgType == "MsgGroup" ||
                        it.msgType == "MsgGroupSystem"
                    ) {
                        //一并删除
                        it.changeActionType = 2
                        mContactList.add(it)
                        //删除数据库的会话
                        contactDao?.deleteContactAsync(it.userID, it.dialogueID)
                        //删除数据库的消息
                        messageDao?.deleteGroupMessages(it.userID, it.dialogueID)
                    }
                }
                // Inserts, updates and deletions reach the listener together in a single list, and
                // nothing is sent when there were no changes.
                if (mContactList.isNotEmpty()) {
                    client.contactListNotifier.listener?.onChanged(mContactList)
                } else {
                    LogUtils.d("会话列表为空")
                }
            }
        } catch (e: Exception) {
            // Any error, including a null response body or dialogue ID hit by the !! operators,
            // ends the sync here without notifying the listener.
            e.printStackTrace()
        }
    }
}
