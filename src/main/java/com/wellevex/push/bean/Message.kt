/*
 * Converts a push's game data and its two type flags to and from a flat JSON object. Keys match in
 * both directions, so output from toJson reads back through format.
 */
package com.wellevex.push.bean

import org.json.JSONObject

/**
 * Game data of a push. type: 0 remote, 1 local. receiveType: 0 delivered, 1 clicked.
 */
class Message {
    var gameData: String = ""
    var type: Int = 0
    var receiveType: Int = 0

    fun toJson(): String = JSONObject()
        .put("gameData", gameData)
        .put("type", type)
        .put("receiveType", receiveType)
        .toString()

    override fun toString(): String = toJson()

    companion object {
        /** Null for a null, blank or unreadable string. */
        @JvmStatic
        fun format(json: String?): Message? {
            // Returns null for bad input; it never throws.
            if (json.isNullOrBlank()) return null
            return try {
                val jsonObject = JSONObject(json)
                Message().apply {
                    // A missing key reads as an empty string or 0, so a message with no type
                    // fields counts as remote and delivered.
                    gameData = jsonObject.optString("gameData")
                    type = jsonObject.optInt("type")
                    receiveType = jsonObject.optInt("receiveType")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
