/*
 * Parameters for joining a world room: the room ID and a language.
 */
package com.wellevex.nosdk.chat.bean

class JoinWorldRoomParam {
    /**
     * 世界房间ID
     */
    var worldRoomID: String = ""

    /**
     * 語言
     */
    var lang: String = ""
}
