/*
 * Wraps an optional OnReceiveMessageListener so that each Message is posted through
 * ThreadHelper.postGameMainThread and handed to the delegate from there. A null delegate means the
 * message is dropped.
 */
package com.wellevex.push.listener.impl

import com.wellevex.common.utils.ThreadHelper
import com.wellevex.push.bean.Message
import com.wellevex.push.listener.OnReceiveMessageListener

class MainThreadReceiveMessageListener(private val delegate: OnReceiveMessageListener?) :
    OnReceiveMessageListener {

    override fun onReceiveMessage(message: Message) {
        ThreadHelper.postGameMainThread {
            dispatchMessage(this, message)
        }
    }

    companion object {

        private fun dispatchMessage(listener: MainThreadReceiveMessageListener, message: Message) {
            listener.delegate?.onReceiveMessage(message)
        }
    }
}
