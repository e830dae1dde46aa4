/*
 * Open base class for a chat message, with string fields defaulting to empty and a zero timestamp;
 * SendMsgResult extends it.
 */
package com.wellevex.nosdk.chat.bean

open class Message {

    /** 唯一识别 */
    var id: String = ""

    var dialogueID: String = ""

    /** 消息类型  */
    var msgType: String = ""

    /** 消息发送方  */
    var msgFrom: String = ""

    /** 消息接收方  */
    var msgTo: String = ""

    /** 消息内容  */
    var content: String = ""

    /** 消息发送时间戳  */
    var time: Long = 0

    var msgExtra: String = ""



    /**
     * The text includes the full content and the extra field.
     */
    override fun toString(): String {
        return "Message(id='$id', dialogueID='$dialogueID', msgType='$msgType', msgFrom='$msgFrom', msgTo='$msgTo', content='$content', time=$time, msgExtra='$msgExtra')"
    }


}
