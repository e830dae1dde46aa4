package com.wellevex.ad.custom

import android.app.Activity
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.utils.LogUtils
import java.lang.ref.WeakReference

/**
 * Fallback ("default") ads shown by the game when mediation has none. No default ad source is
 * known to this SDK, so a default ad is never ready and a show reports failed-to-show.
 */
object DefaultAdManager {
    private var activityRef: WeakReference<Activity>? = null
    private var interstitialAdShowListener: OnInterstitialAdListener? = null
    private var rewardAdShowListener: OnRewardedAdShowListener? = null
    private var onAdPaidEventListener: OnAdPaidEventListener? = null

    @JvmStatic
    fun init(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    @JvmStatic
    fun setInterstitialAdShowListener(listener: OnInterstitialAdListener?) {
        interstitialAdShowListener = listener
    }

    @JvmStatic
    fun setRewardAdShowListener(listener: OnRewardedAdShowListener?) {
        rewardAdShowListener = listener
    }

    @JvmStatic
    fun setOnAdPaidEventListener(listener: OnAdPaidEventListener?) {
        onAdPaidEventListener = listener
    }

    /**
     * @param adType 1 interstitial, 2 rewarded
     */
    @JvmStatic
    fun showDefaultAd(activity: Activity, adType: Int) {
        LogUtils.d("showDefaultAd adType=$adType, no default ad is ready")
        val error = WellevexAdError(1001, "default ad is not loaded.")
        when (adType) {
            1 -> interstitialAdShowListener?.onAdFailedToShowFullScreenContent(AdData(""), error)
            2 -> rewardAdShowListener?.onAdFailedToShowFullScreenContent(AdData(""), error)
        }
    }
}
