/*
 * Provides one singleton entry point through which the host app configures, starts and drives ads
 * for a single mediation backend. init fetches a MediationControlResult, keeps its unit ids and
 * mediation, and passes control to initMediation, which creates the AdsManagerProtocol, replays
 * settings held in mTempState and starts the manager's own init. Until a manager exists, most
 * setters store their value in mTempState; once it exists they forward to it directly. Load, show
 * and state calls send the stored unit ids to the manager, and do nothing or return a fallback
 * when there is no manager. Consent, privacy, logging switches and fallback ads go to separate
 * helpers that work without the manager.
 */
package com.wellevex.ad

import android.app.Activity
import android.content.Context
import com.wellevex.ad.bean.InitParams
import com.wellevex.ad.bean.InitResult
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.bean.MediationControlResult
import com.wellevex.ad.config.AdConfig
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.ad.custom.DefaultAdManager
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.listener.OnSdkInitCompleteListener
import com.wellevex.ad.listener.OnShowConsentResultListener
import com.wellevex.ad.listener.impl.OnAdListenerImpl
import com.wellevex.ad.listener.impl.OnAdPaidEventListenerImpl
import com.wellevex.ad.listener.impl.OnDefaultAdPaidEventListenerImpl
import com.wellevex.ad.listener.impl.OnDefaultInterstitialAdShowListenerImpl
import com.wellevex.ad.listener.impl.OnDefaultRewardedAdShowListenerImpl
import com.wellevex.ad.listener.impl.OnInterstitialAdListenerImpl
import com.wellevex.ad.listener.impl.OnRewardedAdLoadListenerImpl
import com.wellevex.ad.listener.impl.OnRewardedAdShowListenerImpl
import com.wellevex.ad.listener.impl.OnSdkInitCompleteListenerImpl
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.applovin.ApplovinEventManager
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.protocol.AdMediationControl
import com.wellevex.ad.platform.protocol.AdsManagerProtocol
import com.wellevex.ad.platform.protocol.AdsManagerProtocolFactory
import com.wellevex.ad.platform.protocol.TempSdkState
import com.wellevex.ad.platform.protocol.UMPManager
import com.wellevex.ad.platform.protocol.UserAdConfigManager
import com.wellevex.ad.utils.ApiEnvUtils
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import java.io.IOException
import kotlin.collections.listOf
import kotlin.jvm.JvmStatic

object WellevexAdSdk {
    /**
     * Created once in initMediation; whether it is null decides whether setters forward or buffer,
     * and whether a later init is ignored.
     */
    private var mAdsManager: AdsManagerProtocol? = null
    private var mediation: Mediation? = null
    /**
     * Holds values set before initialisation; initMediation hands it the new manager through
     * handleTempSdkState.
     */
    private val mTempState = TempSdkState()
    /**
     * These ids are overwritten each time a control result arrives in init, before the config
     * check, so they are set even when that init then fails.
     */
    private var rewardUnitId: String = ""
    private var interstitialUnitId: String = ""
    private var bannerUnitId: String = ""
    /**
     * Both flags are written only by the interceptor in initMediation and read only by
     * trackEventWithApplovin; they stay false until the interceptor runs.
     */
    private var isInitCompleted = false
    private var isApplovinDisabled = false


    @JvmStatic
    fun getInstance(): WellevexAdSdk {
        // Returns the object itself, so Java callers can reach this same singleton in an instance
        // style.
        return this
    }

    /**
     * 设置环境
     */
    fun setApiEnv(env: Int) {
        ApiEnvUtils.setApiEnv(env)
        // BI tracking receives true for every env value except 3: setApiEnv(1) passes true,
        // setApiEnv(3) passes false.
        BILogTrack.setBIEnv(env != 3)
    }

    /**
     * 设置测试设备ID,用于预览广告
     */
    fun setTestDeviceId(testDeviceId: String?) {
        // With no manager yet, the id is kept in mTempState and applied when initMediation calls
        // handleTempSdkState.
        mAdsManager?.setTestDeviceId(testDeviceId) ?: mTempState.apply { this.testDeviceId = testDeviceId }
    }

