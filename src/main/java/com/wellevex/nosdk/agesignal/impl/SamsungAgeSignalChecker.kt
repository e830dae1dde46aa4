/*
 * Reads an age signal from the Samsung store app by calling its content provider on a worker
 * thread. checkAgeSignal posts queryAgeSignal, which first needs isSamsungAppsAvailable to find a
 * provider version of at least 1.0 in the store app's meta-data. It then calls the provider,
 * checks result_code and copies the Bundle's strings into an AgeSignalInfo. Provider errors, a
 * null Bundle, a non-zero code and any exception all end in onFailed.
 */
package com.wellevex.nosdk.agesignal.impl

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.agesignal.AgeSignalChecker
import com.wellevex.nosdk.callback.OnSdkCallback

class SamsungAgeSignalChecker : AgeSignalChecker {

    companion object {

        private fun queryAgeSignal(checker: SamsungAgeSignalChecker, activity: Activity, callback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>) {
            // Code 40000 marks a store app that is absent or too old, while a failed query uses
            // 10003.
            if (!checker.isSamsungAppsAvailable(activity)) {
                callback.onFailed(40000, "Samsung provider is not available")
                return
            }

            try {
                var result: Bundle? = null

                val cr = activity.contentResolver
                try {
                    // Exceptions from the provider call are only printed here; they leave result
                    // null, so the null check below reports the failure.
                    result = cr.call(
                        Uri.parse("content://com.sec.android.app.samsungapps.provider.ASAA/settings"),
                        "getAgeSignalResult",
                        null,
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (result == null) {
                    callback.onFailed(10003, "Get age signal fail")
                    return
                }

                LogUtils.d("SamsungAgeSignal => $result")

                // A Bundle without result_code defaults to 1 and so counts as a failure.
                val resultCode = result.getInt("result_code", 1)
                if (resultCode != 0) {
                    callback.onFailed(10003,
                        "Get age signal fail: " + result.getString("result_message", ""))
                    return
                }

                // Absent keys give empty strings, not null, so these fields hold "" where the
                // Amazon and Google paths would leave null.
                val userStatus = result.getString("userStatus", "")
                val ageLower = result.getString("ageLower", "")
                val ageUpper = result.getString("ageUpper", "")
                val approvalDate = result.getString("mostRecentApprovalDate", "")
                val installId = result.getString("installID", "")

                val ageSignalInfo = AgeSignalChecker.AgeSignalInfo().apply {
                    this.userStatus = userStatus
                    this.ageLower = ageLower
                    this.ageUpper = ageUpper
                    this.approvalDate = approvalDate
                    this.installId = installId
                    // Only the status name decides the group here; "DECLARED", "UNKNOWN" and an
                    // empty status all give -1.
                    ageGroup = when (userStatus) {
                        "VERIFIED" -> 2
                        "SUPERVISED",
                        "SUPERVISED_APPROVAL_PENDING",
                        "SUPERVISED_APPROVAL_DENIED" -> 1
                        else -> -1
                    }
                }

                callback.onSuccess(ageSignalInfo)

            } catch (e: Exception) {
                LogUtils.e("Get samsung age signal fail", e)
                callback.onFailed(10003, "Get samsung age signal fail: " + e.message)
            }
        }
    }

    override fun checkAgeSignal(activity: Activity, sdkCallback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>) {
        ThreadHelper.postWorkThread {
            queryAgeSignal(this, activity, sdkCallback)
        }
    }

    @Suppress("DEPRECATION")
    private fun isSamsungAppsAvailable(activity: Activity): Boolean {
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = activity.packageManager.getApplicationInfo(
                "com.sec.android.app.samsungapps",
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        var version = 0.0f
        // A missing package is caught above and leaves version at 0, so the check fails; a version
        // of 1.0 passes, for example, and 0.9 does not.
        if (appInfo != null && appInfo.metaData != null) {
            version = appInfo.metaData.getFloat("com.sec.android.app.samsungapps.AccountabilityActProvider.version", 0f)
        }
        LogUtils.d("samsungapps version = $version")

        return version >= 1.0f
    }
}
