/*
 * Asks the server to join a world room for the requested language and passes the room id to the
 * callback, logging analytics events for the request, its failure and its success. An instance is
 * a suspend function of CoroutineScope, so invoking it inside a coroutine runs join. That call
 * awaits the chat/WorldJoin reply. A server error, or a room id that is empty or cannot be parsed,
 * ends in onFailed. Only a non-empty id is stored in GlobalConfig.worldRoomID before onSuccess.
 */
package com.wellevex.nosdk.chat

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.chat.bean.GlobalConfig
import com.wellevex.nosdk.chat.bean.JoinWorldRoomParam
import com.wellevex.nosdk.chat.connectivity.BiLogger
import com.wellevex.nosdk.chat.connectivity.BiParams
import com.wellevex.nosdk.chat.callback.ErrorCodes
import com.wellevex.nosdk.chat.callback.OnEventCallback
import com.wellevex.nosdk.chat.protobuf.IWorldJoin
import com.wellevex.nosdk.chat.protobuf.OWorldJoin
import com.wellevex.nosdk.chat.protobuf.ServerPkg
import kotlinx.coroutines.CoroutineScope

internal class JoinWorldRoom(
    private val client: ChatClient,
    private val param: JoinWorldRoomParam?,
    private val callback: OnEventCallback<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = join()

    suspend fun join() {
        BiLogger.logEvent("chat_apply_joinroom")
        val result = client.socket.requestAwait(
            "chat/WorldJoin", IWorldJoin.newBuilder().setLang(param?.lang.orEmpty()).build().toByteString()
        )
        if (!result.success) {
            BiLogger.logEvent(
                "chat_joinroom_fail",
                BiParams.createErrorParams(result.code, result.msg ?: "")
            )
            LogUtils.d("Join world room failed, msg = ${result.msg}")
            // Server codes are mapped through ErrorCodes.handleServerCode, while the empty-id case
            // below passes 50000 as it is.
            callback.onFailed(ErrorCodes.handleServerCode(result.code), result.msg ?: "")
            return
        }
        // Cast and parse exceptions are caught and become a null id, which then takes the empty-id
        // failure path below.
        val roomId = try {
            OWorldJoin.parseFrom((result.data as ServerPkg?)?.res).worldRoomID
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (roomId.isNullOrEmpty()) {
            BiLogger.logEvent(
                "chat_joinroom_fail",
                BiParams.createErrorParams(
                    50000,
                    "Server return world room id is null."
                )
            )
            LogUtils.d("Server return world room id is null.")
            callback.onFailed(
                50000, "Server return world room id is null."
            )
            return
        }
        BiLogger.logEvent("chat_joinroom_success", BiParams.createRoomParams(roomId))
        LogUtils.d("World room id is ${roomId}")
        GlobalConfig.worldRoomID = roomId
        callback.onSuccess(roomId)
    }
}
