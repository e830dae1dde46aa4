/*
 * Both outcomes carry the SendMsgResult, and failure adds a code and a message that may be null.
 */
package com.wellevex.nosdk.chat.callback

import com.wellevex.nosdk.chat.bean.SendMsgResult

/**
 * 发消息的回调，成功/失败都需要
 */
interface OnSendMsgCallback {
    fun onSuccess(sendMsgResult: SendMsgResult)
    fun onFailed(sendMsgResult: SendMsgResult, code: Int, msg: String?)
}
