package com.wellevex.nosdk.chat.bean

/**
 * All fields default to empty strings; the caller fills them before sending.
 */
class SendMsgParam {
    /** 消息类型  */
    var msgType: String = ""

    /** 消息发送至 userID  */
    var sendTo: String = ""

    /** 消息  */
    var content: String = ""

    /** 消息seqId  */
    var seqId: String = ""

    /** 消息扩展字段  */
    var msgExtra: String = ""
}
