/*
 * Maps chat data between the protobuf types OMessage and UserActive, the database rows
 * MessageTable and ContactTable, and the Message and ContactItem beans. Text written to a row,
 * such as message content or the last-message preview, goes through encryptText. Text read back
 * from a row is Base64-decoded and decrypted with the same GlobalConfig.dbAESKey, so that key must
 * stay the same between a write and its later read. getPeerId parses the dialogue IDs that
 * buildDialogueId produces.
 */
package com.wellevex.nosdk.chat.utils

import com.wellevex.common.utils.SecurityUtils
import com.wellevex.nosdk.chat.bean.ContactItem
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.Message
import com.wellevex.nosdk.chat.bean.SendMsgParam
import com.wellevex.nosdk.chat.data.db.table.ContactTable
import com.wellevex.nosdk.chat.data.db.table.MessageTable
import com.wellevex.nosdk.chat.protobuf.OMessage
import com.wellevex.nosdk.chat.protobuf.UserActive

/**
 * 不同类型之间的转换
 */
object MessageConverter {

    /**
     * OMessage转Message
     */
    fun toMessage(oMessage: OMessage): Message {
        // Direct field copy; the content stays as received, unlike the table mappings, which
        // encrypt it.
        return Message().apply {
            id = oMessage.id
            dialogueID = oMessage.dialogueID
            msgType = oMessage.messageType
            msgFrom = oMessage.messageFrom
            msgTo = oMessage.messageTo
            content = oMessage.contents
            time = oMessage.messageTime
            msgExtra = oMessage.messageExtra
        }
    }

    /**
     * OMessage转MessageTable
     */
    fun toMessageTable(oMessage: OMessage): MessageTable {
        return MessageTable().apply {
            msgId = oMessage.id
            dialogueId = oMessage.dialogueID
            msgType = oMessage.messageType
            msgFrom = oMessage.messageFrom
            msgTo = oMessage.messageTo
            // Stored as Base64 of the encrypted bytes; toMessageFromTable undoes both steps in
            // reverse order.
            content = encryptText(oMessage.contents)
            msgTime = oMessage.messageTime
            msgExtra = oMessage.messageExtra
        }
    }

    /**
     * UserActive转ContactTable
     */
    fun toDialogueTable(userActive: UserActive): ContactTable {
        return ContactTable().apply {
            dialogueId = userActive.dialogueID
            userId = userActive.userID
            lastMsgId = userActive.lastMessageID
            // Only the preview is encrypted here; toContactItemFromTable decrypts it back.
            lastMsg = encryptText(userActive.lastMessagePreview)
            lastMsgTime = userActive.lastMessageTime
            lastMsgFrom = userActive.lastMessageFrom
            unreadNum = userActive.unpushMessageNum
            msgType = userActive.messageType
            msgTo = getPeerId(userActive)
            msgExtra = userActive.messageExtra
        }
    }

    /**
     * OMessage转MessageTable并设置userID
     */
    fun toMessageTableForUser(userID: String, oMessage: OMessage): MessageTable {
        // Builds the encrypted row first, then attaches the owner ID, so the result equals
        // toMessageTable plus userId.
        return toMessageTable(oMessage).apply {
            this.userId = userID
        }
    }

    /**
     * MessageTable转Message
     */
    fun toMessageFromTable(table: MessageTable): Message {
        return Message().apply {
            dialogueID = table.dialogueId
            id = table.msgId
            // Reverse of encryptText: Base64-decode the stored string, then decrypt it with the
            // bytes of GlobalConfig.dbAESKey. A row written under a different key will not decode
            // to the original text.
            content = table.content.let {
                SecurityUtils.getAES128Decode(
                    GlobalConfig.dbAESKey.toByteArray(),
                    SecurityUtils.safeBase64DecodeToBytes(it)
                )
            }
            msgFrom = table.msgFrom
            msgTo = table.msgTo
            time = table.msgTime
            msgType = table.msgType
            msgExtra = table.msgExtra
        }
    }

