/*
 * Syncs the signed-in user's contact list with the server. It sends a "chat/Login" request over
 * the chat socket, carrying the last broadcast message ID stored locally, and compares each active
 * dialogue in the reply with the local contact table. New dialogues get changeActionType 1.
 * Dialogues whose last message ID changed get 0. Local group dialogues the server no longer lists
 * get 2 and are deleted along with their messages. Inserts and updates are written in one
 * replaceContacts call, and all changes then go to the contact list listener in one call.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.data.db.ChatDatabaseHolder
import com.wellevex.nosdk.chat.data.db.table.ContactTable
import com.wellevex.nosdk.chat.protobuf.ILogin
import com.wellevex.nosdk.chat.protobuf.OLogin
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import com.wellevex.nosdk.chat.utils.MessageConverter
import kotlinx.coroutines.CoroutineScope

/**
 * The type is a suspend function of CoroutineScope, so an instance can be passed wherever such a
 * block is expected; the scope argument is never used.
 */
class ContactSyncer(private val chatClient: ChatClient) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = sync()

    suspend fun sync() {
        try {
            val userID = chatClient.loginParam.userId
            val loginReq = ILogin.newBuilder()
            val broadcastRecord =
                ChatDatabaseHolder.getInstance()?.getContactDao()
                    ?.getContactAsync(userID, "MsgBroadcast")

            // With no stored broadcast record, lastBroadcastMsgID stays at the builder's default.
            broadcastRecord?.apply {
                LogUtils.d("User($userID), lastBroadcastMsgID = $lastMsgId")
                loginReq.lastBroadcastMsgID = lastMsgId
            }

            val result = chatClient.socket.requestAwait(
                "chat/Login",
                loginReq.build().toByteString()
            )
            // On failure nothing is written and the listener is not called.
            if (!result.success) {
                LogUtils.d("拉取活跃列表失败, ${result.msg}")
                return
            }

            val contactDao = ChatDatabaseHolder.getInstance()?.getContactDao()
            val contactItems = ArrayList<ContactItem>()
            val contacts = ArrayList<ContactTable>()

            //本地数据库保存的过期的消息
            val invalidMessages = HashMap<String, ContactItem>()
            contactDao?.let { itContactDao ->
                val localContacts = itContactDao.getContactsByUser(userID)
                localContacts?.forEach {
                    invalidMessages.put(it.dialogueId, MessageConverter.toContactItemFromTable(it))
                }
            }

            // If result.data is not a ServerPkg, the cast throws and the outer catch ends the sync
            // before any write.
            val loginRsp =
                OLogin.parseFrom((result.data as ServerPkg).res)
            val userActives = loginRsp.userActivesMap
            for (entry in userActives) {
                LogUtils.d(entry.key)
                LogUtils.d(entry.value.toString())
                invalidMessages.remove(entry.key)
                // Last messages are synced for every active entry, whether or not the contact
                // itself changed.
                chatClient.messageManager.syncLastMessages(entry.value)
                val dialogueId = entry.value.dialogueID
                val localContact = contactDao?.let { itContactDao ->
                    itContactDao.getContactAsync(userID, dialogueId)
                }

                // 1. 本地没有这个联系人，需要新增
                if (localContact == null) {
                    // 保存
                    val item = MessageConverter.toDialogueTable(entry.value)
                    // A broadcast row gets the current userId, so it is stored against this user.
                    if (item.msgType == "MsgBroadcast") {
                        item.userId = userID
                    }
                    contacts.add(item)

                    // 给应用层使用
                    val contactItem = MessageConverter.toContactItem(entry.value)
                    if (contactItem.msgType == "MsgBroadcast") {
                        contactItem.userID = userID
                    }
                    // In this method 1 means added, 0 means updated and 2 means removed.
                    contactItem.changeActionType = 1
                    contactItems.add(contactItem)
                } else {
                    // 2. 本地有，但是最新的消息不一样，表示有数据变化，需要更新

                    if (entry.value.lastMessageID != localContact.lastMsgId) {
                        // 给应用层使用
                        val item = MessageConverter.toContactItem(entry.value)
                        item.userID = userID
                        item.unreadNum += localContact.unreadNum
                        item.changeActionType = 0
                        contactItems.add(item)

                        // 更新本地数据库
                        localContact.lastMsgId = item.lastMsgID
                        // The stored last message is encrypted, while the item handed to the app
                        // keeps the plain text.
                        localContact.lastMsg = MessageConverter.encryptText(item.lastMsg)
                        localContact.lastMsgFrom = item.lastMsgFrom
                        localContact.lastMsgTime = item.lastMsgTime
                        localContact.unreadNum = item.unreadNum
                        contacts.add(localContact)
                    }
                }
            }
            // All inserts and updates are written in one batch after the loop.
            contactDao?.let {
                it.replaceContacts(contacts)
            }

            val conversationDao = ChatDatabaseHolder.getInstance()?.getConversationDao()
            // Only group and group-system dialogues are removed. Other stale contacts stay in the
            // database and are not reported.
            invalidMessages.values.forEach { contactItem ->
                if (contactItem.msgType == "MsgGroup" || contactItem.msgType == "MsgGroupSystem") {
                    contactItem.changeActionType = 2
                    contactItems.add(contactItem)
                    contactDao?.let {
                        // The delete uses the userID stored in the row, not the current login's
                        // userId.
                        it.deleteContactAsync(contactItem.userID, contactItem.dialogueID)
                    }

                    conversationDao?.let {
                        it.deleteMessagesByDialogue(contactItem.userID, contactItem.dialogueID)
                    }
                }
            }

            // The listener is called only when at least one contact was added, updated or removed.
            if (contactItems.isNotEmpty()) {
                chatClient.contactListListener.onChanged(contactItems)
            } else {
                LogUtils.d("会话列表为空")
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, so the caller never sees a failure. Writes
            // made before the failure stay in place.
            e.printStackTrace()
        }
    }
}
