package com.wellevex.nosdk.bi

object BiHelper {
    /**
     * The parameters of a request_failed event: the endpoint path, the code and the message.
     */
    @JvmStatic
    fun buildRequestFailedInfo(path: String, code: Int, msg: String?): Map<String, Any> {
        return mapOf("path" to path, "code" to code, "msg" to (msg ?: ""))
    }
}
