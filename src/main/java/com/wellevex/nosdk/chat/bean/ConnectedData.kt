/*
 * Holds a world room ID as a mutable string, empty by default.
 */
package com.wellevex.nosdk.chat.bean

class ConnectedData {
    var worldRoomID: String = ""
}
