/*
 * String constants for six message types: point-to-point, system, world, broadcast, group and
 * group system.
 */
package com.wellevex.nosdk.chat.bean

class MessageType {
    companion object {

        const val MessageTypeP2P = "MsgP2P"
        const val MessageTypeSystem = "MsgSystem"

        const val MessageTypeWorld = "MsgWorld"
        const val MessageTypeBroadcast = "MsgBroadcast"

        const val MessageTypeGroup = "MsgGroup"
        const val MessageTypeGroupSystem = "MsgGroupSystem"

    }
}