    /**
     * 开启日志
     */
    fun enableLog(context: Context, enable: Boolean) {
        // The LogUtils debug flag is set at once in both cases; only the manager-side setting is
        // buffered.
        LogUtils.setDebug(enable)
        mAdsManager?.enableLog(context, enable) ?: mTempState.apply { enableLog = enable }
    }

    /**
     * 开启自动预加载
     */
    fun setAutoPreLoadNextAd(enable: Boolean) {
        LogUtils.d("Set enablePreLoadAd -> $enable")
        AdConfig.getInstance().autoPreLoadNextAd = enable
    }

    /**
     * 初始化
     */
    @Throws(IOException::class)
    fun init(context: Activity, initParams: InitParams, listener: OnSdkInitCompleteListener) {
        // These setups run on every init call, including repeated ones, because the duplicate-init
        // check only happens later in initMediation.
        AdConfig.getInstance().init(context)

        LogEventManger.init(context)

        UserAdConfigManager.init(context)
        BILogTrack.log("sdk_requestadinit", BIDataUtils.getInitData(initParams))
        // Used to measure how long the control fetch takes: if the callback runs 350 ms later,
        // sdk_adtrafficconfig is logged with 350.
        val startTime = System.currentTimeMillis()
        AdMediationControl.fetchMediationControlResult(
            context,
            initParams
        ) { mediationControlResult ->
            LogUtils.d("MediationControlResult => $mediationControlResult")

            BIDataUtils.setAdLoadModeConfig(mediationControlResult)
            BILogTrack.log(
                "sdk_adtrafficconfig",
                BIDataUtils.getAdTrafficConfigData(
                    mediationControlResult,
                    System.currentTimeMillis() - startTime
                )
            )


            rewardUnitId = mediationControlResult.rewardUnitId
            interstitialUnitId = mediationControlResult.interstitialUnitId
            bannerUnitId = mediationControlResult.bannerUnitId
            mediation = mediationControlResult.mediation

            // Without init config for the chosen mediation, the listener fails with -123002 and no
            // manager is created, so a later init can retry; a null mediation is reported as
            // ADMOB.
            if (!mediationControlResult.hasMediationInitConfig()) {
                val text =
                    "param error, oneKey miss ${mediation?.label} param"
                LogUtils.e(text)
                // The mediation field is nullable, so ADMOB stands in for the failure report and
                // the group lookups.
                val currentMediation = mediation ?: Mediation.ADMOB
                val impl = OnSdkInitCompleteListenerImpl(
                    context,
                    System.currentTimeMillis(),
                    currentMediation,
                    listener
                )
                val result =
                    InitResult(
                        currentMediation,
                        UserAdConfigManager.getConditionGroup(currentMediation),
                        UserAdConfigManager.getResultGroup(currentMediation)
                    )
                impl.onFailed(result, -123002, text)

                return@fetchMediationControlResult
            }

            // Only reached when the control result carries init config for its mediation.
            initMediation(context, initParams, mediationControlResult, listener)
        }
    }

