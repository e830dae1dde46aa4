/*
 * Connects the shared ad protocol to AppLovin MAX. init checks the app key, sets up the Google,
 * Meta and AppLovin SDKs, and picks the interstitial and rewarded managers from the mediation
 * config. It then starts AppLovin and, once that completes, reports success and fetches ad value
 * and ad config. Listeners set by callers are kept in fields as well as forwarded, so managers
 * created later during init still get them. Banner work is posted to the main looper, and the
 * account id is pushed to AppLovin before loads and shows. Segments fetched by
 * asyncUpdateUserAdsTags are cached in preferences and only take effect when
 * getMaxSegmentCollection reads them during a later init.
 */
package com.wellevex.ad.platform.max

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxSegment
import com.applovin.mediation.MaxSegmentCollection
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.InitResult
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.ad.custom.DefaultAdManager
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.listener.OnSdkInitCompleteListener
import com.wellevex.ad.log.DeviceInfoManager
import com.wellevex.ad.net.ApiRequestManager
import com.wellevex.ad.net.RequestCallback
import com.wellevex.ad.platform.max.manager.IMaxInterstitialAdManager
import com.wellevex.ad.platform.max.manager.IMaxRewardedAdManager
import com.wellevex.ad.platform.max.manager.banner.BannerAdManagerImpl
import com.wellevex.ad.platform.max.manager.ladder.interstitial.LadderInterstitialAdManagerImpl
import com.wellevex.ad.platform.max.manager.ladder.reward.LadderRewardedAdManagerImpl
import com.wellevex.ad.platform.max.manager.multi.interstitial.MultiInterstitialAdManagerImpl
import com.wellevex.ad.platform.max.manager.multi.reward.MultiRewardedAdManagerImpl
import com.wellevex.ad.platform.max.utils.ConfigCheckUtils
import com.wellevex.ad.platform.max.utils.MaxDisableB2BUtils
import com.wellevex.ad.platform.protocol.AdsManagerProtocol
import com.wellevex.ad.platform.protocol.AdsMultiLoadConfigManager
import com.wellevex.ad.platform.protocol.UserAdConfigManager
import com.wellevex.ad.platform.protocol.UserAdValueManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import org.json.JSONObject

/**
 * Holds one interstitial manager and one rewarded manager, chosen at init, plus a banner manager
 * that exists from construction, so banner calls do not depend on init having run.
 */
class MaxAdsManager : AdsManagerProtocol {

    /**
     * Preferences key for the JSON segment map. asyncUpdateUserAdsTags writes it and
     * getMaxSegmentCollection reads it.
     */
    internal val MAX_SEGMENTS_CONFIG_KEY = "max_segments_config_key"


    /**
     * Stays null until initAdLoadMode runs inside init, so every interstitial call made before
     * then is skipped by the safe call.
     */
    private var mInterstitialAdManager: IMaxInterstitialAdManager? = null
    private var mRewardedAdManager: IMaxRewardedAdManager? = null

    private val mBannerAdManager = BannerAdManagerImpl()

    /**
     * The component of the activity passed to init. The lifecycle callbacks compare against it, so
     * only that activity's pause and resume reach the managers.
     */
    private var mGameActivityComponentName: ComponentName? = null
    /**
     * These cached listeners are applied again in initAdLoadMode, which covers callers that
     * register before init.
     */
    private var mInterstitialListener: OnInterstitialAdListener? = null
    private var mRewardLoadListener: OnRewardedAdLoadListener? = null
    private var mRewardShowListener: OnRewardedAdShowListener? = null
    private var mOnAdPaidEventListener: OnAdPaidEventListener? = null
    /**
     * The last id sent to AppLovin, which setUserId uses to skip repeats.
     */
    private var lastUserId: String? = null
    /**
     * Bound to the main looper, so posted banner work runs on the UI thread in the order it was
     * posted.
     */
    private var mHandler = Handler(Looper.getMainLooper())

    override fun setDebugMode(context: Context) {
    }

    override fun setTestDeviceId(testDeviceId: String?) {
    }


