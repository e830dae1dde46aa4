/*
 * Routes the game's ad calls to the AdMob-based ad stack. init sets the request content rating and
 * one age tag, then waits for a bidder-token step. After that it initializes Mobile Ads and, once
 * the ad config arrives, reports completion and starts preloading. Banner, interstitial and
 * rewarded calls go to their own managers, but interstitial and rewarded load, show and status
 * calls go to AdPreloadingManager whenever preloading is open for that type (1 interstitial, 2
 * rewarded). Consent and under-age flags are pushed to each mediated SDK and kept in gdprConsent
 * and isUnderAge, which are replayed once Mobile Ads finishes initializing.
 */
package com.wellevex.ad.platform.admob

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.internal.util.client.zzf
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.InitResult
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.config.MediationAdapterLibConfig
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.ad.custom.DefaultAdManager
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.listener.OnSdkInitCompleteListener
import com.wellevex.ad.listener.OnSingleCallback
import com.wellevex.ad.log.DeviceInfoManager
import com.wellevex.ad.net.ApiRequestManager
import com.wellevex.ad.net.RequestCallback
import com.wellevex.ad.platform.admob.manager.AdRequestCreator
import com.wellevex.ad.platform.admob.manager.banner.BannerAdManager
import com.wellevex.ad.platform.admob.manager.interstitial.InterstitialAdManager
import com.wellevex.ad.platform.admob.manager.preloading.AdPreloadingManager
import com.wellevex.ad.platform.admob.manager.reward.RewardedAdManager
import com.wellevex.ad.platform.protocol.AdsManagerProtocol
import com.wellevex.ad.platform.protocol.UserAdConfigManager
import com.wellevex.ad.platform.protocol.UserAdValueManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.ads.metadata.MetaData
import com.unity3d.mediation.LevelPlay
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONObject

/**
 * One instance holds the consent state, the tracked game activity and the three per-format
 * managers across all calls; AdPreloadingManager is shared, not owned.
 */
class AdmobAdsManager : AdsManagerProtocol {

    companion object {
        /**
         * Preferences key under which asyncUpdateUserAdsTags caches the segments JSON as a string;
         * a failure with code 200000 removes it.
         */
        val ADMOB_SEGMENTS_CONFIG_KEY = "admob_segments_config_key"
    }

    private val mBannerAdManager = BannerAdManager()
    private val mInterstitialAdManager = InterstitialAdManager()
    private val mRewardedAdManager = RewardedAdManager()
    /**
     * Component of the activity passed to init; the lifecycle callbacks act only on resume or
     * pause of an activity with this same component.
     */
    private var mGameActivityComponentName: ComponentName? = null
    /**
     * Main-looper handler. Banner, load and show calls are posted through it, so they run after
     * the caller returns, and their preloading check is evaluated when the block runs, not when
     * the call is made.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept from init so the interstitial and rewarded unit ids can be handed to
     * AdPreloadingManager.init after the ad config loads.
     */
    private var mediationControlResult: MediationControlResult? = null

    /**
     * Tri-state: -1 means setPrivacyConsent has not run yet, 1 consent, 0 no consent. Read by the
     * Moloco step of setIsAgeRestrictedUser and by the replay after Mobile Ads init.
     */
    private var gdprConsent = -1
    /**
     * Same tri-state for setIsAgeRestrictedUser: -1 unset, 1 under age, 0 not. While it is -1,
     * setPrivacyConsent passes false for both Moloco age fields.
     */
    private var isUnderAge = -1

