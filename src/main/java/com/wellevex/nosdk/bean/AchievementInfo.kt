/*
 * Holds an achievement's id, state and step count, and serializes a list of them into a JSON
 * array.
 */
package com.wellevex.nosdk.bean

import org.json.JSONArray
import org.json.JSONObject

/**
 * A game achievement and the player's progress on it.
 */
class AchievementInfo(val achievementId: String, val state: Int, val currentSteps: Int) {

    object AchievementSerializer {
        fun toJsonArray(list: List<AchievementInfo>): JSONArray {
            val array = JSONArray()
            list.forEach {
                // One object per item is appended in list order, so an empty list yields an empty
                // array.
                array.put(JSONObject().put("achievementId", it.achievementId).put("state", it.state).put("currentSteps", it.currentSteps))
            }
            return array
        }
    }
}
