package com.wellevex.nosdk.data

import com.wellevex.common.utils.SpUtils
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.bean.AgeGateItem
import com.wellevex.nosdk.bean.User

/**
 * The user's data for this process: device id, logged-in account and guest id; the age-gate choice
 * is kept on the device.
 */
object UserDataManager {
    var udid: String = ""
    var firebaseAppInstanceId: String = ""
    var linkId: String = ""
    var currentUser: User? = null

    /**
     * The age the user chose (or the store answered), kept in the key-value store so that it
     * outlives the process.
     */
    var ageGateItem: AgeGateItem?
        get() = SpUtils.getString(OmniSdkApiManager.getAppContext(), "omni_user_age_gate_item")
            .takeUnless { it.isNullOrEmpty() }?.let { AgeGateItem.fromJson(it) }
        set(value) = SpUtils.putString(OmniSdkApiManager.getAppContext(), "omni_user_age_gate_item", value?.toJson())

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
