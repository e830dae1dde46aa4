package com.wellevex.ad.platform.protocol

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.wellevex.ad.listener.OnShowConsentResultListener
import com.wellevex.ad.utils.LogUtils

/**
 * Google UMP consent: request the consent info, show the form when required, report the status.
 */
class UMPManager private constructor() {
    companion object {
        private val instance = UMPManager()

        @JvmStatic
        fun getInstance(): UMPManager = instance
    }

    private var debugDeviceHashedId: String? = null

    fun setUmpDebugMode(deviceHashedId: String) {
        debugDeviceHashedId = deviceHashedId
    }

    fun requestConsentInfo(activity: Activity, underAge: Boolean, listener: OnShowConsentResultListener) {
        val builder = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(underAge)
        debugDeviceHashedId?.let {
            builder.setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(it)
                    .build()
            )
        }
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(activity, builder.build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                LogUtils.d("UMP consent form done, status=${consentInformation.consentStatus}, error=${formError?.message}")
                listener.onResult(consentInformation.consentStatus, formError?.errorCode ?: 0, formError?.message ?: "")
            }
        }, { requestError ->
            LogUtils.e("UMP consent info failed, code=${requestError.errorCode}, msg=${requestError.message}")
            listener.onResult(consentInformation.consentStatus, requestError.errorCode, requestError.message)
        })
    }

    fun representConsentForm(activity: Activity, listener: OnShowConsentResultListener) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
            listener.onResult(consentInformation.consentStatus, formError?.errorCode ?: 0, formError?.message ?: "")
        }
    }

    fun getConsentStatus(activity: Activity): Int {
        return UserMessagingPlatform.getConsentInformation(activity).consentStatus
    }

    fun resetUMP(activity: Activity) {
        UserMessagingPlatform.getConsentInformation(activity).reset()
    }
}