    override fun init(
        activity: Activity,
        initParams: InitParams,
        mediationControlResult: MediationControlResult,
        listener: OnSdkInitCompleteListener
    ) {
        // A blank key fails with code -1 before any SDK or manager setup. The interstitial and
        // rewarded managers therefore stay null, and the age setting below is not applied.
        if (mediationControlResult.appKey.isBlank()) {
            LogUtils.e("Init Max error, the appKey is null or blank.")
            listener.onFailed(
                InitResult(
                    Mediation.MAX,
                    UserAdConfigManager.getConditionGroup(Mediation.MAX),
                    UserAdConfigManager.getResultGroup(Mediation.MAX),
                ),-1, "Init Max error, the appKey is null or blank."
            )
            return
        }
        // initializeMobileAdsSdk returns before the AppLovin callback fires, so the do-not-sell
        // flag is set while SDK startup may still be running.
        initializeMobileAdsSdk(activity, mediationControlResult, listener)
        setIsAgeRestrictedUser(activity, initParams.isUnderAge)
    }

    private fun initializeMobileAdsSdk(
        activity: Activity,
        mediationControlResult: MediationControlResult,
        callback: OnSdkInitCompleteListener
    ) {
        val context = activity
        // Keep the Google Mobile Ads SDK from initializing its mediation adapters.
        MobileAds.disableMediationAdapterInitialization(context)

        // An empty array sets no data processing options for the Meta audience SDK.
        AdSettings.setDataProcessingOptions(arrayOf())

        // AppLovin
        AppLovinSdk.getInstance(context).settings.isCreativeDebuggerEnabled = false
        // The identifier is put in the settings before initialize, so it is present from the first
        // request.
        setUserId(context, DeviceInfoManager.getSdkAccountId())
        val initConfig = AppLovinSdkInitializationConfiguration.builder(
            mediationControlResult.appKey,
            context
        )
            .setMediationProvider("max")
            .setSegmentCollection(getMaxSegmentCollection(context))
            .build()

        // MAX B2B unit ids are disabled before initialize so they are in place when the SDK
        // starts.
        MaxDisableB2BUtils.disableMaxB2BUnitIds(context, mediationControlResult)
        // The ad managers are selected before initialize: init may run off the main thread while
        // the completion callback comes on it, so they must already exist when onCompleted is
        // reported.
        AdsMultiLoadConfigManager.init(mediationControlResult)
        initAdLoadMode(mediationControlResult)
        // The lambda runs once AppLovin finishes initializing, and only then are success, ad value
        // and ad config handled.
        AppLovinSdk.getInstance(context).initialize(initConfig) { config ->
            // AppLovin SDK is initialized
            callback.onCompleted(
                InitResult(
                    Mediation.MAX,
                    UserAdConfigManager.getConditionGroup(Mediation.MAX),
                    UserAdConfigManager.getResultGroup(Mediation.MAX),
                )
            )
            LogUtils.d("Init sdk success, countryCode = ${config.countryCode}, consentDialogState = ${config.consentFlowUserGeography}")
            // Passes this manager, so the ad-value fetch can call back into it.
            UserAdValueManager.fetchUserAdValue(context, this, "max", null)
            // Fetching the ad config and marking init done for ANR monitoring happen on a worker
            // thread after onCompleted has already been delivered.
            ThreadHelper.postWorkThread {
                UserAdConfigManager.getAdConfig(context)
                AnrUtils.monitorAdInitDone()
            }
            // The default ad manager is set up last, after the ad-value and ad-config requests
            // have started.
            DefaultAdManager.init(context)
        }

        mGameActivityComponentName = activity.componentName
        // The callbacks are registered on the application, so they fire for every activity, and
        // the component check below filters them.
        activity.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                // Only the init activity's resume is forwarded, to both managers.
                if (mGameActivityComponentName == activity.componentName) {
                    mInterstitialAdManager?.handleGameActivityOnResume()
                    mRewardedAdManager?.handleGameActivityOnResume()
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // The pause is forwarded only for the same activity that init recorded.
                if (mGameActivityComponentName == activity.componentName) {
                    mInterstitialAdManager?.handleGameActivityOnPause()
                    mRewardedAdManager?.handleGameActivityOnPause()
                }
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        })
    }

    private fun initAdLoadMode(mediationControlResult: MediationControlResult) {
        val interstitialLadderConfig = mediationControlResult.interstitialModeConfig?.ladderConfig
        // The ladder manager is used only when strategyMode is 2, the ladder config is present and
        // it passes isLadderConfigValid. For example, mode 2 with a config that fails the check
        // falls back to the multi manager, as does a null interstitialModeConfig.
        if (mediationControlResult.interstitialModeConfig?.strategyMode == 2
            && interstitialLadderConfig != null
            && ConfigCheckUtils.isLadderConfigValid(interstitialLadderConfig)
        ) {
            mInterstitialAdManager = LadderInterstitialAdManagerImpl(interstitialLadderConfig)
            LogUtils.d("init LadderInterstitialAdManagerImpl, $interstitialLadderConfig")
        } else {
            mInterstitialAdManager = MultiInterstitialAdManagerImpl()
            LogUtils.d("init MultiInterstitialAdManagerImpl")
        }

        val rewardLadderConfig = mediationControlResult.rewardModeConfig?.ladderConfig
        // Rewarded uses the same rule on its own config, so the two ad types can end up in
        // different modes.
        if (mediationControlResult.rewardModeConfig?.strategyMode == 2
            && rewardLadderConfig != null
            && ConfigCheckUtils.isLadderConfigValid(rewardLadderConfig)
        ) {
            mRewardedAdManager = LadderRewardedAdManagerImpl(rewardLadderConfig)
            LogUtils.d("init LadderRewardedAdManagerImpl, $rewardLadderConfig")
        } else {
            mRewardedAdManager = MultiRewardedAdManagerImpl()
            LogUtils.d("init MultiRewardedAdManagerImpl")
        }

        // Forwards the listeners stored before init to the new managers. Without this, callers
        // that registered early would get no events.
        mInterstitialListener?.let {
            mInterstitialAdManager?.setInterstitialAdListener(it)
        }
        mRewardLoadListener?.let {
            mRewardedAdManager?.setRewardedAdLoadListener(it)
        }
        mRewardShowListener?.let {
            mRewardedAdManager?.setRewardedAdShowListener(it)
        }
        mOnAdPaidEventListener?.let {
            mInterstitialAdManager?.setOnPaidEventListener(it)
            mRewardedAdManager?.setOnPaidEventListener(it)
        }
    }

    private fun getMaxSegmentCollection(context: Context): MaxSegmentCollection {
        val segmentCollectionBuilder =
            MaxSegmentCollection.builder()
        // Reads the JSON map cached by asyncUpdateUserAdsTags. When nothing is cached, an empty
        // collection is built.
        val segments: String? = SpUtils.getString(context, MAX_SEGMENTS_CONFIG_KEY)
        if (segments != null && segments.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(segments)
                val keys: Iterator<String> = jsonObject.keys()
                while (keys.hasNext()) {
                    val key: String = keys.next()
                    // Only the five listed keys become segments, and every other key is ignored.
                    // For {"111":"3","999":"x"}, the result is segment 111 with value [3], and 999
                    // is dropped.
                    when (key) {
                        "111", "222", "333", "444", "555" -> {
                            // An empty value becomes the single value 0, so a listed key is never
                            // skipped just for lacking a value.
                            if (jsonObject.optString(key).isEmpty()) {
                                segmentCollectionBuilder.addSegment(
                                    MaxSegment(
                                        key.toInt(),
                                        listOf(0)
                                    )
                                )
                            } else {
                                // A non-numeric value makes toInt throw, which ends the loop, so
                                // listed keys later in iteration order are not added.
                                segmentCollectionBuilder.addSegment(
                                    MaxSegment(
                                        key.toInt(),
                                        listOf(jsonObject.optString(key).toInt())
                                    )
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Malformed segments are ignored; segments added so far are kept.
            }
        }
        // Built even when no segment was added.
        return segmentCollectionBuilder.build()
    }


    override fun enableLog(context: Context, enable: Boolean) {
        LogUtils.setDebug(enable)
        // Uses the application context for the SDK instance and turns AppLovin verbose logging on
        // or off together with the local debug flag.
        AppLovinSdk.getInstance(context.applicationContext).settings.isVerboseLogging = enable
    }


    private fun setUserId(context: Context, userId: String?) {
        // A null, blank or unchanged id is ignored, so a blank id never clears an identifier that
        // was set earlier.
        if (!userId.isNullOrBlank() && userId != lastUserId) {
            lastUserId = userId
            LogUtils.e("setUserId = $userId")
            AppLovinSdk.getInstance(context).settings.userIdentifier = userId
        }
    }

    override fun setPrivacyConsent(ctx: Context, consent: Boolean) {
        LogUtils.d("setPrivacyConsent : $consent")
        AppLovinPrivacySettings.setHasUserConsent(consent)
    }

    override fun setIsAgeRestrictedUser(context: Context, isAgeRestrictedUser: Boolean) {
        LogUtils.d("setIsAgeRestrictedUser : $isAgeRestrictedUser")
        // The age restriction is carried only through the do-not-sell flag.
        setDoNotSell(context, isAgeRestrictedUser)
    }

    private fun setDoNotSell(context: Context, underAge: Boolean) {
        var underAge = underAge
        // Opt-out or do-not-sell forces the flag to true whatever the age, so false with opt-out
        // set still sends true. An under-age user is never sent false.
        if (UserPrivacyManager.isOptOut(context) || UserPrivacyManager.isDoNotSell(context)) {
            underAge = true
        }
        LogUtils.d("setDoNotSell: $underAge")
        AppLovinPrivacySettings.setDoNotSell(underAge)
    }

    override fun getAdLoadedStatus(adUnitId: String?): Int {
        // The interstitial manager answers first. The rewarded manager is asked only when that
        // result is 2 or the interstitial manager is null. A null id is passed on as an empty
        // string.
        var adStatus = mInterstitialAdManager?.getAdLoadedStatus(adUnitId ?: "") ?: 2
        if (adStatus != 2) {
            return adStatus
        }
        return mRewardedAdManager?.getAdLoadedStatus(adUnitId ?: "") ?: 2
    }

    override fun getAdLoadedStatus(context: Context, adUnitId: String?, adType: Int): Int {
        // Type 1 goes to the interstitial manager and type 2 to the rewarded one. Any other type,
        // or a null manager, yields 2. Unlike the overload above, a null id is passed through
        // unchanged here.
        return when (adType) {
            1 -> mInterstitialAdManager?.getAdLoadedStatus(adUnitId)
                ?: 2
            2 -> mRewardedAdManager?.getAdLoadedStatus(adUnitId)
                ?: 2
            else -> 2
        }
    }

    override fun setBannerAdListener(adListener: OnAdListener?) {
        mBannerAdManager.setBannerAdListener(adListener)
    }

    override fun setOnPaidEventListener(onAdPaidEventListener: OnAdPaidEventListener?) {
        // The listener is stored so that managers created at init receive it. Passing null clears
        // the stored value but leaves the listeners already set on the managers in place.
        mOnAdPaidEventListener = onAdPaidEventListener
        mOnAdPaidEventListener?.let {
            mBannerAdManager.setOnPaidEventListener(it)
            mInterstitialAdManager?.setOnPaidEventListener(it)
            mRewardedAdManager?.setOnPaidEventListener(it)
        }
    }

    override fun showBannerAd(
        activity: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        adPosition: Int
    ) {
        // A null activity does nothing. The user id is set right away, while the banner show is
        // posted to the main thread.
        activity?.let {
            setUserId(it, DeviceInfoManager.getSdkAccountId())
            mHandler.post {
                mBannerAdManager.showBannerAd(activity, adUnitId, adSize, adPosition)
            }
        }
    }

    override fun showBannerAd(activity: Activity?, adUnitId: String?, adSize: WellevexAdSize?, x: Int, y: Int) {
        activity?.let {
            setUserId(it, DeviceInfoManager.getSdkAccountId())
            mHandler.post {
                mBannerAdManager.showBannerAd(activity, adUnitId, adSize, x, y)
            }
        }
    }

    override fun hideBannerAd(adUnitId: String?) {
        // Posted rather than run directly, so it runs after any banner show posted earlier.
        mHandler.post {
            mBannerAdManager.hideBannerAd(adUnitId)
        }
    }

    override fun hideAllBannerAd() {
        // Also goes through the handler, keeping it in order with pending show and hide calls.
        mHandler.post {
            mBannerAdManager.hideAllBannerAd()
        }
    }

    override fun setInterstitialAdListener(loadListener: OnInterstitialAdListener) {
        // Stored for managers created by a later init, and forwarded now if a manager already
        // exists.
        mInterstitialListener = loadListener
        mInterstitialAdManager?.setInterstitialAdListener(loadListener)
    }

    override fun loadInterstitialAd(context: Context, adUnitIds: List<String>?) {
        setUserId(context, DeviceInfoManager.getSdkAccountId())
        // Before init this does nothing, because the manager is still null.
        mInterstitialAdManager?.loadInterstitialAd(context, adUnitIds)
    }

    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        setUserId(activity, DeviceInfoManager.getSdkAccountId())
        mInterstitialAdManager?.showInterstitialAd(activity, adUnitId)
    }

    override fun getLoadedInterstitialAdList(context: Context): List<String> {
        return emptyList()
    }

    // start reward
    override fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        // Kept for initAdLoadMode and applied at once when the rewarded manager exists.
        mRewardLoadListener = loadListener
        mRewardedAdManager?.setRewardedAdLoadListener(loadListener)
    }

    override fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        // Follows the same store-then-forward rule as the load listener.
        mRewardShowListener = showListener
        mRewardedAdManager?.setRewardedAdShowListener(showListener)
    }

    override fun loadRewardedAd(context: Context, adUnitIds: List<String>?) {
        setUserId(context, DeviceInfoManager.getSdkAccountId())
        // The account id is refreshed before loading so that requests carry the current
        // identifier.
        mRewardedAdManager?.loadRewardedAd(context, adUnitIds)
    }

    override fun showRewardedAd(activity: Activity, adUnitId: String?) {
        setUserId(activity, DeviceInfoManager.getSdkAccountId())
        // Shows nothing when init has not yet created the rewarded manager.
        mRewardedAdManager?.showRewardedAd(activity, adUnitId)
    }

    override fun getLoadedRewardedAdList(context: Context): List<String> {
        return emptyList()
    }

    override fun asyncUpdateUserAdsTags(context: Context) {
        // Without an account id no request is made, and the cached segments are left as they are.
        val account = DeviceInfoManager.getSdkAccountId()
        if (account.isNullOrBlank()) {
            LogUtils.d("Max platform asyncUpdateUserAdsTags, account is null.")
            return
        }
        LogUtils.d("Max platform asyncUpdateUserAdsTags")
        ApiRequestManager.getAdsSegments(context, account, Mediation.MAX.label, object : RequestCallback {
            override fun onSuccess(data: JSONObject?) {
                data?.let {
                    try {
                        // The whole response is cached as is. It is parsed only at the next init,
                        // so new segments do not reach an SDK that has already started.
                        SpUtils.putString(context, MAX_SEGMENTS_CONFIG_KEY, data.toString())
                    } catch (e: Exception) {
                        LogUtils.e("request ads segments success, but exception: " + e.message)
                    }
                }
            }

            override fun onFailure(code: Int, msg: String) {
                LogUtils.e("request ads segments failed. code: $code, msg: $msg")
                // Drop the cached segments for this error code.
                if (200000 == code) {
                    // Removing the key makes the next init build an empty segment collection.
                    SpUtils.remove(context, MAX_SEGMENTS_CONFIG_KEY)
                }
            }
        })
    }

    override fun openTestSuite(context: Context) {
        // Opens AppLovin's mediation debugger for the given context.
        AppLovinSdk.getInstance(context).showMediationDebugger()
    }

    override fun fetchAd(context: Context, adUnitId: String, callback: OnCallback<Any>?) {
        // Runs the protocol's default behaviour first, then starts a separate MAX interstitial
        // load.
        super.fetchAd(context, adUnitId, callback)
        ThreadHelper.postUIThread {
            // The context must be an Activity, because the cast throws otherwise. The ad is built
            // and loaded on the UI thread, and the outcome reaches callback through
            // InterstitialLoadListener.
            val ad = MaxInterstitialAd(adUnitId, context as Activity)
            ad.setListener(InterstitialLoadListener(ad, callback))
            ad.loadAd()
        }
    }

    override fun enableInterstitialPreloading(activity: Activity) {
        // Adds nothing of its own and uses the protocol's default preloading.
        super.enableInterstitialPreloading(activity)
    }

    override fun enableRewardPreloading(activity: Activity) {
        super.enableRewardPreloading(activity)
    }

    override fun startAdPreloading(
        activity: Activity,
        interstitials: Array<out String>,
        rewards: Array<out String>
    ) {
        // Delegates fully to the protocol default, and neither ad manager is involved.
        super.startAdPreloading(activity, interstitials, rewards)
    }
}
