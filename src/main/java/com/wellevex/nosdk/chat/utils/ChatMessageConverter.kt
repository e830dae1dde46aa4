/*
 * Converts chat protobuf messages into database entities, database contact rows into contact
 * items, and send parameters into dialogue IDs. Message contents and last-message previews are
 * stored AES-128 encrypted with GlobalConfig.dbAESKey and then Base64 encoded, and toContactItem
 * reverses this on read. Both directions therefore need the same key. IDs built by buildDialogueId
 * follow the prefixes that extractTargetId strips.
 */
package com.wellevex.nosdk.chat.utils

import com.wellevex.common.utils.SecurityUtils
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.SendMsgParam
import com.wellevex.nosdk.chat.data.db.table.ContactEntity
import com.wellevex.nosdk.chat.data.db.table.MessageEntity
import com.wellevex.nosdk.chat.protobuf.OMessage
import com.wellevex.nosdk.chat.protobuf.UserActive

object ChatMessageConverter {

    /**
     * Copies each field unchanged except contents, which is stored in the encrypted,
     * Base64-encoded form from encryptText.
     */
    fun toMessageEntity(oMessage: OMessage): MessageEntity {
        return MessageEntity().also {
            it.id = oMessage.id
            it.dialogueID = oMessage.dialogueID
            it.messageType = oMessage.messageType
            it.messageFrom = oMessage.messageFrom
            it.messageTo = oMessage.messageTo
            it.contents = encryptText(oMessage.contents)
            it.messageTime = oMessage.messageTime
            it.messageExtra = oMessage.messageExtra
        }
    }

    fun toActiveDialogueEntity(userActive: UserActive): ContactEntity {
        return ContactEntity().also {
            it.dialogueID = userActive.dialogueID
            it.userID = userActive.userID
            it.lastMessageID = userActive.lastMessageID
            it.lastMessagePreview = encryptText(userActive.lastMessagePreview)
            it.lastMessageTime = userActive.lastMessageTime
            it.lastMessageFrom = userActive.lastMessageFrom
            it.unreadNum = userActive.unpushMessageNum
            it.messageType = userActive.messageType
            it.msgTo = extractTargetId(userActive)
            it.messageExtra = userActive.messageExtra
        }
    }

    fun toContactItem(table: ContactEntity): ContactItem {
        return ContactItem().also {
            it.dialogueID = table.dialogueID
            it.userID = table.userID
            it.lastMsgID = table.lastMessageID
            it.lastMsgFrom = table.lastMessageFrom
            // Reverses encryptText by Base64-decoding the stored preview and then AES-decrypting
            // it with the same key bytes.
            it.lastMsg = SecurityUtils.getAES128Decode(
                GlobalConfig.dbAESKey.toByteArray(),
                SecurityUtils.safeBase64DecodeToBytes(table.lastMessagePreview)
            )
            it.lastMsgTime = table.lastMessageTime
            it.unreadNum = table.unreadNum
            it.msgType = table.messageType
            it.msgTo = table.msgTo
            it.msgExtra = table.messageExtra
        }
    }

    /**
     * Group types strip the prefix, so "MsgGroup-42" gives "42". For P2P, "MsgP2P-a-b" with userID
     * "a" gives "b", the first non-blank part that differs from userID, or "" if there is none.
     * Other types give "". A null dialogueID throws because of the !! operator.
     */
    fun extractTargetId(active: UserActive): String {
        return when (active.messageType) {
            "MsgGroup",
            "MsgGroupSystem" ->
                active.dialogueID!!.replace("MsgGroup-", "")

            "MsgP2P" ->
                active.dialogueID!!.replace("MsgP2P-", "")
                    .split("-")
                    .firstOrNull { !it.isBlank() && it != active.userID }
                    .orEmpty()

            else -> ""
        }
    }

    /**
     * Base64 turns the encrypted bytes into a string that text columns can hold.
     */
    fun encryptText(text: String): String {
        return SecurityUtils.safeBase64Encode(
            SecurityUtils.getAES128Encode(
                GlobalConfig.dbAESKey.toByteArray(),
                text.toByteArray()
            )
        )
    }

    fun buildDialogueId(currentUserId: String, sendMsgParam: SendMsgParam): String {
        return when (sendMsgParam.msgType) {
            "MsgP2P" -> {
                // Comparing the two IDs as strings puts them in the same order whoever sends. So
                // both "a" to "b" and "b" to "a" give "MsgP2P-a-b".
                if (currentUserId < sendMsgParam.sendTo) {
                    "MsgP2P-$currentUserId-${sendMsgParam.sendTo}"
                } else {
                    "MsgP2P-${sendMsgParam.sendTo}-$currentUserId"
                }
            }

            "MsgGroup",
            "MsgGroupSystem" -> {
                "MsgGroup-${sendMsgParam.sendTo}"
            }

            "MsgSystem" -> "MsgSystem"
            "MsgBroadcast" -> "MsgBroadcast"
            else -> ""
        }
    }
}
