/*
 * Adapts the LevelPlay (IronSource) mediation SDK to the AdsManagerProtocol interface, so the rest
 * of the ad layer can drive it the same way it drives other mediations. init has to run first: it
 * checks the app key, registers lifecycle callbacks, attaches the rewarded, interstitial and
 * impression listeners, and writes privacy metadata before starting IronSource. Load and show
 * calls refresh the IronSource user id and then hand off to the banner, interstitial or rewarded
 * manager, which share state with the listeners wired in init. Consent, age and do-not-sell
 * settings are all passed as IronSource metadata strings, and user segments come from a server
 * request.
 */
package com.wellevex.ad.platform.levelplay

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceSegment
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.ironsource.mediationsdk.sdk.InitializationListener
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
import com.wellevex.ad.log.DeviceInfoManager
import com.wellevex.ad.net.ApiRequestManager
import com.wellevex.ad.net.RequestCallback
import com.wellevex.ad.platform.levelplay.listener.OnLevelPlayImpressionDataListener
import com.wellevex.ad.platform.levelplay.manager.banner.BannerAdManager
import com.wellevex.ad.platform.levelplay.manager.interstitial.InterstitialAdManager
import com.wellevex.ad.platform.levelplay.manager.rewarded.RewardedAdManager
import com.wellevex.ad.platform.levelplay.utils.LevelPlayActivityLifecycleCallbackImpl
import com.wellevex.ad.platform.protocol.AdsManagerProtocol
import com.wellevex.ad.platform.protocol.UserAdConfigManager
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class LevelPlayAdsManager : AdsManagerProtocol {

    /**
     * Receives IronSource impression data; setOnPaidEventListener forwards the caller's paid-event
     * listener into this same instance.
     */
    private val impressionDataListener = OnLevelPlayImpressionDataListener()

    private val bannerAdManager = BannerAdManager()
    private val interstitialAdManager = InterstitialAdManager()
    private val rewardedAdManager = RewardedAdManager()

    /**
     * Holds the last id passed to IronSource.setUserId, so repeated calls with the same id do
     * nothing; it stays null until a non-blank id arrives.
     */
    private var lastUserId: String? = null

    override fun fetchAd(
        context: Context,
        adUnitId: String,
        callback: OnCallback<Any>?
    ) {
        super.fetchAd(context, adUnitId, callback)
    }

    override fun startAdPreloading(
        activity: Activity,
        bannerAdUnitIds: Array<out String>,
        nativeAdUnitIds: Array<out String>
    ) {
        super.startAdPreloading(activity, bannerAdUnitIds, nativeAdUnitIds)
    }

    override fun init(
        activity: Activity,
        initParams: InitParams,
        mediationControlResult: MediationControlResult,
        listener: OnSdkInitCompleteListener
    ) {
        // A null or blank key stops init before anything is registered, and the completion
        // listener is then never called.
        val appKey = mediationControlResult.appKey

        if (appKey.isNullOrBlank()) {
            LogUtils.e("Init LevelPlay error, the appKey is null or blank.")
            return
        }

        // Tells the Google Mobile Ads SDK not to initialise its own mediation adapters.
        MobileAds.disableMediationAdapterInitialization(activity)

        // Registers a new callback object on every init call; it gets the launching activity's
        // component name and the interstitial and rewarded managers.
        activity.application.registerActivityLifecycleCallbacks(
            LevelPlayActivityLifecycleCallbackImpl(
                activity.componentName,
                interstitialAdManager,
                rewardedAdManager
            )
        )

        // Both listeners are attached before IronSource.init is called.
        IronSource.setLevelPlayRewardedVideoListener(rewardedAdManager.getRewardedVideoListener())
        IronSource.setLevelPlayInterstitialListener(interstitialAdManager.getInterstitialListener())

        IronSource.addImpressionDataListener(impressionDataListener)

        // Only the exact strings "G", "PG", "T" and "MA" map to an AdMob rating; any other value,
        // such as "g", sets no metadata.
        initParams?.maxAdContentRating?.let {
            when (it) {
                "G" -> IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_G")
                "PG" -> IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_PG")
                "T" -> IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_T")
                "MA" -> IronSource.setMetaData("AdMob_MaxContentRating", "MAX_AD_CONTENT_RATING_MA")
            }
        }

        //设置是否年龄限制
        initParams?.let {
            // Runs before IronSource.init, so the age and do-not-sell metadata are already set
            // when the SDK starts.
            setIsAgeRestrictedUser(activity, it.isUnderAge)
        }

        // Only rewarded video, interstitial and banner units are initialised.
        IronSource.init(
            activity,
            appKey,
            InitializationListener {
                // The condition and result groups are read from UserAdConfigManager when init
                // completes, not when init was called.
                listener.onCompleted(
                    InitResult(
                        Mediation.LEVEL_PLAY,
                        UserAdConfigManager.getConditionGroup(Mediation.LEVEL_PLAY),
                        UserAdConfigManager.getResultGroup(Mediation.LEVEL_PLAY)
                    )
                )
                // The config fetch and the ANR init-done marker run on a worker thread, while
                // DefaultAdManager.init runs on the callback's own thread right after posting.
                ThreadHelper.postWorkThread {
                    UserAdConfigManager.getAdConfig(activity)
                    AnrUtils.monitorAdInitDone()
                }
                DefaultAdManager.init(activity)
            },
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.BANNER
        )
    }

    /**
     * One flag switches both this library's logging and the IronSource adapter debug output.
     */
    override fun enableLog(context: Context, enable: Boolean) {
        LogUtils.setDebug(enable)
        IronSource.setAdaptersDebug(enable)
    }

    private fun setUserId(userId: String?) {
        // Blank or null ids are ignored and lastUserId keeps its old value; sending "abc" twice
        // calls IronSource only once.
        if (!userId.isNullOrBlank() && userId != lastUserId) {
            lastUserId = userId
            IronSource.setUserId(userId)
            LogUtils.e("setUserId = $userId")
        }
    }

    override fun setPrivacyConsent(ctx: Context, consent: Boolean) {
        IronSource.setConsent(consent)
        // AdMob_TFUA is the inverse of consent: consent true writes "false".
        IronSource.setMetaData("AdMob_TFUA", if (consent) "false" else "true")
    }

    override fun setIsAgeRestrictedUser(context: Context, underAge: Boolean) {
        // Every key below receives the same "true" or "false" string.
        val underAgeValue = underAge.toString()
        IronSource.setMetaData("is_child_directed", underAgeValue)
        IronSource.setMetaData("is_deviceid_optout", underAgeValue)
        IronSource.setMetaData("Google_Family_Self_Certified_SDKS", underAgeValue)
        IronSource.setMetaData("AppLovin_AgeRestrictedUser", underAgeValue)

        IronSource.setMetaData("AdMob_TFCD", underAgeValue)
        IronSource.setMetaData("Vungle_coppa", underAgeValue)
        IronSource.setMetaData("UnityAds_coppa", underAgeValue)

        // This key is written only when underAge is true, so a later call with false leaves any
        // earlier value in place.
        if (underAge) {
            IronSource.setMetaData("META_Mixed_Audience", underAgeValue)
        }

        // Each network-specific COPPA key is written only if that network's LevelPlay adapter
        // library is present; otherwise the call is only logged.
        if (MediationAdapterLibConfig.checkAdapterLibExist(Mediation.LEVEL_PLAY, MediationAdapterLibConfig.AdChannel.BidMachine)) {
            IronSource.setMetaData("BidMachine_COPPA", underAgeValue)
        }else {
            LogUtils.d("setIsAgeRestrictedUser,ignore ulp-bidmachine")
        }

        if (MediationAdapterLibConfig.checkAdapterLibExist(Mediation.LEVEL_PLAY, MediationAdapterLibConfig.AdChannel.Inmobi)) {
            IronSource.setMetaData("InMobi_AgeRestricted", underAgeValue)
        }else {
            LogUtils.d("setIsAgeRestrictedUser,ignore ulp-inmobi")
        }

        if (MediationAdapterLibConfig.checkAdapterLibExist(Mediation.LEVEL_PLAY, MediationAdapterLibConfig.AdChannel.MTG)) {
            IronSource.setMetaData("Mintegral_COPPA", underAgeValue)
        }else {
            LogUtils.d("setIsAgeRestrictedUser,ignore ulp-mtg")
        }

        if (MediationAdapterLibConfig.checkAdapterLibExist(Mediation.LEVEL_PLAY, MediationAdapterLibConfig.AdChannel.Moloco)) {
            IronSource.setMetaData("Moloco_COPPA", underAgeValue)
        }else {
            LogUtils.d("setIsAgeRestrictedUser,ignore ulp-moloco")
        }

        // Each age update also recomputes do_not_sell.
        setDoNotSell(context,underAge)
    }

    private fun setDoNotSell(context:Context, underAge: Boolean){
        // Opt-out or do-not-sell forces the flag to true, so underAge false with isDoNotSell true
        // still writes "true".
        var setDoNotSell = underAge
        if (UserPrivacyManager.isOptOut(context) || UserPrivacyManager.isDoNotSell(context)){
            setDoNotSell = true
        }

        LogUtils.d("setDoNotSell: $setDoNotSell")
        IronSource.setMetaData("do_not_sell", setDoNotSell.toString())
    }

    override fun setBannerAdListener(adListener: OnAdListener?) {
        bannerAdManager.setBannerAdListener(adListener)
    }

    override fun setOnPaidEventListener(onAdPaidEventListener: OnAdPaidEventListener?) {
        impressionDataListener.setOnAdPaidEventListener(onAdPaidEventListener)
    }

    override fun showBannerAd(
        activity: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        adPosition: Int
    ) {
        // A null activity is dropped silently, and no banner is shown.
        if (activity == null) {
            return
        }
        // The account id is pushed to IronSource before each show, so an id that becomes available
        // after init is still picked up.
        setUserId(DeviceInfoManager.getSdkAccountId())
        bannerAdManager.showBannerAd(activity, adUnitId, adSize, adPosition)
    }

    override fun showBannerAd(
        activity: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        posX: Int,
        posY: Int
    ) {
        if (activity == null) {
            return
        }
        setUserId(DeviceInfoManager.getSdkAccountId())
        bannerAdManager.showBannerAd(activity, adUnitId, adSize, posX, posY)
    }

    override fun hideBannerAd(adUnitId: String?) {
        bannerAdManager.hideBannerAd(adUnitId)
    }

    override fun hideAllBannerAd() {
        bannerAdManager.hideAllBannerAd()
    }

    // adType 1: interstitial, 2: rewarded; returns 1 when loaded, otherwise 2
    override fun getAdLoadedStatus(context: Context, adUnitId: String?, adType: Int): Int {
        // adUnitId is ignored because readiness is global per format; adType 2 with a rewarded
        // video available gives 1, and adType 3 gives 2.
        return when (adType) {
            1 -> {
                if (IronSource.isInterstitialReady()) {
                    1
                } else {
                    2
                }
            }

            2 -> {
                if (IronSource.isRewardedVideoAvailable()) {
                    1
                } else {
                    2
                }
            }

            else -> 2
        }
    }

    override fun getAdLoadedStatus(adUnitId: String?): Int {
        // Always reports 2, meaning not loaded.
        return 2
    }

    override fun setInterstitialAdListener(listener: OnInterstitialAdListener) {
        interstitialAdManager.setAdListener(listener)
    }

    override fun loadInterstitialAd(context: Context, adUnitIds: List<String?>?) {
        setUserId(DeviceInfoManager.getSdkAccountId())
        // The given ad unit ids are not passed on; the manager loads without them.
        interstitialAdManager.loadAd()
    }

    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        setUserId(DeviceInfoManager.getSdkAccountId())
        interstitialAdManager.showAd(activity)
    }

    override fun getLoadedInterstitialAdList(context: Context): List<String> {
        // Returns a new empty list on every call.
        return arrayListOf()
    }

    override fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        rewardedAdManager.setAdLoadListener(loadListener)
    }

    override fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        rewardedAdManager.setAdShowListener(showListener)
    }

    override fun loadRewardedAd(context: Context, adUnitIds: List<String?>?) {
        setUserId(DeviceInfoManager.getSdkAccountId())
        rewardedAdManager.loadRewardedAd()
    }

    override fun showRewardedAd(activity: Activity, adUnitId: String?) {
        setUserId(DeviceInfoManager.getSdkAccountId())
        rewardedAdManager.showRewardedAd(activity)
    }

    override fun getLoadedRewardedAdList(context: Context): List<String> {
        return arrayListOf()
    }

    override fun asyncUpdateUserAdsTags(context: Context) {
        // A blank account id skips the request, so no segment is set.
        val deviceAccountId = DeviceInfoManager.getSdkAccountId()
        if (deviceAccountId.isBlank()) {
            LogUtils.d("LevelPlay platform asyncUpdateUserAdsTags, account is null.")
            return
        }
        LogUtils.d("LevelPlay platform asyncUpdateUserAdsTags")
        ApiRequestManager.getAdsSegments(
            context,
            deviceAccountId,
            Mediation.LEVEL_PLAY.label,
            object : RequestCallback {
                override fun onSuccess(data: JSONObject?) {
                    if (data == null) {
                        return
                    }
                    val segment = IronSourceSegment()
                    try {
                        // regDays is parsed as a yyyy-MM-dd day at UTC midnight; if the key is
                        // missing, optString yields an empty string, parse throws, the error is
                        // logged and no creation date is set.
                        val spf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        spf.timeZone = TimeZone.getTimeZone("UTC")
                        val regDays = data.optString("regDays")
                        val date = spf.parse(regDays)
                        if (date != null) {
                            segment.setUserCreationDate(date.time)
                        }
                    } catch (e: Exception) {
                        LogUtils.e("request ads segments success, but exception: ${e.message}")
                    }
                    // This is a separate try, so a bad date does not stop the other fields from
                    // being set.
                    try {
                        LogUtils.d("request ads keywords success, data: $data")
                        // optInt gives 0 for absent or non-numeric keys, and only isPaid equal to
                        // 1 marks the user as paying.
                        segment.setAge(data.optInt("userAge"))
                        segment.setLevel(data.optInt("userLevel"))
                        segment.setIAPTotal(data.optInt("iapTotal"))
                        segment.setIsPaying(data.optInt("isPaid") == 1)
                        // keys already mapped to segment fields are skipped; the rest become custom params
                        data.keys().forEach { key ->
                            if ("isPaid" == key || "userAge" == key || "userLevel" == key || "regDays" == key || "userGender" == key || "iapTotal" == key) {
                                return@forEach
                            }
                            val value = data.opt(key)
                            // Remaining values are turned into strings, so 5 becomes "5" and a
                            // nested object becomes its JSON text.
                            val stringValue = value?.toString() ?: ""
                            segment.setCustom(key, stringValue)
                        }
                    } catch (e: Exception) {
                        LogUtils.e("request ads segments success, but exception: ${e.message}")
                    }
                    // The segment is applied even if one of the try blocks failed, carrying
                    // whatever fields were set before the exception.
                    IronSource.setSegment(segment)
                }

                override fun onFailure(code: Int, msg: String) {
                    // On failure the error is only logged; no segment is sent and no retry
                    // happens.
                    LogUtils.e("request ads segments failed. code: $code, msg: $msg")
                }
            }
        )
    }

    /**
     * Test device ids have no effect for this mediation.
     */
    override fun setTestDeviceId(testDeviceId: String?) {
        // nothing
    }

    /**
     * Turns on adapter debug, flags the test suite in metadata and runs IronSource's integration
     * check; InMobi debug logging is set only when its adapter library is present.
     */
    override fun setDebugMode(context: Context) {
        IronSource.setAdaptersDebug(true)
        IronSource.setMetaData("is_test_suite", "enable")
        IntegrationHelper.validateIntegration(context)
        if (MediationAdapterLibConfig.checkAdapterLibExist(Mediation.LEVEL_PLAY, MediationAdapterLibConfig.AdChannel.Inmobi)) {
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
        }
    }

    override fun openTestSuite(context: Context) {
        // Opens the IronSource test suite for the given context.
        IronSource.launchTestSuite(context)
    }

}