    override fun init(
        activity: Activity,
        initParams: InitParams,
        mediationControlResult: MediationControlResult,
        listener: OnSdkInitCompleteListener
    ) {
        // Stored before any async work so the init completion callback can read the unit ids.
        this.mediationControlResult = mediationControlResult
        // Builds from the current global configuration, so other values such as test device ids
        // carry over; only the content rating and one age tag change.
        MobileAds.getRequestConfiguration().toBuilder()
            .setMaxAdContentRating(initParams.maxAdContentRating).apply {
                // Region 1 sets the child-directed tag and every other region the
                // under-age-of-consent tag. For example, region 1 with isUnderAge true sets
                // child-directed to 1 and leaves the under-age tag as it was.
                if (initParams.region == 1) {
                    setTagForChildDirectedTreatment(if (initParams.isUnderAge) 1 else 0)
                } else {
                    setTagForUnderAgeOfConsent(if (initParams.isUnderAge) 1 else 0)
                }
            }
            .build().also {
                MobileAds.setRequestConfiguration(it)
            }

        // doInit is handed to FbBidderTokenThread as its runnable, so SDK initialization starts
        // only when that thread runs it; the thread gets the application context.
        getFbBidderToken(activity) {
            doInit(activity, listener)
        }
    }

    private fun getFbBidderToken(context: Context, runnable: Runnable?) {
        FbBidderTokenThread(context.applicationContext, runnable).start()
    }

