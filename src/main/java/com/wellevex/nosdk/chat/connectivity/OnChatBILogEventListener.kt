/*
 * Receives the analytics events that BiLogger forwards, along with their data map including
 * net_status.
 */
package com.wellevex.nosdk.chat.connectivity

interface OnChatBILogEventListener {
    fun onLogEvent(logType: String, data: Map<String, Any>)
}
