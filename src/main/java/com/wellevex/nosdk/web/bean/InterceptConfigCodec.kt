package com.wellevex.nosdk.web.bean

import org.json.JSONObject

/**
 * The links of a page that the SDK takes instead of the web view: those that start with one of
 * the prefixes.
 */
class InterceptConfig(val urlPrefixes: List<String>)

/**
 * Reads the intercept config of the web options, `{"urls":["<prefix>", ...]}`.
 */
object InterceptConfigCodec {
    fun decode(json: String): InterceptConfig? {
        return try {
            val urls = JSONObject(json).optJSONArray("urls") ?: return null
            InterceptConfig((0 until urls.length()).map { urls.optString(it) }.filter { it.isNotBlank() })
        } catch (e: Exception) {
            null
        }
    }
}
