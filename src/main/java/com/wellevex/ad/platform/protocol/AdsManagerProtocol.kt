package com.wellevex.ad.platform.protocol

import android.app.Activity
import android.content.Context
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.listener.OnSdkInitCompleteListener
import com.wellevex.ad.platform.protocol.manager.IBannerAdManager
import com.wellevex.ad.platform.protocol.manager.IInterstitialAdManager
import com.wellevex.ad.platform.protocol.manager.IRewardedAdManager

/**
 * Ads interface
 *
 */
interface AdsManagerProtocol : IBannerAdManager, IInterstitialAdManager, IRewardedAdManager {

    /**
     * Initialize the SDK.
     */
    fun init(
        activity: Activity,
        initParams: InitParams,
        mediationControlResult: MediationControlResult,
        listener: OnSdkInitCompleteListener
    )

    /**
     * Set the test device ID.
     */
    fun setTestDeviceId(testDeviceId: String?)

    /**
     * Set debug mode.
     */
    fun setDebugMode(context: Context)

    /**
     * Enable or disable logging.
     */
    fun enableLog(context: Context, enable: Boolean)

    /**
     * Open the ad testing interface directly.
     */
    fun openTestSuite(context: Context)

    /**
     * Set whether the current user is a minor.
     */
    fun setIsAgeRestrictedUser(context: Context, underAge: Boolean)

    /**
     * Set the user's privacy consent.
     */
    fun setPrivacyConsent(ctx: Context, consent: Boolean)

    /**
     * Fetch server data.
     */
    fun fetchAd(context: Context, adUnitId: String, callback: OnCallback<Any>?) {}

    /**
     * Set user-related ad tags.
     */
    fun asyncUpdateUserAdsTags(context: Context)

    /**
     * Start ad preloading.
     */
    fun startAdPreloading(
        activity: Activity,
        interstitialUnitIds: Array<out String>,
        rewardedUnitIds: Array<out String>
    ) {
    }

    /**
     * Enable interstitial ad auto-refill.
     */
    fun enableInterstitialPreloading(activity: Activity) {}

    /**
     * Enable rewarded ad auto-refill.
     */
    fun enableRewardPreloading(activity: Activity) {}

    /**
     * Get the loading status.
     *
     * @param context Context
     * @param adUnitId ad unit ID
     * @param adType ad type
     */
    fun getAdLoadedStatus(context: Context, adUnitId: String?, adType: Int): Int

}
