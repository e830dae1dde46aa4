/*
 * Wraps an optional OnPushSdkListener so that success and failure callbacks are posted through
 * ThreadHelper.postGameMainThread and reach the delegate from there, not on the calling thread.
 * With a null delegate, each posted block does nothing.
 */
package com.wellevex.push.listener.impl

import com.wellevex.common.utils.ThreadHelper
import com.wellevex.push.constant.EventType
import com.wellevex.push.listener.OnPushSdkListener

class MainThreadPushSdkListener(private val delegate: OnPushSdkListener?) : OnPushSdkListener {

    override fun onEventFailed(eventType: EventType, msg: String) {
        ThreadHelper.postGameMainThread {
            // Inside the lambda, this is the enclosing listener. The companion helper reads its
            // private delegate from it.
            dispatchFailure(this, eventType, msg)
        }
    }

    override fun onEventSuccess(eventType: EventType) {
        ThreadHelper.postGameMainThread {
            dispatchSuccess(this, eventType)
        }
    }

    companion object {

        private fun dispatchSuccess(listener: MainThreadPushSdkListener, eventType: EventType) {
            listener.delegate?.onEventSuccess(eventType)
        }

        private fun dispatchFailure(listener: MainThreadPushSdkListener, eventType: EventType, msg: String) {
            listener.delegate?.onEventFailed(eventType, msg)
        }
    }
}
