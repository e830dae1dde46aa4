/*
 * A Message plus a sequence ID string, empty by default.
 */
package com.wellevex.nosdk.chat.bean

class SendMsgResult : Message(){
    /**
     * 消息序列ID
     */
    var seqId: String = ""

}
