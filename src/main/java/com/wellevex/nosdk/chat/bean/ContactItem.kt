package com.wellevex.nosdk.chat.bean

class ContactItem {
    var dialogueID: String = ""

    /** 谁的联系人  */
    var userID: String = ""

    var msgTo: String = ""

    /** 消息类型  */
    var msgType: String = ""

    /** 最新信息id */
    var lastMsgID: String = ""

    /** 最新消息由谁发出 */
    var lastMsgFrom: String = ""

    /** 消息内容 */
    var lastMsg: String = ""

    /** 消息发送时间 */
    var lastMsgTime: Long = 0

    /** 未读数 */
    var unreadNum: Int = 0

    /**
     * Starts at -1 until a change action is assigned.
     */
    var changeActionType: Int = -1

    var msgExtra: String = ""



    /**
     * Equal when dialogue ID and owner user ID match; last message, unread count and all other
     * fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ContactItem) {
            other.dialogueID == this.dialogueID && other.userID == this.userID
        } else {
            false
        }
    }

    override fun toString(): String {
        return "ContactItem(dialogueID='$dialogueID', userID='$userID', msgTo='$msgTo', msgType='$msgType', lastMsgID='$lastMsgID', lastMsgFrom='$lastMsgFrom', lastMsg='$lastMsg', lastMsgTime=$lastMsgTime, unreadNum=$unreadNum, changeActionType=$changeActionType, msgExtra='$msgExtra')"
    }


}
