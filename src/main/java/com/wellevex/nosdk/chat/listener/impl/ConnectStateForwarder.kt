/*
 * Logs a BI event for each connection state change, tagged with GlobalConfig's current world room
 * ID, then hands the same call to the listener set here, if any. A disconnect also clears that
 * stored room ID.
 */
package com.wellevex.nosdk.chat.listener.impl

import com.wellevex.nosdk.chat.bean.ConnectedData
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.connectivity.BiLogger
import com.wellevex.nosdk.chat.listener.OnConnectStateChangedListener

/**
 * Used to report connection status changes as BI events and forward them to the registered listener.
 */
internal class ConnectStateForwarder: OnConnectStateChangedListener {
    /**
     * While null, events are still logged but not forwarded to anyone.
     */
    var listener: OnConnectStateChangedListener? = null

    override fun onConnectFailed(code: Int, msg: String) {
        BiLogger.logEvent("chat_connect_fail", hashMapOf<String, Any>().apply {
            put("activity", if (GlobalConfig.isFrontDesk) 0 else 1)
            put("msg", msg)
            put("room_id", GlobalConfig.worldRoomID)
        })
        listener?.onConnectFailed(code, msg)
    }

    override fun onConnected(data: ConnectedData) {
        BiLogger.logEvent("chat_connect_success", hashMapOf<String, Any>().apply {
            put("auto_connect", if (GlobalConfig.isAutoConnectFlag) 1 else 0)
            put("room_id", GlobalConfig.worldRoomID)
        })
        listener?.onConnected(data)
    }

    override fun onDisconnected(code: Int) {
        BiLogger.logEvent("chat_disconnect", hashMapOf<String, Any>().apply {
            // Code 50013 is logged as type 0, and every other code as 1.
            put("type", if (code == 50013) 0 else 1)
            put("room_id", GlobalConfig.worldRoomID)
        })
        // Cleared only after logging, so the disconnect event still carries the old room ID.
        GlobalConfig.worldRoomID = ""
        listener?.onDisconnected(code)
    }
}