    private fun doInit(activity: Activity, listener: OnSdkInitCompleteListener?) {
        val appLovinSdk = AppLovinSdk.getInstance(activity)
        // The creative debugger is switched off on every init, so a setDebugMode call made before
        // this point is undone.
        appLovinSdk.settings.setCreativeDebuggerEnabled(false)

        // Reads back the configuration written in init only for logging; an empty rating is logged
        // by name as unspecified.
        val maxAdContentRatingStr = MobileAds.getRequestConfiguration().maxAdContentRating
        val maxAdContentRating = if (TextUtils.isEmpty(maxAdContentRatingStr)) {
            "MAX_AD_CONTENT_RATING_UNSPECIFIED"
        } else {
            maxAdContentRatingStr
        }
        LogUtils.d("MaxAdContentRating = $maxAdContentRating")
        // Logs the constant name when the tag is unspecified, otherwise true or false for whether
        // it equals the TRUE value.
        LogUtils
            .d(
                "TagForChildDirectedTreatment = " + if (MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED) {
                    "TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED"
                } else {
                    MobileAds.getRequestConfiguration()
                        .getTagForChildDirectedTreatment() == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                }
            )
        LogUtils
            .d(
                "TagForUnderAgeOfContent = " + if (MobileAds.getRequestConfiguration().tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED) {
                    "TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED"
                } else {
                    MobileAds.getRequestConfiguration()
                        .tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
                }
            )
        // Everything inside this listener, including the privacy replay, runs only after Mobile
        // Ads reports completion, while the lifecycle registration below runs right away.
        MobileAds.initialize(activity) {
            LogUtils.d("admob init complete = ${it.adapterStatusMap}")
            // Re-applies consent and age values that callers set earlier so adapters that have now
            // initialized receive them; -1 means the setter never ran and nothing is replayed.
            if (gdprConsent != -1) {
                setPrivacyConsent(activity, gdprConsent == 1)
            }
            if (isUnderAge != -1) {
                setIsAgeRestrictedUser(activity, isUnderAge == 1)
            }

            UserAdValueManager.fetchUserAdValue(activity, this, "admob", null)

            // The ad config request starts from a worker thread, and the init listener is told
            // only from its callback. onCompleted therefore waits for the config result and
            // carries the ADMOB condition and result groups read after it.
            ThreadHelper.postWorkThread {
                UserAdConfigManager.getAdConfig(activity, object : OnSingleCallback<Int> {
                    override fun callback(data: Int?) {
                        LogUtils.d("Admob init callback => $data")
                        // listener is nullable; when it is null completion goes unreported, but
                        // preloading still starts.
                        listener?.onCompleted(
                            InitResult(
                                Mediation.ADMOB,
                                UserAdConfigManager.getConditionGroup(Mediation.ADMOB),
                                UserAdConfigManager.getResultGroup(Mediation.ADMOB)
                            )
                        )
                        // Uses the unit ids stored by init; preloading is set up only after the
                        // config callback.
                        AdPreloadingManager.init(
                            activity,
                            mediationControlResult?.interstitialUnitId,
                            mediationControlResult?.rewardUnitId
                        )
                        // Called last in the callback, after the listener and preloading set-up.
                        AnrUtils.monitorAdInitDone()
                    }
                })
            }
            // Runs in the Mobile Ads completion callback without waiting for the config request on
            // the worker thread.
            DefaultAdManager.init(activity)
        }

        mGameActivityComponentName = activity.componentName
        // Registered on the application so it sees every activity; only resume and pause do
        // anything, and only for the game activity.
        activity.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            // When preloading is open it alone handles the game activity's resume and the
            // per-format managers are skipped; otherwise rewarded is notified before interstitial.
            override fun onActivityResumed(activity: Activity) {
                if (activity.componentName == mGameActivityComponentName) {
                    if (AdPreloadingManager.isPreloadIsOpen()) {
                        AdPreloadingManager.handleGameActivityOnResume()
                        return
                    }
                    mRewardedAdManager.handleGameActivityOnResume()
                    mInterstitialAdManager.handleGameActivityOnResume()
                }
            }

            // Mirrors resume: preloading takes over entirely when open, otherwise both per-format
            // managers get the pause.
            override fun onActivityPaused(activity: Activity) {
                if (activity.componentName == mGameActivityComponentName) {
                    if (AdPreloadingManager.isPreloadIsOpen()) {
                        AdPreloadingManager.handleGameActivityOnPause()
                        return
                    }
                    mRewardedAdManager.handleGameActivityOnPause()
                    mInterstitialAdManager.handleGameActivityOnPause()
                }
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun enableLog(context: Context, enable: Boolean) {
        LogUtils.setDebug(enable)
    }

    /**
     * Consent goes to AppLovin, LevelPlay, the shared request creator and Unity metadata every
     * time. MBridge, Moloco and Pangle get it only when their adapter library is present; absent
     * ones are skipped with a log.
     */
    override fun setPrivacyConsent(ctx: Context, consent: Boolean) {
        LogUtils.d("setPrivacyConsent: $consent")
        // The application context is used for the metadata and MBridge calls.
        val context = ctx.applicationContext
        AppLovinPrivacySettings.setHasUserConsent(consent)
        LevelPlay.setConsent(consent)
        AdRequestCreator.setConsentGdpr(consent)
        MetaData(context).apply {
            set("gdpr.consent", consent)
            commit()
        }
        if (MediationAdapterLibConfig.checkAdapterLibExist(
                Mediation.ADMOB,
                MediationAdapterLibConfig.AdChannel.MTG
            )
        ) {
            MBridgeSDKFactory.getMBridgeSDK()
                .setConsentStatus(context, if (consent) 1 else 0)
        } else {
            LogUtils.d("setPrivacyConsent,ignore admob-mtg")
        }
        if (MediationAdapterLibConfig.checkAdapterLibExist(
                Mediation.ADMOB,
                MediationAdapterLibConfig.AdChannel.Moloco
            )
        ) {
            // Moloco gets the consent plus the stored age flag for both age fields; when
            // isUnderAge is -1 or 0, both are false.
            MolocoPrivacy.setPrivacy(
                MolocoPrivacy.PrivacySettings(
                    consent,
                    isUnderAge == 1,
                    isUnderAge == 1
                )
            )
        } else {
            LogUtils.d("setPrivacyConsent,ignore admob-moloco")
        }
        if (MediationAdapterLibConfig.checkAdapterLibExist(
                Mediation.ADMOB,
                MediationAdapterLibConfig.AdChannel.Pangle
            )
        ) {
            PangleMediationAdapter.setPAConsent(if (consent) 1 else 0)
        } else {
            LogUtils.d("setPrivacyConsent,ignore admob-pangle")
        }
        // Saved after all SDK calls; setIsAgeRestrictedUser reads it for Moloco, and doInit
        // replays it after initialization.
        gdprConsent = if (consent) 1 else 0
    }

    /**
     * Applies the age flag to Unity metadata, LevelPlay and Vungle, then to MBridge and Moloco
     * when present, and finally recomputes do-not-sell. For example, underAge true writes false to
     * both metadata keys, CCPA status false and COPPA status true.
     */
    override fun setIsAgeRestrictedUser(context: Context, underAge: Boolean) {
        LogUtils.d("setIsAgeRestrictedUser: $underAge")
        // Two separate MetaData objects each commit one key, and both hold the inverse of
        // underAge.
        MetaData(context).apply {
            set("privacy.useroveragelimit", !underAge)
            commit()
        }
        MetaData(context).apply {
            set("privacy.consent", !underAge)
            commit()
        }
        LevelPlay.setMetaData("is_child_directed", underAge.toString())
        VunglePrivacySettings.setCCPAStatus(!underAge)
        VunglePrivacySettings.setCOPPAStatus(underAge)
        if (MediationAdapterLibConfig.checkAdapterLibExist(
                Mediation.ADMOB,
                MediationAdapterLibConfig.AdChannel.MTG
            )
        ) {
            MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, underAge)
        } else {
            LogUtils.d("setIsAgeRestrictedUser,ignore admob-mtg")
        }
        if (MediationAdapterLibConfig.checkAdapterLibExist(
                Mediation.ADMOB,
                MediationAdapterLibConfig.AdChannel.Moloco
            )
        ) {
            // Consent comes from the stored gdprConsent, so if setPrivacyConsent has not run yet
            // (-1), Moloco is told false.
            MolocoPrivacy.setPrivacy(
                MolocoPrivacy.PrivacySettings(
                    (gdprConsent == 1),
                    underAge,
                    underAge
                )
            )
        } else {
            LogUtils.d("setIsAgeRestrictedUser,ignore admob-moloco")
        }
        // Do-not-sell depends on age as well as stored opt-out choices, so it is recomputed on
        // each age update.
        setDoNotSell(context, underAge)
        // Saved last so that setPrivacyConsent and the post-init replay see the latest age value.
        isUnderAge = if (underAge) 1 else 0
    }

    private fun setDoNotSell(context: Context, underAge: Boolean) {
        // True if any of the three sources asks for it. For example, underAge false with an
        // opted-out user gives true; only all three false gives false.
        val doNotSell = underAge || UserPrivacyManager.isOptOut(context) || UserPrivacyManager.isDoNotSell(context)
        LogUtils.d("setDoNotSell: $doNotSell")
        AppLovinPrivacySettings.setDoNotSell(doNotSell)
        LevelPlay.setMetaData("do_not_sell", doNotSell.toString())
    }

    /**
     * A null or empty id leaves the configuration unchanged; otherwise the test device list is
     * replaced by this single id.
     */
    override fun setTestDeviceId(testDeviceId: String?) {
        if (!testDeviceId.isNullOrEmpty()) {
            LogUtils.e("添加测试设备id = $testDeviceId")
            // Keeps the content rating and child/under-age tags set in init.
            val configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTestDeviceIds(listOf(testDeviceId))
                .build()
            MobileAds.setRequestConfiguration(configuration)
        }
    }

    /**
     * Preloading answers for all unit ids when open. Otherwise the interstitial manager answers if
     * it owns the id, then the rewarded manager; an id owned by neither returns 2.
     */
    override fun getAdLoadedStatus(adUnitId: String?): Int {
        if (AdPreloadingManager.isPreloadIsOpen())
            return AdPreloadingManager.getAdLoadedStatus(adUnitId)
        if (mInterstitialAdManager.isInterstitialAdUnitId(adUnitId)) {
            return mInterstitialAdManager.getAdLoadedStatus(adUnitId)
        }
        return if (mRewardedAdManager.isRewardedAdUnitId(adUnitId)) {
            mRewardedAdManager.getAdLoadedStatus(adUnitId)
        } else 2
    }

    /**
     * adType 1 is interstitial and 2 rewarded. Preloading is checked only for the given type, and
     * any other type returns 2.
     */
    override fun getAdLoadedStatus(context: Context, adUnitId: String?, adType: Int): Int {
        if (AdPreloadingManager.isPreloadIsOpen(adType))
            return AdPreloadingManager.getAdLoadedStatus(context, adUnitId, adType)
        return when (adType) {
            1 -> mInterstitialAdManager.getAdLoadedStatus(adUnitId)
            2 -> mRewardedAdManager.getAdLoadedStatus(adUnitId)
            else -> 2
        }
    }

    override fun setBannerAdListener(adListener: OnAdListener?) {
        mBannerAdManager.setBannerAdListener(adListener)
    }

    /**
     * A null listener is ignored, so earlier listeners stay set. A non-null one goes to all three
     * managers and to preloading, so paid events come from whichever path shows the ad.
     */
    override fun setOnPaidEventListener(onAdPaidEventListener: OnAdPaidEventListener?) {
        onAdPaidEventListener?.let {
            mInterstitialAdManager.setOnPaidEventListener(it)
            mRewardedAdManager.setOnPaidEventListener(it)
            mBannerAdManager.setOnPaidEventListener(it)
            AdPreloadingManager.setOnPaidEventListener(it)
        }
    }

    override fun showBannerAd(
        activity: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        adPosition: Int,
    ) {
        // Posting means the banner is handled after this call returns, on the main thread.
        mHandler.post {
            mBannerAdManager.showBannerAd(activity, adUnitId, adSize, adPosition)
        }
    }

    override fun showBannerAd(
        activity: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        x: Int,
        y: Int
    ) {
        mHandler.post {
            mBannerAdManager.showBannerAd(activity, adUnitId, adSize, x, y)
        }
    }

    /**
     * Also posted, so a hide queued after a show on the same handler runs after that show.
     */
    override fun hideBannerAd(adUnitId: String?) {
        mHandler.post {
            mBannerAdManager.hideBannerAd(adUnitId)
        }
    }

    override fun hideAllBannerAd() {
        mHandler.post {
            mBannerAdManager.hideAllBannerAd()
        }
    }

    /**
     * Registered on both paths because isPreloadIsOpen(1) decides at each call which one loads and
     * shows.
     */
    override fun setInterstitialAdListener(loadListener: OnInterstitialAdListener) {
        mInterstitialAdManager.setInterstitialAdListener(loadListener)
        AdPreloadingManager.setInterstitialAdListener(loadListener)
    }

    /**
     * Returns at once; the choice between preloading and the interstitial manager is made when the
     * posted block runs.
     */
    override fun loadInterstitialAd(context: Context, adUnitIds: List<String>?) {
        LogUtils.e("loadInterstitialAd")
        mHandler.post {
            if (AdPreloadingManager.isPreloadIsOpen(1)) {
                AdPreloadingManager.loadInterstitialAd(context, adUnitIds)
                return@post
            }
            mInterstitialAdManager.loadInterstitialAd(context, adUnitIds)
        }
    }

    /**
     * Same per-call switch as loading, so a show goes to preloading only if preloading is open for
     * type 1 when the block runs.
     */
    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        mHandler.post {
            if (AdPreloadingManager.isPreloadIsOpen(1)) {
                AdPreloadingManager.showInterstitialAd(activity, adUnitId)
                return@post
            }
            mInterstitialAdManager.showInterstitialAd(activity, adUnitId)
        }
    }

