/*
 * Fetches one page of world rooms using the given page and limit, and converts the reply into a
 * QueryWorldRoomListResult for the callback. Invoking the instance in a coroutine runs query,
 * which awaits the chat/WorldList request. A server error goes to onFailed with the mapped code
 * and the server message, or a default text when there is none.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.QueryWorldRoomListResult
import com.wellevex.nosdk.chat.callback.ErrorCodes
import com.wellevex.nosdk.chat.callback.OnEventCallback
import com.wellevex.nosdk.chat.protobuf.IWorldList
import com.wellevex.nosdk.chat.protobuf.OWorldList
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import kotlinx.coroutines.CoroutineScope

internal class QueryWorldRoomList(
    private val page: Int,
    private val limit: Int,
    private val client: ChatClient,
    private val callback: OnEventCallback<QueryWorldRoomListResult>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = query()

    suspend fun query() {
        val builder = IWorldList.newBuilder().setPage(page).setLimit(limit)
        val result = client.socket.requestAwait(
            "chat/WorldList", builder.build().toByteString()
        )
        if (!result.success) {
            LogUtils.d("Query world room list failed.")
            callback.onFailed(
                ErrorCodes.handleServerCode(result.code),
                result.msg ?: "Query world room list failed."
            )
            return
        }
        // A cast failure or parse exception yields null, which is reported as code 50000 instead
        // of being thrown.
        val oWorldList = try {
            OWorldList.parseFrom((result.data as ServerPkg?)?.res)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (oWorldList != null) {
            callback.onSuccess(QueryWorldRoomListResult.transOWorldList(oWorldList))
        } else {
            callback.onFailed(50000, "Parse oWorldList failed.")
        }
    }


}
