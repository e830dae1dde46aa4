/*
 * Public entry point of the cross-promotion SDK: it holds one manager per ad kind (interstitial,
 * game-task reward, H5 keyed by space id) and passes load and show calls to them after shared
 * checks. The expected order is onApplicationCreate in the main process, then setAdListener, then
 * initSdk. Every load and show call fails until initResult is set. Failures reach the listener as
 * (ad type, error code, message, space id), where ad type 1 is interstitial, 2 the game task and 3
 * H5, and space id 0 is used for the first two.
 */
package com.wellevex.crosspromotion

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.text.TextUtils
import android.util.Log
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.crosspromotion.ad.AdDialog
import com.wellevex.crosspromotion.ad.h5.H5AdManager
import com.wellevex.crosspromotion.ad.h5.view.H5AdDialog
import com.wellevex.crosspromotion.ad.interstitial.impl.InterstitialAdManager
import com.wellevex.crosspromotion.ad.interstitial.view.InterstitialAdView
import com.wellevex.crosspromotion.ad.interstitial.view.InterstitialImageView
import com.wellevex.crosspromotion.ad.interstitial.view.InterstitialVideoView
import com.wellevex.crosspromotion.ad.reward.impl.RewardAdManager
import com.wellevex.crosspromotion.bean.H5AdSourceData
import com.wellevex.crosspromotion.bean.InitResultData
import com.wellevex.crosspromotion.bi.BiEventTracker
import com.wellevex.crosspromotion.config.SdkConfig
import com.wellevex.crosspromotion.constant.ApiUrl
import com.wellevex.crosspromotion.listener.AdListener
import com.wellevex.crosspromotion.listener.InitListener
import com.wellevex.crosspromotion.model.AdRequestCallback
import com.wellevex.crosspromotion.network.NetworkClient
import com.wellevex.crosspromotion.utils.AdListenerWrapper
import com.wellevex.crosspromotion.utils.ConfigLoader
import com.wellevex.crosspromotion.utils.DebugFlags
import com.wellevex.crosspromotion.utils.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object CrossPromotionManager {
    val interstitialAdManager = InterstitialAdManager()
    val rewardAdManager = RewardAdManager()
    val h5AdManager = H5AdManager()
    val lifecycleCallbacks = ActivityLifecycleTracker()
    /**
     * Null until setAdListener runs; every report in this object uses a safe call, so failures
     * before that reach no listener.
     */
    var adListener: AdListenerWrapper? = null
    var initResult: InitResultData? = null
    /**
     * Set by initSdk; while initResult is null it only decides between error code 3 (init running)
     * and 2 (no init or init failed).
     */
    var isInitializing = false

    /**
     * check ad ready
     */
    fun checkAdReady(adType: Int, spaceId: Int): Boolean {
        // The local copy lets the null check smart-cast the mutable property. For example, with
        // initResult null and isInitializing true, the report is code 3 and the result is false.
        val initResult = this.initResult
        if (initResult == null) {
            if (!isInitializing)
                adListener?.onAdFailedToLoad(
                    adType,
                    2,
                    "Not call init or init failure.",
                    spaceId
                )
            else
                adListener?.onAdFailedToLoad(
                    adType,
                    3,
                    "Doing init. Please wait for init finished.",
                    spaceId
                )
            return false
        }
        // gameSwitch must be exactly 1; any other value means ads are off for this game and gives
        // code 9.
        if (initResult.gameSwitch != 1) {
            adListener?.onAdFailedToLoad(
                adType,
                9,
                "This game is close the ad.GameSwitch is close.",
                spaceId
            )
            return false
        }
        return true
    }

    /**
     * can show h5 ad
     */
    fun canShowH5Ad(spaceId: Int): Boolean = h5AdManager.adSources[spaceId] != null

    /**
     * can show interstitial ad
     */
    fun canShowInterstitialAd(): Boolean = interstitialAdManager.adSource != null

    /**
     * can start game task
     */
    fun canStartGameTask(): Boolean = rewardAdManager.adSource?.isAdSourceLegal() ?: false

    /**
     * enable log
     */
    fun enableLog(enable: Boolean) {
        DebugFlags.enabled = enable
    }

    /**
     * get interstitial ad state
     */
    fun getInterstitialAdState(): Int =
        if (interstitialAdManager.isLoading) 1
        else when (interstitialAdManager.adSource != null) {
            // State codes: 1 while loading (checked first, even if a source is already held), 2
            // for a video source (displayType 5), 3 for any other held source, 0 with no source.
            true -> if (interstitialAdManager.adSource?.displayType == 5) 2 else 3
            false -> 0
        }

    /**
     * init sdk
     */
    fun initSdk(gameId: Int, gameKey: String, accountId: String, initListener: InitListener) {
        BiEventTracker.commonParams["game_id"] = gameId
        BiEventTracker.commonParams["account_id"] = accountId
        BiEventTracker.track("ad_sdk_init", null)

        // Set before the request goes out, so calls made while it is in flight get code 3 instead
        // of 2.
        isInitializing = true
        // init SdkConfig
        SdkConfig.gameId = gameId
        SdkConfig.gameKey = gameKey
        SdkConfig.accountId = accountId
        // The config loader runs after the ids and key are stored on SdkConfig.
        ConfigLoader.load(SdkConfig.configSource)

        val initCallback = InitCallback(initListener)
        val map: HashMap<String, Any> = NetworkClient.baseParams()
        val newMap: HashMap<String, String> = hashMapOf()
        // The sign is computed from gameKey and the JSON text of the same map that is then posted,
        // so the map must not change between signing and posting.
        val sign = SecurityUtils.HMAC_SHA256(SdkConfig.gameKey, JSONObject(map).toString())
        newMap["Nosdk-Sign"] = sign
        NetworkClient.post(ApiUrl.getInitUrl(), newMap, map, initCallback)
    }

    /**
     * on application create
     */
    fun onApplicationCreate(application: Application) {
        // Only the process whose name equals the package name does any setup; other processes of
        // the app skip config, tracking and activity callbacks.
        if (TextUtils.equals(AppUtils.getCurrentProcessName(application), application.packageName)) {
            SdkConfig.init(application)
            BiEventTracker.init(application)
            // UDID and country are loaded in a GlobalScope coroutine, so they may still be unset
            // when the first tracking events or requests run.
            GlobalScope.launch {
                UdidCountryLoader(application).load()
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    /**
     * release sdk
     */
    fun releaseSDK(activity: Activity) {
        // Only interstitial and H5 state is cleared; initResult, the listener and the reward
        // manager stay as they are, so later calls still pass checkAdReady without a new initSdk.
        activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        interstitialAdManager.adSource = null
        interstitialAdManager.dialog = null
        h5AdManager.loadingStates.clear()
        h5AdManager.adSources.clear()
        h5AdManager.currentDialog = null
    }

    /**
     * set ad dialog background opacity
     */
    fun setAdDialogBackgroundOpacity(opacity: Float) {
        var opacity = opacity
        // Out-of-range values fall back to 0.5. For example, 1.2 is logged and replaced, while 0
        // and 1 are kept because both ends of the range are included.
        if (opacity !in 0.0..1.0) {
            LogUtils.log("SetAdDialogBackgroundOpacity, the opacity is $opacity is not in [0, 1]. Use default value.")
            opacity = 0.5F
        }
        SdkConfig.setBackgroundOpacity(opacity)
    }

    /**
     * set ad listener
     */
    fun setAdListener(adListener: AdListener) {
        // One wrapper is shared by this object and all three managers, so a second call replaces
        // the listener everywhere at once.
        val adListenerWrapper = AdListenerWrapper(adListener)
        this.adListener = adListenerWrapper
        interstitialAdManager.listener = adListenerWrapper
        rewardAdManager.listener = adListenerWrapper
        h5AdManager.listener = adListenerWrapper
    }

    /**
     * show h5 ad
     */
    fun showH5Ad(activity: Activity, spaceId: Int) {
        val initResult = this.initResult
        if (initResult == null) {
            if (!isInitializing)
                adListener?.onAdFailedToShow(
                    3,
                    2,
                    "Not call init or init failure.",
                    spaceId
                )
            else
                adListener?.onAdFailedToShow(
                    3,
                    3,
                    "Doing init. Please wait for init finished.",
                    spaceId
                )
            return
        }
        // The init and gameSwitch checks run on the caller's thread; only the dialog work moves to
        // the UI thread.
        if (initResult.gameSwitch == 1) {
            activity.runOnUiThread { showH5Internal(activity, spaceId) }
        } else {
            adListener?.onAdFailedToShow(
                3,
                9,
                "This game is close the ad.GameSwitch is close.",
                spaceId
            )
        }
    }

    /**
     * show interstitial ad
     */
    fun showInterstitialAd(activity: Activity, isMuted: Boolean) {
        val initResult = this.initResult
        if (initResult == null) {
            if (!isInitializing)
                adListener?.onAdFailedToShow(
                    1,
                    2,
                    "Not call init or init failure.",
                    0
                )
            else
                adListener?.onAdFailedToShow(
                    1,
                    3,
                    "Doing init. Please wait for init finished.",
                    0
                )
            return
        }
        if (initResult.gameSwitch == 1) {
            // Creating and showing the dialog must happen on the UI thread, so the call is posted
            // through the activity.
            activity.runOnUiThread { showInterstitialInternal(activity, isMuted) }
        } else {
            adListener?.onAdFailedToShow(
                1,
                9,
                "This game is close the ad.GameSwitch is close.",
                0
            )
        }
    }

    /**
     * start game task
     */
    fun startGameTask(activity: Activity) {
        val initResult = this.initResult
        if (initResult == null) {
            if (!isInitializing)
                adListener?.onAdFailedToShow(
                    2,
                    2,
                    "Not call init or init failure.",
                    0
                )
            else
                adListener?.onAdFailedToShow(
                    2,
                    3,
                    "Doing init. Please wait for init finished.",
                    0
                )
            return
        }
        if (initResult.gameSwitch != 1) {
            adListener?.onAdFailedToShow(
                2,
                9,
                "This game is close the ad.GameSwitch is close.",
                0
            )
            return
        }

        // Without a reward source, the listener hears nothing and only an ad_showed_failed
        // tracking event is sent. With a source, its jump URL is opened and a click is reported.
        rewardAdManager.run {
            val adSource = adSource
            if (adSource == null) {
                val map: HashMap<String, Any> = hashMapOf()
                MapHelper.putPair(2, map, "ad_type", 4, "error_code")
                map["error_msg"] = "not adSource"
                map["ad_space_id"] = 0
                BiEventTracker.track("ad_showed_failed", map)
            } else {
                adSource?.jumpUrl(activity)
                listener?.onAdClicked(adSource)
            }
        }
    }

    /**
     * load game task
     */
    fun loadGameTask(isAutoGetIcon: Boolean) {
        val map: HashMap<String, Any> = hashMapOf()
        MapHelper.putPair(2, map, "ad_type", 0, "ad_space_id")
        BiEventTracker.track("ad_load", map)
        // ad_load is tracked before the readiness check, so rejected loads are counted too.
        if (!checkAdReady(2, 0)) return
        rewardAdManager.run {
            // A request already in flight turns a second call into code 5 without a new request.
            // isLoading is set before the request is sent so that overlapping calls are caught.
            if (isLoading) {
                listener?.onAdFailedToLoad(
                    2,
                    5,
                    "AdRequest loading.", 0
                )
            } else {
                isLoading = true
                val map: HashMap<String, Any> = hashMapOf()
                MapHelper.putPair(2, map, "ad_type", 0, "ad_space_id")
                MapHelper.putPair(
                    if (isAutoGetIcon) 1 else 0,
                    map,
                    "need_icon",
                    0,
                    "ad_space_id"
                )
                BiEventTracker.track("ad_get", map)
                // The callback is given the reward manager that started the request.
                NetworkClient.requestAd(
                    2,
                    isAutoGetIcon,
                    0,
                    AdRequestCallback(this)
                )
            }
        }
    }

    /**
     * load h5 ad
     */
    fun loadH5Ad(spaceId: Int) {
        val map: HashMap<String, Any> = hashMapOf()
        MapHelper.putPair(3, map, "ad_type", spaceId, "ad_space_id")
        BiEventTracker.track("ad_load", map)
        // H5 loading is tracked and checked per space id before the H5 manager takes over.
        if (!checkAdReady(3, spaceId)) return
        h5AdManager.loadAd(spaceId)
    }

    /**
     * load interstitial ad
     */
    fun loadInterstitialAd(isAutoGetIcon: Boolean) {
        val map: HashMap<String, Any> = hashMapOf()
        MapHelper.putPair(1, map, "ad_type", 0, "ad_space_id")
        BiEventTracker.track("ad_load", map)
        if (!checkAdReady(1, 0)) return
        interstitialAdManager.loadAd(isAutoGetIcon)
    }

    fun showInterstitialInternal(activity: Activity, isMuted: Boolean) {
        interstitialAdManager.run {
            // Without a source, the report is code 5 if a load is running and code 4 otherwise.
            if (adSource == null) {
                if (isLoading) listenerProxy.onAdFailedToShow(
                    1,
                    5,
                    "Ad source is loading.",
                    0
                )
                else listenerProxy.onAdFailedToShow(
                    1,
                    4,
                    "Not ad source to showing.",
                    0
                )
                return
            }
            dialog?.run {
                // The held dialog is cast to AdDialog; if it is still showing, the call is refused
                // with code 8 instead of opening a second dialog.
                if ((this as AdDialog).isAdShowing) {
                    Log.e("CrossPromotionSdk", "The interstitial ad is showing.")
                    DebugViewManager.logWithTime(LogType.NORMAL_LOG, "The interstitial ad is showing.")
                    listenerProxy.onAdFailedToShow(
                        1,
                        8,
                        "The ad is showing.",
                        0
                    )
                    return
                }
            }

            // Display types 1, 2 and 3 use the image dialog, 5 the video dialog.
            var interstitialAdView: InterstitialAdView? = null
            var newDialog: Dialog? = null
            // Any other displayType leaves both values null, so dialog becomes null and the call
            // ends without a callback.
            when (adSource?.displayType) {
                (1), (3), (2) -> {
                    interstitialAdView = InterstitialImageView(activity).also {
                        // The view is itself the Dialog, so the same object is kept in dialog for
                        // the isAdShowing check on the next call.
                        newDialog = it
                    }
                }

                5 -> {
                    interstitialAdView = InterstitialVideoView(activity, isMuted).also {
                        newDialog = it
                    }
                }
            }
            dialog = newDialog
            interstitialAdView?.run {
                setAdListener(listenerProxy)
                // The manager's source is named explicitly.
                loadData(interstitialAdManager.adSource)
                show(activity)
            }
        }
    }

    fun showH5Internal(activity: Activity, spaceId: Int) {
        h5AdManager.run {
            // Sources and loading states are keyed by space id, but there is a single
            // currentDialog, so an H5 ad showing in any space blocks every space with code 8.
            if (adSources[spaceId] != null) {
                currentDialog?.run {
                    if (isShowing) {
                        Log.e("CrossPromotionSdk", "The h5 ad is showing.")
                        DebugViewManager.logWithTime(LogType.NORMAL_LOG, "The h5 ad is showing.")
                        listenerProxy.onAdFailedToShow(
                            3,
                            8,
                            "The h5 ad is showing.", spaceId
                        )
                        return
                    }
                }
                // A new dialog is built for each show and kept as currentDialog for the next
                // showing check.
                H5AdDialog(activity).also {
                    currentDialog = it
                    it.listener = listenerProxy
                    it.adSource = adSources[spaceId] as H5AdSourceData?
                    it.showAd()
                }
            } else {
                // Only an entry equal to true gives code 5; false or a missing entry gives code 4.
                when (loadingStates[spaceId]) {
                    true -> listenerProxy.onAdFailedToShow(
                        3,
                        5,
                        "Ad source is loading.",
                        spaceId
                    )

                    else -> listenerProxy.onAdFailedToShow(
                        3,
                        4,
                        "Not ad source to showing.",
                        spaceId
                    )
                }
            }
        }
    }
}