    private fun initMediation(
        context: Activity,
        initParams: InitParams,
        mediationControlResult: MediationControlResult,
        listener: OnSdkInitCompleteListener
    ) {
        val mediation = mediationControlResult.mediation
        LogUtils.d("Start init mediation => $mediation")

        // Given to OnSdkInitCompleteListenerImpl; whenever it runs, it marks initialisation
        // complete and works out whether AppLovin is disabled for the active mediation.
        val interceptor = { result: InitResult ->
            //记录初始化状态
            isInitCompleted = true
            //检测使用 applovin
            isApplovinDisabled = when (mediation) {
                // The when has no else branch, so adding a Mediation constant requires a branch
                // here.
                Mediation.ADMOB -> UserAdConfigManager.isDisableChannelInAdmob("Applovin")
                Mediation.MAX -> UserAdConfigManager.isDisableChannelInMax("Applovin")
                Mediation.LEVEL_PLAY -> UserAdConfigManager.isDisableChannelInLevelPlay("Applovin")
            }
            LogUtils.d("init mediation successful: $result, isApplovinDisabled = $isApplovinDisabled")
        }


        // This wrapper holds the start timestamp, mediation, caller listener and interceptor; all
        // failure paths below report through it.
        val impl = OnSdkInitCompleteListenerImpl(
            context,
            System.currentTimeMillis(),
            mediation,
            listener,
            interceptor
        )
        // Built only for the failure reports below; it pairs the mediation with its condition and
        // result groups from UserAdConfigManager.
        val result =
            InitResult(
                mediation,
                UserAdConfigManager.getConditionGroup(mediation),
                UserAdConfigManager.getResultGroup(mediation)
            )
        if (checkOSVersionNotSupport(mediation)) {
            LogUtils.e("The current version of Android is too low, not support.")
            impl.onFailed(result, -123000, "low os version, not support")
            return
        }

        // A repeated init returns here silently: its listener is never called and the existing
        // manager stays in place.
        if (mAdsManager != null) {
            LogUtils.d("Had call init")
            return
        }
        // When the config disables this mediation, the listener fails with -123001 and mAdsManager
        // stays null, so a later init reaches this check again.
        if (!UserAdConfigManager.isEnableOpenMediation(mediation)) {
            LogUtils.e("Ad config disable $mediation.")
            impl.onFailed(result, -123001, "disable mediation")
            UserAdConfigManager.getAdConfig(context, 0, null)
            return
        }
        val manager = AdsManagerProtocolFactory.createAdsManager(mediation)
        // Assigned before handleTempSdkState, so setters called from here on go straight to the
        // manager instead of mTempState.
        mAdsManager = manager

        // 设置临时状态
        mTempState.handleTempSdkState(context, manager)

        // BI
        BIDataUtils.setCommonMediation(mediation)

        // The listener wrapper goes to the manager's init; if this safe call yields null, the
        // elvis branch reports failure with -123000.
        mAdsManager?.init(context, initParams, mediationControlResult, impl)
            ?: run {
                LogUtils.e("init $mediation, mAdsManager is null")
                impl.onFailed(
                    result,
                    -123000,
                    "init $mediation, mAdsManager is null"
                )
            }
    }

    /**
     * 设置隐私同意状态
     */
    fun setPrivacyConsent(ctx: Context, consent: Boolean) {
        // Before init the consent value is buffered; handleTempSdkState gets it to the manager
        // later.
        mAdsManager
            ?.setPrivacyConsent(ctx, consent)
            ?: mTempState.apply { privacyConsent = consent }
    }

    /**
     * 设置是否为年龄受限用户
     */
    fun setIsAgeRestrictedUser(ctx: Context, underAge: Boolean) {
        mAdsManager?.setIsAgeRestrictedUser(ctx, underAge) ?: mTempState.apply { this.underAge = underAge }
    }

