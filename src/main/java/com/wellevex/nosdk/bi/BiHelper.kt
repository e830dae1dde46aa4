package com.wellevex.nosdk.bi

import com.wellevex.nosdk.web.OmniWebOptions

object BiHelper {
    /**
     * The parameters of a request_failed event: the endpoint path, the code and the message.
     */
    @JvmStatic
    fun buildRequestFailedInfo(path: String, code: Int, msg: String?): Map<String, Any> {
        return mapOf("path" to path, "code" to code, "msg" to (msg ?: ""))
    }

    /**
     * The parameters of a failed call: its code and message.
     */
    @JvmStatic
    fun createBiErrorParams(code: Int, msg: String?): Map<String, Any> {
        return mapOf("code" to code, "msg" to (msg ?: ""))
    }

    /**
     * The parameters of the web page's events: its url, and whether it came from the local cache.
     */
    object BiErrorParams {
        fun pageStartParams(url: String): Map<String, Any> = mapOf("url" to url)

        fun pageFinishParams(url: String, cached: Boolean): Map<String, Any> =
            mapOf("url" to url, "cached" to cached)

        fun pageErrorParams(url: String, cached: Boolean, code: Int, msg: String): Map<String, Any> =
            mapOf("url" to url, "cached" to cached, "code" to code, "msg" to msg)

        fun closeParams(url: String): Map<String, Any> = mapOf("url" to url)

        fun openParams(url: String, options: OmniWebOptions): Map<String, Any> =
            mapOf("url" to url, "type" to options.type.name)
    }
}