    /**
     * ContactTable转ContactItem
     */
    fun toContactItemFromTable(table: ContactTable): ContactItem {
        return ContactItem().apply {
            dialogueID = table.dialogueId
            userID = table.userId
            lastMsgID = table.lastMsgId
            lastMsgFrom = table.lastMsgFrom
            // Same decode-then-decrypt path as toMessageFromTable, undoing the encryption applied
            // in toDialogueTable.
            lastMsg = table.lastMsg.let {
                SecurityUtils.getAES128Decode(
                    GlobalConfig.dbAESKey.toByteArray(),
                    SecurityUtils.safeBase64DecodeToBytes(it)
                )
            }

            lastMsgTime = table.lastMsgTime
            unreadNum = table.unreadNum
            msgType = table.msgType
            msgTo = table.msgTo
            msgExtra = table.msgExtra
        }
    }

    /**
     * UserActive转ContactItem
     */
    fun toContactItem(userActive: UserActive): ContactItem {
        return ContactItem().apply {
            userID = userActive.userID
            dialogueID = userActive.dialogueID
            lastMsgID = userActive.lastMessageID
            lastMsgFrom = userActive.lastMessageFrom
            // The preview is copied as received; only toDialogueTable encrypts it.
            lastMsg = userActive.lastMessagePreview
            lastMsgTime = userActive.lastMessageTime
            unreadNum = userActive.unpushMessageNum
            msgType = userActive.messageType
            msgTo = getPeerId(userActive)
            msgExtra = userActive.messageExtra
        }
    }

    /**
     * 获取对端id,P2P是对端userID Group是groupID Broadcast/System是空
     */
    fun getPeerId(active: UserActive): String {
        val dialogueID = active.dialogueID
        val userID = active.userID
        // Parses dialogue IDs in the shapes buildDialogueId makes. For P2P, "MsgP2P-a-b" with
        // userID "a" becomes "a-b" and splits to [a, b]. The first non-blank entry other than "a"
        // is "b", and if no such entry exists the result is "". For group and group-system types,
        // "MsgGroup-g1" gives "g1". Any other type yields "".
        return when (active.messageType) {
            "MsgP2P" -> {
                val users: List<String> =
                    dialogueID.replace("MsgP2P-", "").split("-")
                users.firstOrNull { it.isNotBlank() && it != userID } ?: ""
            }
            "MsgGroup", "MsgGroupSystem" -> dialogueID.replace("MsgGroup-", "")
            else -> ""
        }
    }

    /**
     * Encrypts the text's UTF-8 bytes with GlobalConfig.dbAESKey, then Base64-encodes them so the
     * result fits a string column.
     */
    fun encryptText(text: String): String {
        return SecurityUtils.safeBase64Encode(
            SecurityUtils.getAES128Encode(
                GlobalConfig.dbAESKey.toByteArray(),
                text.toByteArray()
            )
        )
    }

    /**
     * 构建DialogueID
     */
    fun buildDialogueId(currentUserId: String, sendMsgParam: SendMsgParam): String {
        // For P2P, the two IDs are ordered by plain String comparison, so both participants build
        // the same ID. Users "u2" and "u10" give "MsgP2P-u10-u2" whichever one sends, because
        // "u10" sorts first character by character. Group-system messages share the group's ID,
        // and an unknown type returns "".
        return when (sendMsgParam.msgType) {
            "MsgP2P" -> {
                // 对比userId和sendTo大小，小的在前，大的作为后缀组成dialogueId
                // dialogueID = 私聊前缀MsgP2P + - + 最小值用户ID + - + 最大值用户ID
                if (currentUserId < sendMsgParam.sendTo) {
                    "MsgP2P-$currentUserId-${sendMsgParam.sendTo}"
                } else {
                    "MsgP2P-${sendMsgParam.sendTo}-$currentUserId"
                }
            }
            "MsgGroup" -> {
                // 群聊消息  dialogueID = 群组前缀MsgGroup + - + groupID
                "MsgGroup-${sendMsgParam.sendTo}"
            }
            "MsgSystem" -> {
                // 系统消息  dialogueID = MsgSystem
                "MsgSystem"
            }
            "MsgBroadcast" -> {
                // 广播 dialogueID = MsgBroadcast
                "MsgBroadcast"
            }

            "MsgGroupSystem" -> {
                // 群聊系统消息  dialogueID = 群组前缀MsgGroup + - + groupID
                "MsgGroup-${sendMsgParam.sendTo}"
            }
            else -> ""
        }
    }
}