    /**
     * 设置广告收益事件监听器
     */
    fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        // The caller's listener is wrapped in OnAdPaidEventListenerImpl in both branches, so the
        // manager and the buffer both get the wrapper type.
        mAdsManager?.setOnPaidEventListener(
            OnAdPaidEventListenerImpl(listener)
        ) ?: mTempState.apply { onPaidEventListener = OnAdPaidEventListenerImpl(listener) }
    }

    /**
     * Banner 广告回调
     */
    fun setBannerAdListener(adListener: OnAdListener?) {
        // A null adListener is still wrapped, so the manager or buffer gets a non-null
        // OnAdListenerImpl.
        mAdsManager?.setBannerAdListener(OnAdListenerImpl(adListener))
            ?: mTempState.apply { bannerAdListener = OnAdListenerImpl(adListener) }
    }

    /**
     * 插页广告回调
     */
    fun setInterstitialAdListener(loadListener: OnInterstitialAdListener) {
        mAdsManager?.setInterstitialAdListener(OnInterstitialAdListenerImpl(loadListener))
            ?: mTempState.apply { interstitialAdListener = OnInterstitialAdListenerImpl(loadListener) }
    }

    /**
     * 激励视频广告回调
     */
    fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        mAdsManager?.setRewardedAdLoadListener(OnRewardedAdLoadListenerImpl(loadListener))
            ?: mTempState.apply { rewardedAdLoadListener = OnRewardedAdLoadListenerImpl(loadListener) }
    }

    fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        // Same forward-or-buffer pattern as the load listener above, with a show-specific wrapper.
        mAdsManager?.setRewardedAdShowListener(OnRewardedAdShowListenerImpl(showListener))
            ?: mTempState.apply { rewardedAdShowListener = OnRewardedAdShowListenerImpl(showListener) }
    }

    /**
     * 获取广告配置
     */
    fun getAdConfig(): AdConfig {
        // Returns the shared AdConfig singleton, the same instance the logging switches below
        // change.
        val ac = AdConfig.getInstance()
        return ac
    }
    /**
     * 1.开/关 AppFlyers 记录事件
     */
    fun setEnableAppsFlyerLog(context: Context, enable: Boolean) {
        LogUtils.d("setEnableAppsFlyerLog: $enable")
        // These switches write straight to AdConfig and do not depend on whether a manager exists.
        AdConfig.getInstance().setEnableAppsFlyerLog(context, enable)
    }

    /**
     * 2.开/关 Facebook 记录事件
     */
    fun setEnableFacebookLog(context: Context, enable: Boolean) {
        LogUtils.d("setEnableFacebookLog: $enable")
        AdConfig.getInstance().setEnableFacebookLogEvent(context, enable)
    }

    /**
     * 3.开/关 Firebase 记录事件
     */
    fun setEnableFirebaseLog(context: Context, enable: Boolean) {
        LogUtils.d("setEnableFirebaseLog: $enable")
        AdConfig.getInstance().setEnableFirebaseLogEvent(context, enable)
    }

    /**
     * 4.开/关 AdImpression 收益值上报
     */
    fun setEnableAdImpressionLog(context: Context, enable: Boolean) {
        LogUtils.d("setEnableAdImpression: $enable")
        AdConfig.getInstance().setEnableAdImpressionLogEvent(context, enable)
    }

    /**
     * 请求用户同意信息
     */
    fun requestConsentInfo(
        activity: Activity,
         underAge: Boolean,
        listener: OnShowConsentResultListener
    ) {
        // Consent calls go to the UMPManager singleton and do not depend on whether init has run.
        UMPManager.getInstance().requestConsentInfo(activity, underAge, listener)
    }

    fun representConsentForm(activity: Activity, listener: OnShowConsentResultListener) {
        UMPManager.getInstance().representConsentForm(activity, listener)

    }

    fun getConsentStatus(activity: Activity): Int {
        return UMPManager.getInstance().getConsentStatus(activity)
    }

    fun resetUMP(activity: Activity) {
        UMPManager.getInstance().resetUMP(activity)
    }

    /**
     * 设置 UMP 调试模式
     */
    fun setUmpDebugMode(deviceHashedId: String) {
        UMPManager.getInstance().setUmpDebugMode(deviceHashedId)
    }

    /**
     * 更新用户广告标签
     */
    fun asyncUpdateUserAdsTags(context: Context) {
        // Before init only the fact of the call is recorded as a flag; the context passed now is
        // not kept.
        mAdsManager?.asyncUpdateUserAdsTags(context)
            ?: mTempState.apply { callAsyncUpdateUserAdsTags = true }
    }

    /**
     * 设置 Debug 模式
     */
    fun setDebugMode(context: Context) {
        // Buffered as a plain true flag, so a call before init cannot be undone through this
        // method.
        mAdsManager?.setDebugMode(context) ?: mTempState.apply { debugMode = true }
    }

    /**
     * 打开 Test Suite
     */
    fun openTestSuite(context: Context) {
        // Does nothing without a manager. mAdsManager is read again inside the posted block
        // because it is a mutable field read on the UI thread later.
        mAdsManager?.let {
            ThreadHelper.postUIThread { mAdsManager?.openTestSuite(context) }
        }
    }

    /**
     * 设置是否开启多种广告类型加载
     */
    fun setEnableMultiAdLoad(enable: Boolean) {
        LogUtils.d("setEnableMultiAdLoad: $enable")
        AdConfig.getInstance().setEnableMultiAdLoad(enable)
    }

    /**
     * 获取媒介的启动配置
     */
    fun getStartUpConfig(mediation: String): String {
        LogUtils.d("getStartUpConfig: $mediation")
        // Matching is exact and case-sensitive: "Max" maps to Mediation.MAX, while "max" falls to
        // the else branch and returns an empty string.
        when (mediation) {
            "Admob" -> {
                return UserAdConfigManager.getStartUpConfig(Mediation.ADMOB)
            }

            "Max" -> {
                return UserAdConfigManager.getStartUpConfig(Mediation.MAX)
            }

            "LevelPlay" -> {
                return UserAdConfigManager.getStartUpConfig(Mediation.LEVEL_PLAY)
            }

            else -> return ""
        }
    }

    //
    //  提供兜底广告的方法
    //

    /**
     * 设置兜底插屏广告监听
     */
    fun setDefaultInterstitialAdListener(listener: OnInterstitialAdListener?) {
        // Fallback listeners go to DefaultAdManager and take effect with or without an initialised
        // manager.
        val impl = OnDefaultInterstitialAdShowListenerImpl(listener)
        DefaultAdManager.setInterstitialAdShowListener(impl)
    }

    /**
     * 设置兜底激励广告展示监听
     */
    fun setDefaultRewardedAdShowListener(listener: OnRewardedAdShowListener?) {
        val impl = OnDefaultRewardedAdShowListenerImpl(listener)
        DefaultAdManager.setRewardAdShowListener(impl)
    }

    fun setDefaultAdPaidListener(listener: OnAdPaidEventListener?) {
        val impl = OnDefaultAdPaidEventListenerImpl(listener)
        DefaultAdManager.setOnAdPaidEventListener(impl)
    }

    /**
     * 展示兜底广告
     */
    fun showDefaultAd(activity: Activity, adType: Int) {
        // 仅支持插屏(1)和激励(2)
        if (adType != 1 && adType != 2) {
            LogUtils.d("showDefaultAd fail, adType is not support.AdType = $adType")
            return
        }
        // Example: adType 3 is logged and dropped above, while 1 or 2 reaches DefaultAdManager
        // unchanged.
        DefaultAdManager.showDefaultAd(activity, adType)
    }

    /**
     * 设置启动控制配置
     */
    fun setLaunchControlConfig(activity: Activity, config: String) {
        UserAdConfigManager.setLaunchControlConfig(activity, config)
    }

    /**
     * 设置本地媒介控制配置
     */
    fun setLocalMediationControlConfig(context: Context, config: String) {
        AdMediationControl.setLocalMediationControlConfig(context, config)
    }

    /**
     * 开启激励预加载
     */
    fun enableRewardPreloading(activity: Activity) {
        LogUtils.d("Call enableRewardPreloading")
        // With no manager, only a flag is stored; the activity is not kept for the later replay.
        mAdsManager
            ?.enableRewardPreloading(activity)
            ?: mTempState.apply { enableRewardPreloading = true }
    }

    /**
     * 开启插页预加载
     */
    fun enableInterstitialPreloading(activity: Activity) {
        LogUtils.d("Call enableInterstitialPreloading")
        mAdsManager
            ?.enableInterstitialPreloading(activity)
            ?: mTempState.apply { enableInterstitialPreloading = true }
    }

    /**
     * 加载激励视频广告
     */
    fun loadRewardedAd(activity: Activity) {
        LogUtils.d("Call load reward ad, mediation=$mediation, rewardUnitId=$rewardUnitId")
        // The stored unit id is wrapped in a one-element list; without a manager the call does
        // nothing and nothing is buffered.
        mAdsManager?.loadRewardedAd(activity, listOf(rewardUnitId))
    }

    /**
     * 加载插屏广告
     */
    fun loadInterstitialAd(activity: Activity) {
        LogUtils.d("Call load interstitial ad, mediation=$mediation, interstitialUnitId=$interstitialUnitId")
        mAdsManager?.loadInterstitialAd(activity, listOf(interstitialUnitId))
    }

    /**
     * 展示banner广告
     */
    fun showBannerAd(activity: Activity, size: WellevexAdSize, position: Int) {
        LogUtils.d("Call load banner ad, mediation=$mediation, bannerUnitId=$bannerUnitId, size=$size, position=$position")
        // The stored bannerUnitId is used, so the banner matches the id from the last control
        // result; hideBannerAd uses the same id.
        mAdsManager?.showBannerAd(activity, bannerUnitId, size, position)
    }

    /**
     * 展示banner广告
     */
    fun showBannerAd(activity: Activity, size: WellevexAdSize, positionX: Int, positionY: Int) {
        LogUtils.d("Call load banner ad, mediation=$mediation, bannerUnitId=$bannerUnitId, size=$size, x=$positionX, y=$positionY")
        // Same as the overload above, but places the banner by x and y coordinates instead of a
        // single position value.
        mAdsManager?.showBannerAd(activity, bannerUnitId, size, positionX, positionY)
    }

    /**
     * 展示激励视频广告
     */
    fun showRewardedAd(activity: Activity) {
        LogUtils.d("Call show reward ad, mediation=$mediation, rewardUnitId=$rewardUnitId")
        mAdsManager?.showRewardedAd(activity, rewardUnitId)
    }

    /**
     * 展示插屏广告
     */
    fun showInterstitialAd(activity: Activity) {
        LogUtils.d("Call show interstitial ad, mediation=$mediation, interstitialUnitId=$interstitialUnitId")
        mAdsManager?.showInterstitialAd(activity, interstitialUnitId)
    }

    /**
     * 隐藏banner广告
     */
    fun hideBannerAd() {
        LogUtils.d("Call hidden banner, mediation=$mediation, bannerUnitId=$bannerUnitId")
        mAdsManager?.hideBannerAd(bannerUnitId)
    }

    /**
     * @return 检测激励视频广告加载状态
     */
    fun checkRewardedAdState(context: Context): Int {
        // Passes 2 as the ad type, the value showDefaultAd uses for rewarded; without a manager
        // the status is also 2.
        val status = mAdsManager?.getAdLoadedStatus(context, rewardUnitId, 2)
            ?: 2

        LogUtils.d("checkRewardAdState, mediation=$mediation, unitId=$rewardUnitId, status=$status")

        return status
    }

    /**
     * @return 检测插屏广告加载状态
     */
    fun checkInterstitialAdState(context: Context): Int {
        // Passes 1, the interstitial type used by showDefaultAd; the no-manager fallback is 2, as
        // for rewarded.
        val status = mAdsManager?.getAdLoadedStatus(context, interstitialUnitId, 1) ?: 2
        LogUtils.d("checkInterstitialAdState, mediation=$mediation, unitId=$interstitialUnitId, status=$status")
        return status
    }


    fun trackEventWithApplovin(context: Context, eventName:String?,jsonParam:String?) {
        // Both guards must pass: the interceptor must have run, and AppLovin must not be disabled
        // for the active mediation.
        if (!isInitCompleted) {
            LogUtils.d( "ignore trackEventWithApplovin, init mediation first")
            return;
        }
        if (isApplovinDisabled) {
            LogUtils.d("ignore trackEventWithApplovin, applovin is disabled")
            return;
        }
        ApplovinEventManager.trackEvent(context, eventName, jsonParam);
    }

    fun isOptOut(context: Context): Boolean {
        // Privacy reads go straight to UserPrivacyManager and work before init.
        return UserPrivacyManager.isOptOut(context)
    }

    fun isDoNotSell(context: Context): Boolean {
        return UserPrivacyManager.isDoNotSell(context)
    }

    // -----------------------------------------内部工具方法------------------------------------------------------
    /**
     * 检测 Android 版本过低, 不支持初始化广告
     */
    private fun checkOSVersionNotSupport(mediation: Mediation?): Boolean {
        return false
    }

}
