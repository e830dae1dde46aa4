/*
 * Declares one asynchronous age check that takes an Activity and answers through an OnSdkCallback,
 * plus the mutable AgeSignalInfo holder that the implementations fill with string fields and a
 * coarse ageGroup bucket.
 */
package com.wellevex.nosdk.agesignal

import android.app.Activity
import com.wellevex.nosdk.callback.OnSdkCallback

interface AgeSignalChecker {
    /**
     * The implementations below can call onSuccess with ageGroup still -1, so callers must check
     * that field as well as success.
     */
    fun checkAgeSignal(activity: Activity, sdkCallback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>)

    class AgeSignalInfo {
        var userStatus: String? = null
        var ageLower: String? = null
        var ageUpper: String? = null
        var approvalDate: String? = null
        var installId: String? = null
        // -1 unknown, 1 under age, 2 adult
        var ageGroup = -1
        override fun toString(): String {
            return "AgeSignal(userStatus=" + userStatus + ", " +
                    "ageLower=" + ageLower + ", " +
                    "ageUpper=" + ageUpper + ", " +
                    "approvalDate=" + approvalDate + ", " +
                    "installID=" + installId + ")"
        }
    }
}