    /**
     * Not posted: runs on the caller's thread and reads whichever path is open for type 1 at call
     * time.
     */
    override fun getLoadedInterstitialAdList(context: Context): List<String> {
        return if (AdPreloadingManager.isPreloadIsOpen(1))
            AdPreloadingManager.getLoadedInterstitialAdList(context)
        else
            mInterstitialAdManager.getLoadedInterstitialAdList(context)
    }

    /**
     * Given to both paths to match the type-2 switch in loadRewardedAd and showRewardedAd.
     */
    override fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        mRewardedAdManager.setRewardedAdLoadListener(loadListener)
        AdPreloadingManager.setRewardedAdLoadListener(loadListener)
    }

    override fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        mRewardedAdManager.setRewardedAdShowListener(showListener)
        AdPreloadingManager.setRewardedAdShowListener(showListener)
    }

    /**
     * Same posted switch as interstitials, but keyed on type 2.
     */
    override fun loadRewardedAd(context: Context, adUnitIds: List<String>?) {
        LogUtils.e("loadRewardedAd")
        mHandler.post {
            if (AdPreloadingManager.isPreloadIsOpen(2)) {
                AdPreloadingManager.loadRewardedAd(context, adUnitIds)
                return@post
            }
            mRewardedAdManager.loadRewardedAd(context, adUnitIds)
        }
    }

    override fun showRewardedAd(activity: Activity, adUnitId: String?) {
        mHandler.post {
            if (AdPreloadingManager.isPreloadIsOpen(2)) {
                AdPreloadingManager.showRewardedAd(activity, adUnitId)
                return@post
            }
            mRewardedAdManager.showRewardedAd(activity, adUnitId)
        }
    }

    /**
     * Not posted, like the interstitial list; it reads the path open for type 2 at call time.
     */
    override fun getLoadedRewardedAdList(context: Context): List<String> {
        return if (AdPreloadingManager.isPreloadIsOpen(2))
            AdPreloadingManager.getLoadedRewardedAdList(context)
        else
            mRewardedAdManager.getLoadedRewardedAdList(context)
    }

    /**
     * Requests ad segments for the current SDK account and caches the JSON under
     * ADMOB_SEGMENTS_CONFIG_KEY; a blank account id skips the request.
     */
    override fun asyncUpdateUserAdsTags(context: Context) {
        val accountId = DeviceInfoManager.getSdkAccountId()
        if (accountId.isBlank()) {
            LogUtils.d("Admob platform asyncUpdateUserAdsTags, account is null.")
            return
        }
        LogUtils.d("Admob platform asyncUpdateUserAdsTags")
        ApiRequestManager.getAdsSegments(context, accountId, Mediation.ADMOB.label, object :
            RequestCallback {
            // A null body leaves the earlier cache as it was; errors while storing are caught and
            // only logged.
            override fun onSuccess(data: JSONObject?) {
                try {
                    data?.let {
                        SpUtils.putString(context, ADMOB_SEGMENTS_CONFIG_KEY, it.toString())
                    }
                } catch (e: Exception) {
                    LogUtils.e("request ads segments success, but exception: ${e.message}")
                }
            }

            override fun onFailure(code: Int, msg: String) {
                LogUtils.e("request ads segments failed. code: $code, msg: $msg")
                // Only code 200000 clears the cached segments; any other failure keeps the last
                // stored value.
                if (200000 == code) {
                    SpUtils.remove(context, ADMOB_SEGMENTS_CONFIG_KEY)
                }
            }
        })
    }

    /**
     * doInit turns the debugger off again, so this lasts only if it runs after init.
     */
    override fun setDebugMode(context: Context) {
        AppLovinSdk.getInstance(context).settings.setCreativeDebuggerEnabled(true)
    }

    /**
     * Registers the id from zzf.zzF as the only test device before opening the ad inspector, which
     * replaces any id set earlier.
     */
    override fun openTestSuite(context: Context) {
        // test device id
        setTestDeviceId(zzf.zzF(context));
        // Builds an empty request only to log whether the device is now treated as a test device.
        LogUtils.d("Admob openTestSuite, isTestDevice = ${AdRequest.Builder().build().isTestDevice(context)}")
        MobileAds.openAdInspector(context) { error ->
            // Error will be non-null if ad inspector closed due to an error.
            LogUtils.e("Admob openTestSuite failed, ${error.toString()}")
        }
    }

    /**
     * Runs the protocol's default fetchAd first, then loads an interstitial on the UI thread with
     * a new request from AdRequestCreator; the load result is passed to callback through
     * FetchAdLoadCallback.
     */
    override fun fetchAd(context: Context, adUnitId: String, callback: OnCallback<Any>?) {
        super.fetchAd(context, adUnitId, callback)
        ThreadHelper.postUIThread {
            InterstitialAd.load(context, adUnitId, AdRequestCreator.createAdRequest(context).build(),
                FetchAdLoadCallback(callback)
            )
        }
    }

    override fun enableRewardPreloading(activity: Activity) {
       // Type 2 matches the isPreloadIsOpen(2) checks used by the rewarded calls.
       AdPreloadingManager.enablePreloading(activity, 2)
    }

    override fun enableInterstitialPreloading(activity: Activity) {
        // Type 1 matches the isPreloadIsOpen(1) checks used by the interstitial calls.
        AdPreloadingManager.enablePreloading(activity, 1)
    }

}
