package com.wellevex.nosdk.chat.listener

/**
 * Description: Interface used to listen for the status of sending a private message.
 */
interface OnSendP2PMsgListener {
    /**
     * Message sent successfully.
     */
    fun onSuccess()

    /**
     * Message sending failed.
     *
     * @param code Error code.
     * @param msg Error message.
     */
    fun onFailed(code: Int, msg: String)
}
