/*
 * Fetches age data through AmazonAgeSignalFetcher on a worker thread and turns it into an
 * AgeSignalInfo. A response status other than SUCCESS, or any thrown exception, ends in onFailed.
 * Otherwise the numeric age bounds become strings and the user status picks the ageGroup.
 */
package com.wellevex.nosdk.agesignal.impl

import android.app.Activity
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.agesignal.AgeSignalChecker
import com.wellevex.nosdk.agesignal.amazon.AmazonAgeSignalFetcher
import com.wellevex.nosdk.callback.OnSdkCallback

class AmazonAgeSignalChecker : AgeSignalChecker {

    override fun checkAgeSignal(activity: Activity, sdkCallback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>) {
        // The fetch and both callback paths run on the worker thread that ThreadHelper supplies,
        // not on the caller's thread.
        ThreadHelper.postWorkThread {
            fetchAmazonAgeSignal(activity, sdkCallback)
        }
    }

    private fun fetchAmazonAgeSignal(activity: Activity, callback: OnSdkCallback<AgeSignalChecker.AgeSignalInfo?>) {
        try {
            val amazonAgeSignalFetcher = AmazonAgeSignalFetcher()
            val userData = amazonAgeSignalFetcher.fetchAgeData(activity)
            LogUtils.d("Amazon => $userData")

            // The raw status string becomes the failure message, with code 10003.
            if (userData.responseStatus != "SUCCESS") {
                callback.onFailed(10003, userData.responseStatus)
                return
            }

            val userInfo = AgeSignalChecker.AgeSignalInfo().apply {
                userStatus = userData.userStatus
                ageLower = userData.ageLower?.toString()
                ageUpper = userData.ageUpper?.toString()
                installId = userData.userId
                approvalDate = userData.mostRecentApprovalDate
                // Any status other than the three listed, a null status included, leaves ageGroup
                // at -1 while onSuccess is still called.
                ageGroup = when (userData.userStatus) {
                    "VERIFIED" -> 2
                    "SUPERVISED", "CONSENT_NOT_GRANTED" -> 1
                    else -> -1
                }
            }

            callback.onSuccess(userInfo)
        } catch (e: Exception) {
            LogUtils.e("Amazon getAge fail", e)
            // Code -1 marks an exception, and the message passed can be null.
            callback.onFailed(-1, e.message)
        }
    }
}
