package com.wellevex.nosdk.chat.connectivity

/**
 * The data map this receives from BiLogger.logEvent always includes a net_status entry.
 */
object BiParams {
    /**
     * 错误信息参数
     * @param code 错误码
     * @param msg 错误信息
     * @return 错误信息参数
     */
    @JvmStatic
    fun createErrorParams(code: Int, msg: String): java.util.HashMap<String, Any> {
        val params = java.util.HashMap<String, Any>()
        params["code"] = code
        params["msg"] = msg
        return params
    }

    /**
     * 房间信息
     * @param worldRoomID 世界房间唯一标识
     * @return 房间参数
     */
    @JvmStatic
    fun createRoomParams(worldRoomID: String): java.util.HashMap<String, Any> {
        val params = java.util.HashMap<String, Any>()
        params["room_id"] = worldRoomID
        return params
    }

    /**
     * 房间切换
     * @param originalRoomId 原房间唯一标识
     * @param targetRoomId 目标房间唯一标识
     * @return 房间参数
     */
    @JvmStatic
    fun createRoomChangeParams(
        originalRoomId: String,
        targetRoomId: String
    ): java.util.HashMap<String, Any> {
        // Both keys are always set, even when the original and target ids are the same.
        val params = java.util.HashMap<String, Any>()
        params["original_room"] = originalRoomId
        params["target_room"] = targetRoomId
        return params
    }

    /**
     * 目标房间
     * @param targetRoomId 目标房间唯一标识
     * @return 房间参数
     */
    @JvmStatic
    fun createTargetRoomParams(targetRoomId: String): java.util.HashMap<String, Any> {
        val params = java.util.HashMap<String, Any>()
        params["target_room"] = targetRoomId
        return params
    }

}
