/*
 * Asks Google Play's age signals API for the user's status and turns the result into an
 * AgeSignalInfo. checkAgeSignal checks the OS version, starts the request and hands the completed
 * Task to handleAgeSignalTask. That method either reports failure or maps the numeric user status
 * to a status name and ageGroup, then calls onSuccess.
 */
package com.wellevex.nosdk.agesignal.impl

import android.app.Activity
import android.os.Build
import com.alibaba.fastjson.JSON
import com.google.android.gms.tasks.Task
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.agesignal.AgeSignalChecker
import com.wellevex.nosdk.callback.OnSdkCallback

class GoogleAgeSignalChecker  : AgeSignalChecker {
    override fun checkAgeSignal(activity: Activity, sdkCallback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>) {
        // Below API 23 the request is never made, and the callback fails at once with 40000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sdkCallback.onFailed(40000, "Os version is too low")
            return
        }

        val ageSignalsManager = AgeSignalsManagerFactory.create(activity.applicationContext)
        val requestBuilder = AgeSignalsRequest.builder()
        // No executor is given, so the Task listener, and with it the callback, runs on the main
        // thread.
        ageSignalsManager.checkAgeSignals(requestBuilder.build())
            .addOnCompleteListener { task -> handleAgeSignalTask(sdkCallback, task) }
    }

    private fun handleAgeSignalTask(callback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>, task: Task<*>) {
        if (!task.isSuccessful) {
            LogUtils.d("checkAgeSignals fail, " + task.exception?.message)
            // A null exception puts the text "null" into the message, because string concatenation
            // prints it.
            callback.onFailed(10003, "checkAgeSignals fail, " + task.exception?.message)
            return
        }

        val ageSignalsResult = task.result as AgeSignalsResult
        LogUtils.d("ageSignalsResult  = " + JSON.toJSONString(ageSignalsResult))

        val ageSignalInfo = AgeSignalChecker.AgeSignalInfo()
        ageSignalInfo.installId = ageSignalsResult.installId()
        // Null bounds stay null rather than becoming strings; a bound of 13, for example, becomes
        // "13".
        ageSignalInfo.ageLower = ageSignalsResult.ageLower()?.let { it.toString() }
        ageSignalInfo.ageUpper = ageSignalsResult.ageUpper()?.let { it.toString() }
        ageSignalInfo.approvalDate = ageSignalsResult.mostRecentApprovalDate()?.let { it.toString() }
        
        // Each recognised numeric status sets both the status name and the ageGroup; for example,
        // 1 gives "SUPERVISED" with ageGroup 1, and 0 gives "VERIFIED" with 2.
        when (ageSignalsResult.userStatus()) {
            0 -> {
                ageSignalInfo.userStatus = "VERIFIED"
                ageSignalInfo.ageGroup = 2
            }

            2  -> {
                ageSignalInfo.userStatus = "SUPERVISED_APPROVAL_PENDING"
                ageSignalInfo.ageGroup = 1
            }
            1 -> {
                ageSignalInfo.userStatus = "SUPERVISED"
                ageSignalInfo.ageGroup = 1
            }

            3 -> {
                ageSignalInfo.userStatus = "SUPERVISED_APPROVAL_DENIED"
                ageSignalInfo.ageGroup = 1
            }

            5 -> {
                ageSignalInfo.userStatus = "DECLARED"
                // If ageUpper received from API is null, the user is considered an adult.
                // Otherwise the user is considered under age.
                val ageLower = ageSignalsResult.ageLower()
                val ageUpper = ageSignalsResult.ageUpper()
                LogUtils.d("GoogleAgeSignal, userStatus=DECLARED, ageLower=$ageLower,ageUpper=$ageUpper")
                if (ageSignalsResult.ageUpper() == null) {
                    LogUtils.d("GoogleAgeSignal, user is adult")
                    ageSignalInfo.ageGroup = 2
                } else {
                    LogUtils.d("GoogleAgeSignal, user is under age")
                    ageSignalInfo.ageGroup = 1
                }
            }
            4 -> {
                ageSignalInfo.userStatus = "UNKNOWN"
                ageSignalInfo.ageGroup = -1
            }

            else -> {
                ageSignalInfo.userStatus = null
                ageSignalInfo.ageGroup = -1
            }
        }

        // Success is reported even when the status was not recognised, so ageGroup -1 can arrive
        // through onSuccess.
        callback.onSuccess(ageSignalInfo)
    }
}
