package com.wellevex.push.listener

import com.wellevex.push.constant.EventType

/**
 * The game's callback for the results of the push account and tag calls.
 */
interface OnPushSdkListener {
    fun onEventSuccess(eventType: EventType)
    fun onEventFailed(eventType: EventType, msg: String)
}
