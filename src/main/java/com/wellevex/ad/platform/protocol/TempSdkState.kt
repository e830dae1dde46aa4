/*
 * Stores SDK settings and listeners given before an ad SDK instance is available, then applies
 * them to one through handleTempSdkState. A nullable field is pushed only when it has been set, so
 * unset fields leave the SDK as it is. Each boolean flag makes its call only when true. Apart from
 * the user-tags request, values stay set after applying, so applying again repeats them.
 */
package com.wellevex.ad.platform.protocol

import android.app.Activity

import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener

/**
 * SDK 临时状态
 */
class TempSdkState {
    /**
     * Null means unset, and handleTempSdkState skips null fields.
     */
    var testDeviceId: String? = null
    var enableLog: Boolean? = null
    var privacyConsent: Boolean? = null
    var underAge: Boolean? = null
    var bannerAdListener: OnAdListener? = null
    var interstitialAdListener: OnInterstitialAdListener? = null
    var onPaidEventListener: OnAdPaidEventListener? = null
    var rewardedAdLoadListener: OnRewardedAdLoadListener? = null
    var rewardedAdShowListener: OnRewardedAdShowListener? = null
    var callAsyncUpdateUserAdsTags: Boolean = false
    var enableRewardPreloading: Boolean = false
    var enableInterstitialPreloading: Boolean = false
    var debugMode: Boolean = false

    /**
     * Settings are applied before listeners, and the one-shot and flag-driven calls come last.
     * With a null adSdk, none of the calls is made.
     */
    fun handleTempSdkState(context: Activity, adSdk: AdsManagerProtocol?) {
        testDeviceId?.let {
            adSdk?.setTestDeviceId(it)
        }
        enableLog?.let {
            adSdk?.enableLog(context, it)
        }
        privacyConsent?.let {
            adSdk?.setPrivacyConsent(context, it)
        }
        underAge?.let {
            adSdk?.setIsAgeRestrictedUser(context, it)
        }
        bannerAdListener?.let {
            adSdk?.setBannerAdListener(it)
        }
        interstitialAdListener?.let {
            adSdk?.setInterstitialAdListener(it)
        }
        onPaidEventListener?.let {
            adSdk?.setOnPaidEventListener(it)
        }
        rewardedAdLoadListener?.let {
            adSdk?.setRewardedAdLoadListener(it)
        }
        rewardedAdShowListener?.let {
            adSdk?.setRewardedAdShowListener(it)
        }
        // This is the only one-shot request. It is cleared after use so a later call does not
        // repeat the update.
        if (callAsyncUpdateUserAdsTags) {
            adSdk?.asyncUpdateUserAdsTags(context)
            callAsyncUpdateUserAdsTags = false
        }
        // These three flags only turn features on. A false value makes no call, so they cannot
        // turn a feature off.
        if (debugMode) {
            adSdk?.setDebugMode(context)
        }
        if (enableRewardPreloading) {
            adSdk?.enableRewardPreloading(context)
        }
        if (enableInterstitialPreloading) {
            adSdk?.enableInterstitialPreloading(context)
        }
    }
}
