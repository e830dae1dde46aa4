package com.wellevex.nosdk.data

import com.wellevex.nosdk.bean.AgeGateItem
import com.wellevex.nosdk.bean.User

/**
 * The user's data for this process: device id, logged-in account, age-gate choice and guest id.
 */
object UserDataManager {
    var udid: String = ""
    var firebaseAppInstanceId: String = ""
    var linkId: String = ""
    var currentUser: User? = null
    var ageGateItem: AgeGateItem? = null
    var guestId: String? = null

    /**
     * Whether the user's age was settled (chosen, or answered by the store) in this process.
     */
    var hadCheckUserAgeInfo: Boolean = false
        private set

    fun setHadCheckUserAgeInfo() {
        hadCheckUserAgeInfo = true
    }

    /**
     * Requests are bucketed by device, so the sid stays the same across accounts.
     */
    val shardKey: String
        get() = udid

    @JvmStatic
    fun getInstance(): UserDataManager = this
}
