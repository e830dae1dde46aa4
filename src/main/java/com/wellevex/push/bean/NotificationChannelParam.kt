package com.wellevex.push.bean

import org.json.JSONArray

/**
 * One notification channel of the JSON array that the game gives to addNotificationChannels, e.g.
 * [{"channelId":"c1","channelName":"News","importance":4,"channelSound":"ding"}].
 */
class NotificationChannelParam {
    var channelId: String = ""
    var channelName: String = ""
    /** -1 when not given. */
    var importance: Int = -1
    var channelSound: String = ""

    override fun toString(): String =
        "NotificationChannelParam(channelId=$channelId, channelName=$channelName, importance=$importance, channelSound=$channelSound)"

    companion object {
        /** Null when the string is not a JSON array of objects. */
        @JvmStatic
        fun toArray(json: String): List<NotificationChannelParam>? {
            return try {
                val array = JSONArray(json)
                (0 until array.length()).map { index ->
                    val item = array.getJSONObject(index)
                    NotificationChannelParam().apply {
                        channelId = item.optString("channelId")
                        channelName = item.optString("channelName")
                        importance = item.optInt("importance", -1)
                        channelSound = item.optString("channelSound")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
