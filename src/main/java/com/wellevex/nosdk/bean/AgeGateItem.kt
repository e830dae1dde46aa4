package com.wellevex.nosdk.bean

import org.json.JSONObject

/**
 * One age range of the age gate; type 1 is a minor, 2 an adult, 3 a pre-adult.
 */
class AgeGateItem {
    var age: String? = null
    var type: Int = 0
    var ageRating: String? = null

    /**
     * Set when the item came from the app store's age signal rather than the user's choice.
     */
    var isStoreAgeSignal: Boolean = false

    /**
     * 1: a minor who linked other channels is still shown the channels to link.
     */
    var bindCheckSwitch: Int = 0

    val isAdult: Boolean
        get() = type == 2

    fun toJson(): String {
        return JSONObject()
            .put("age", age)
            .put("type", type)
            .put("ageRating", ageRating)
            .put("isStoreAgeSignal", isStoreAgeSignal)
            .put("bindCheckSwitch", bindCheckSwitch)
            .toString()
    }

    override fun toString(): String = toJson()

    companion object {
        fun fromJson(json: String): AgeGateItem = JSONObject(json).let {
            AgeGateItem().apply {
                age = it.optString("age", null)
                type = it.optInt("type")
                ageRating = it.optString("ageRating", null)
                isStoreAgeSignal = it.optBoolean("isStoreAgeSignal")
                bindCheckSwitch = it.optInt("bindCheckSwitch")
            }
        }
    }
}
