/*
 * Wraps a protobuf world-room list reply in a plain mutable result object.
 */
package com.wellevex.nosdk.chat.bean

import com.wellevex.nosdk.chat.protobuf.OWorldList
import com.wellevex.nosdk.chat.protobuf.WorldRoom

class QueryWorldRoomListResult {

    var sum: Int = 0


    var worldRoomList: List<WorldRoom>? = null


    var worldRoomListCount: Int = 0

    companion object {

        @JvmStatic
        fun transOWorldList(oWorldList: OWorldList): QueryWorldRoomListResult {
            val result = QueryWorldRoomListResult()
            result.sum = oWorldList.sum
            result.worldRoomList = oWorldList.listList
            result.worldRoomListCount = oWorldList.listCount
            return result
        }
    }
}
