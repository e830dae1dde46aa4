/*
 * Routes interstitial and rewarded ad calls to the AdMob preload API. Unit ids from init,
 * enablePreloading and the load methods collect in two lists, and whenever either list gains an
 * id, configurations for every tracked id are rebuilt and passed to MobileAds.startPreload.
 * Preloading starts only after a per-type enable flag is set and the copied server config has
 * preloadingSwitch 1. enablePreloading may run before or after init, and hadInit plus
 * callStartPreloading decide which path starts it. The preload callback turns availability into
 * load events on the stored listeners, while show, lifecycle and paid events go to the two
 * per-type managers.
 */
package com.wellevex.ad.platform.admob.manager.preloading

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.preload.PreloadCallback
import com.google.android.gms.ads.preload.PreloadConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdType
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.config.AdPreloadingConfig
import com.wellevex.ad.config.AdServerPreloadingConfig
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.listener.OnInterstitialAdListener
import com.wellevex.ad.listener.OnRewardedAdLoadListener
import com.wellevex.ad.listener.OnRewardedAdShowListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.admob.manager.AdRequestCreator
import com.wellevex.ad.platform.admob.utils.TransUtils
import com.wellevex.ad.platform.protocol.manager.IInterstitialAdManager
import com.wellevex.ad.platform.protocol.manager.IRewardedAdManager
import com.wellevex.ad.utils.LogUtils
import kotlin.jvm.JvmStatic

/**
 * The manager that transfers all apis from game level to the real platform manager.
 */
@Suppress("unused")
object AdPreloadingManager : IInterstitialAdManager, IRewardedAdManager {

    private const val tag = "Admob Preloading,"

    /**
     * Unit ids given to init; enablePreloading reuses them when a type is enabled after init has
     * run.
     */
    private var initInterstitialUnitId: String? = null
    private var initRewardUnitId: String? = null

    //Preload Config
    private var adPreloadingConfig: AdPreloadingConfig? = null
    /**
     * Set by enablePreloading (type 1 interstitial, type 2 rewarded) and never reset; init and
     * isPreloadIsOpen(adType) read them.
     */
    private var enableInterstitialPreloading = false
    private var enableRewardPreloading = false
    /**
     * hadInit becomes true in init, and callStartPreloading becomes true in startPreloading even
     * when that call returns early because preloading is closed.
     */
    private var hadInit = false
    private var callStartPreloading = false

    //Unit id
    private val preloadInterstitialUnitIdList = ArrayList<String>()
    /**
     * Both lists only grow and never hold blank ids or duplicates; each is the full set
     * resubmitted to startPreload and the set that status queries accept.
     */
    private val preloadRewardUnitIdList = ArrayList<String>()

    //Manager
    private val interstitialManager: AdPreloadingInterstitialManager =
        AdPreloadingInterstitialManager()
    /**
     * Loading happens in this object through preloading; these managers only receive show
     * requests, activity lifecycle calls and paid-event listeners.
     */
    private val rewardedManager: AdPreloadingRewardedManager = AdPreloadingRewardedManager()


    /**
     * Notified from preloadCallback.onAdsAvailable; while null, availability is still logged but
     * no listener hears of it.
     */
    private var interstitialAdLoadListener: OnInterstitialAdListener? = null
    private var rewardedAdLoadListener: OnRewardedAdLoadListener? = null
    /**
     * BI ad-type values for codes 1 and 2, used in the request logs below.
     */
    private val intBIAdType = BIDataUtils.getAdType(1)
    private val rvBIAdType = BIDataUtils.getAdType(2)


    /**
     * Records the ids and marks init. If enablePreloading ran earlier, it logs the config for each
     * enabled type and starts only those types; e.g. with only rewarded enabled this calls
     * startPreloading(activity, null, [rewardUnitId]). With neither flag set nothing starts until
     * enablePreloading is called.
     */
    @JvmStatic
    fun init(activity: Activity, interstitialUnitId: String?, rewardUnitId: String?) {
        initInterstitialUnitId = interstitialUnitId
        initRewardUnitId = rewardUnitId
        hadInit = true

        if (enableRewardPreloading) {
            BILogTrack.log(
                "sdk_adpreloadingconfig", BIDataUtils.getAdPreloadingConfigData(2)
            )
        }

        if (enableInterstitialPreloading) {
            BILogTrack.log(
                "sdk_adpreloadingconfig", BIDataUtils.getAdPreloadingConfigData(1)
            )
        }

        if (enableRewardPreloading || enableInterstitialPreloading) {
            startPreloading(
                activity,
                if (enableInterstitialPreloading) arrayOf(interstitialUnitId) else null,
                if (enableRewardPreloading) arrayOf(rewardUnitId) else null
            )
        }
    }

    /**
     * Choose game activity to start preloading.
     */
    @JvmStatic
    private fun startPreloading(
        activity: Activity,
        interstitialUnitIds: Array<out String?>?,
        rewardedUnitIds: Array<out String?>?
    ) {
        // The flag is set before the config check, so later enablePreloading calls take the direct
        // branch even if this call finds preloading closed.
        LogUtils.d("$tag call start preloading")
        callStartPreloading = true
        // The config is copied only on the first call, so AdConfig changes after that do not
        // affect preloading.
        checkAdPreloadingConfig()
        BILogTrack.log("sdk_adpreloading", BIDataUtils.getAdPreloadingData(adPreloadingConfig))
        if (!isPreloadIsOpen()) {
            LogUtils.d("$tag The ad preloading is close or no config.")
            return
        }
        startAdmobPreloading(activity, interstitialUnitIds, rewardedUnitIds)
    }

    /**
     * Enables preloading for the ad type and, if init was already called, starts it.
     */
    @JvmStatic
    fun enablePreloading(activity: Activity, adType: Int) {
        val typeName = AdType.getText(adType)
        LogUtils.d("$tag call enablePreloading => $typeName")
        // A second call for an already enabled type returns here, so the config log and start
        // happen at most once per type.
        if (adType == 2 && enableRewardPreloading) {
            LogUtils.d("$tag call enable reward preloading, ignore, had call.")
            return
        }

        if (adType == 1 && enableInterstitialPreloading) {
            LogUtils.d("$tag call enable interstitial preloading, ignore, had call.")
            return
        }

        // The flag is set before the init check so that a later init sees it and starts this type.
        if (adType == 2) {
            enableRewardPreloading = true
        }

        if (adType == 1) {
            enableInterstitialPreloading = true
        }

        if (!hadInit) {
            LogUtils.d("$tag enable $typeName preloading with no init, set flag")
            return
        }

        // The first start goes through startPreloading, which copies the config. After that the
        // copy exists, so the else branch checks the switch itself and calls startAdmobPreloading
        // with only this type's init id; that id is added to the existing lists and everything is
        // resubmitted.
        if (!callStartPreloading) {
            LogUtils.d("$tag callStartPreloading=false, call startPreloading with $typeName")
            if (adType == 2) {
                BILogTrack.log(
                    "sdk_adpreloadingconfig", BIDataUtils.getAdPreloadingConfigData(2)
                )
                startPreloading(activity, null, arrayOf(initRewardUnitId))
            }
            if (adType == 1) {
                BILogTrack.log(
                    "sdk_adpreloadingconfig", BIDataUtils.getAdPreloadingConfigData(1)
                )
                startPreloading(activity, arrayOf(initInterstitialUnitId), null)
            }
        } else {
            LogUtils.d("$tag callStartPreloading=true, call startAdmobPreloading with $typeName")
            if (adType == 2) {
                BILogTrack.log(
                    "sdk_adpreloadingconfig", BIDataUtils.getAdPreloadingConfigData(2)
                )
                if (isPreloadIsOpen()) {
                    startAdmobPreloading(activity, null, arrayOf(initRewardUnitId))
                } else {
                    LogUtils.d("$tag preloading is close or not config. type=$typeName")
                }
            }
            if (adType == 1) {
                BILogTrack.log(
                    "sdk_adpreloadingconfig", BIDataUtils.getAdPreloadingConfigData(1)
                )
                if (isPreloadIsOpen()) {
                    startAdmobPreloading(activity, arrayOf(initInterstitialUnitId), null)
                } else {
                    LogUtils.d("$tag preloading is close or not config. type=$typeName")
                }
            }
        }
    }

    /**
     * Copies configType and the three server fields only once. If the local server config is null,
     * the copy has none, and because adPreloadingConfig is never cleared, isPreloadIsOpen stays
     * false from then on.
     */
    private fun checkAdPreloadingConfig() {
        if (adPreloadingConfig == null) {
            val localConfig = AdConfig.getInstance().adPreloadingConfig
            // Copy the current config so later changes do not affect preloading
            val pConfig = AdPreloadingConfig()
            pConfig.configType = localConfig.configType
            val localServerConfig = localConfig.serverPreloadingConfig
            if (localServerConfig != null) {
                val sConfig = AdServerPreloadingConfig()
                sConfig.preloadingSwitch = localServerConfig.preloadingSwitch
                sConfig.interstitialAdBufferSize = localServerConfig.interstitialAdBufferSize
                sConfig.rewardedAdBufferSize = localServerConfig.rewardedAdBufferSize
                pConfig.serverPreloadingConfig = sConfig
            }
            adPreloadingConfig = pConfig
        }
    }



    /**
     * Adds new unit ids and restarts Admob preloading when the id lists changed.
     */
    private fun startAdmobPreloading(
        activity: Activity,
        interstitialUnitIds: Array<out String?>?,
        rewardedUnitIds: Array<out String?>?
    ) {

        //Init unit id
        var changed = false
        // Null, blank and already tracked ids are skipped, and each newly added id logs one inner
        // request event.
        interstitialUnitIds?.forEach { unitId ->
            if (!unitId.isNullOrBlank()) {
                if (!preloadInterstitialUnitIdList.contains(unitId)) {
                    LogUtils.d("$tag add interstitial unitId = $unitId")
                    preloadInterstitialUnitIdList.add(unitId)
                    changed = true
                    BILogTrack.log(
                        "sdk_adrequestinner",
                        BIDataUtils.getAdRequestInnerData(
                            intBIAdType, unitId, null, AdLoadReasonType.AD_PRELOADING, true
                        )
                    )
                }
            }

        }
        rewardedUnitIds?.forEach { unitId ->
            if (!unitId.isNullOrBlank()) {
                if (!preloadRewardUnitIdList.contains(unitId)) {
                    LogUtils.d("$tag add reward unitId = $unitId")
                    preloadRewardUnitIdList.add(unitId)
                    changed = true
                    BILogTrack.log(
                        "sdk_adrequestinner",
                        BIDataUtils.getAdRequestInnerData(
                            rvBIAdType, unitId, null, AdLoadReasonType.AD_PRELOADING, true
                        )
                    )
                }
            }
        }

        // With no new ids nothing is resubmitted, so repeated load calls with the same ids do not
        // restart preloading.
        if (!changed) {
            LogUtils.d("$tag the ad Preloading ids is not changed, ignore.")
            return
        }

        // The list is built from every tracked id of both types, not only the ids added in this
        // call.
        val preloadList: MutableList<PreloadConfiguration> = ArrayList()
        val serverPreloadingConfig = adPreloadingConfig?.serverPreloadingConfig
        // Buffer sizes default to 1 and take the server value only when it is at least 1; e.g. a
        // server size of 0 or a missing config gives 1, and a size of 3 gives 3.
        var interstitialSize = 1
        if (serverPreloadingConfig != null && serverPreloadingConfig.interstitialAdBufferSize >= 1) {
            interstitialSize = serverPreloadingConfig.interstitialAdBufferSize
        }

        var rewardedSize = 1
        if (serverPreloadingConfig != null && serverPreloadingConfig.rewardedAdBufferSize >= 1) {
            rewardedSize = serverPreloadingConfig.rewardedAdBufferSize
        }

        LogUtils.d("$tag The ad preloading is open, start preloading.InterstitialBufferSize = $interstitialSize, RewardedBufferSize = $rewardedSize")

        //Add interstitial unit id.
        val interstitialSb = StringBuilder("InterstitialAd:")
        // Each id gets its own configuration with a freshly built ad request from
        // AdRequestCreator.
        preloadInterstitialUnitIdList.forEach { itemUnitId ->
            interstitialSb.append(itemUnitId)
            interstitialSb.append(",")
            val preloadConfiguration =
                PreloadConfiguration.Builder(itemUnitId, AdFormat.INTERSTITIAL)
                    .setBufferSize(interstitialSize)
                    .setAdRequest(AdRequestCreator.createAdRequest(activity).build())
                    .build()
            preloadList.add(preloadConfiguration)
        }
        LogUtils.d("$tag $interstitialSb")

        //Add reward unit id.
        val rewardedSb = StringBuilder("RewardAd:")
        preloadRewardUnitIdList.forEach { itemUnitId ->
            rewardedSb.append(itemUnitId)
            rewardedSb.append(",")
            val preloadConfiguration = PreloadConfiguration.Builder(itemUnitId, AdFormat.REWARDED)
                .setBufferSize(rewardedSize)
                .setAdRequest(AdRequestCreator.createAdRequest(activity).build())
                .build()
            preloadList.add(preloadConfiguration)
        }
        LogUtils.d("$tag $rewardedSb")
        // preloadCallback then receives availability per configuration.
        MobileAds.startPreload(activity, preloadList, preloadCallback)
    }



    /**
     * True only when the config copy exists, has a server config and preloadingSwitch is exactly
     * 1; before the first startPreloading the copy is null, so this returns false.
     */
    @JvmStatic
    fun isPreloadIsOpen(): Boolean {
        if (adPreloadingConfig != null) {
            val serverPreloadingConfig = adPreloadingConfig!!.serverPreloadingConfig
            return serverPreloadingConfig != null && serverPreloadingConfig.preloadingSwitch == 1
        }
        return false
    }

    /**
     * Also requires that the type was enabled through enablePreloading; codes other than 1 and 2
     * give false.
     */
    @JvmStatic
    fun isPreloadIsOpen(adType: Int): Boolean {
        if (isPreloadIsOpen()) {
            return when (adType) {
                2 -> {
                    enableRewardPreloading
                }
                1 -> {
                    enableInterstitialPreloading
                }
                else -> {
                    false
                }
            }
        }
        return false
    }

    /**
     * The callback when Google utilize ad preloading.
     */
    private val preloadCallback: PreloadCallback = object : PreloadCallback {
        /** This callback is invoked when the ads become available to be retrieved.  */
        override fun onAdsAvailable(preloadConfiguration: PreloadConfiguration) {

            // Runs per configuration, so one interstitial and one rewarded id each produce
            // separate events.
            val adFormat = preloadConfiguration.adFormat
            val adUnitId = preloadConfiguration.adUnitId
            LogUtils.d("$tag onAdsAvailable callback: $adFormat, $adUnitId")

            // The callback carries only the configuration, so AdData is built from the unit id,
            // given response info from TransUtils called with nulls and true, and marked as
            // preloading.
            val adData = AdData(preloadConfiguration.adUnitId, "")
            val responseInfo = TransUtils.transResponseInfo(null, null, true)
            adData.currentAdapterResponseInfo = responseInfo
            adData.preloading = true

            // Only the interstitial and rewarded formats are forwarded; any other format is logged
            // above and then dropped.
            if (preloadConfiguration.adFormat == AdFormat.INTERSTITIAL) {
                interstitialAdLoadListener?.onAdLoaded(adData)
                BILogTrack.log(
                    "sdk_adloadinner",
                    BIDataUtils.getAdLoadInnerSuccessData(BIDataUtils.getAdType(1), adData, null)
                )

            } else if (preloadConfiguration.adFormat == AdFormat.REWARDED) {
                rewardedAdLoadListener?.onRewardedAdLoaded(adData)
                BILogTrack.log(
                    "sdk_adloadinner",
                    BIDataUtils.getAdLoadInnerSuccessData(BIDataUtils.getAdType(2), adData, null)
                )
            }
        }

        /** This callback is invoked when the ad buffer is all used  */
        override fun onAdsExhausted(preloadConfiguration: PreloadConfiguration) {
            // Only logs: listeners are not told and the tracked lists stay unchanged.
            val adFormat = preloadConfiguration.adFormat
            val adUnitId = preloadConfiguration.adUnitId
            LogUtils.d("$tag onAdsExhausted callback: $adFormat, $adUnitId")
        }
    }

    /**
     * Forwards the game activity lifecycle to both managers; the pause method below does the same.
     */
    fun handleGameActivityOnResume() {
        interstitialManager.handleGameActivityOnResume()
        rewardedManager.handleGameActivityOnResume()
    }

    fun handleGameActivityOnPause() {
        interstitialManager.handleGameActivityOnPause()
        rewardedManager.handleGameActivityOnPause()
    }


    /**
     * Returns 1 if a preloaded ad is available, 3 if the unit id is preloaded but has no ad
     * available, and 2 otherwise.
     */
    @Suppress("KotlinConstantConditions")
    @JvmStatic
    fun getAdLoadedStatus(context: Context, adUnitId: String?, adType: Int): Int {

        // Blank or null ids give 2 without asking the SDK.
        if (adUnitId.isNullOrBlank()) {
            return 2
        }

        // Ids that were never submitted for preloading give 2, so the SDK is queried only for
        // tracked ids; e.g. a tracked interstitial id with an empty buffer gives 3.
        if (adType == 1 && !preloadInterstitialUnitIdList.contains(adUnitId)) {
            return 2
        }

        if (adType == 2 && !preloadRewardUnitIdList.contains(adUnitId)) {
            return 2
        }

        // A type code other than 1 or 2 passes both checks above and ends in the else branch with
        // 2.
        return when (adType) {
            1 -> {
                if (InterstitialAd.isAdAvailable(context, adUnitId)) {
                    1
                } else {
                    3
                }
            }
            2 -> {
                if (RewardedAd.isAdAvailable(context, adUnitId)) {
                    1
                } else {
                    3
                }
            }
            else -> {
                2
            }
        }

    }

    /**
     *************************************************************************
     *************************************************************************
     *  Reward.
     *************************************************************************
     *************************************************************************
     */
    override fun setRewardedAdLoadListener(loadListener: OnRewardedAdLoadListener) {
        // Stored here rather than in rewardedManager because load events come from
        // preloadCallback.
        rewardedAdLoadListener = loadListener
    }

    override fun setRewardedAdShowListener(showListener: OnRewardedAdShowListener) {
        rewardedManager.setRewardedAdShowListener(showListener)
    }

    /**
     * Logs a game request event for every given id before the Activity check, so the events are
     * logged even when nothing starts.
     */
    override fun loadRewardedAd(context: Context, adUnitIds: List<String>?) {
        adUnitIds?.forEach { unitId ->
            BILogTrack.log(
                "sdk_adrequest", BIDataUtils.getGameCallAdRequestData(rvBIAdType, unitId, true)
            )
        }

        // The ids go straight to startAdmobPreloading, without the isPreloadIsOpen or enable-flag
        // checks used by enablePreloading, because building ad requests and startPreload take an
        // Activity.
        if (context is Activity) {
            LogUtils.d("$tag loadRewarded and call startPreloading")
            startAdmobPreloading(context, null, adUnitIds?.toTypedArray())
        } else {
            LogUtils.d("$tag loadRewardedAd the context is not Activity")
        }
    }

    override fun showRewardedAd(activity: Activity, adUnitId: String?) {
        rewardedManager.showRewardedAd(activity, adUnitId)
    }

    /**
     * Returns tracked rewarded ids that have an ad available, in the order they were added; the
     * list is empty when none are ready.
     */
    override fun getLoadedRewardedAdList(context: Context): List<String> {
        val loadedAdList: MutableList<String> = ArrayList()
        for (adUnitId in preloadRewardUnitIdList) {
            if (RewardedAd.isAdAvailable(context, adUnitId)) {
                loadedAdList.add(adUnitId)
            }
        }
        return loadedAdList
    }


    /**
     *************************************************************************
     *************************************************************************
     *  Interstitial.
     *************************************************************************
     *************************************************************************
     */
    override fun loadInterstitialAd(context: Context, adUnitIds: List<String>?) {
        // Mirrors loadRewardedAd with the interstitial list and BI type.
        adUnitIds?.forEach { unitId ->
            BILogTrack.log(
                "sdk_adrequest", BIDataUtils.getGameCallAdRequestData(intBIAdType, unitId, true)
            )
        }

        if (context is Activity) {
            LogUtils.d("$tag loadInterstitialAd and call startPreloading")
            startAdmobPreloading(context, adUnitIds?.toTypedArray(), null)
        } else {
            LogUtils.d("$tag loadInterstitialAd the context is not Activity")
        }
    }

    override fun showInterstitialAd(activity: Activity, adUnitId: String?) {
        interstitialManager.showInterstitialAd(activity, adUnitId)
    }

    /**
     * Same filtering as getLoadedRewardedAdList, over the interstitial ids.
     */
    override fun getLoadedInterstitialAdList(context: Context): List<String> {
        val loadedAdList: MutableList<String> = ArrayList()
        for (adUnitId in preloadInterstitialUnitIdList) {
            if (InterstitialAd.isAdAvailable(context, adUnitId)) {
                loadedAdList.add(adUnitId)
            }
        }
        return loadedAdList
    }

    /**
     * The same listener receives load events from preloadCallback and show events through
     * interstitialManager.
     */
    override fun setInterstitialAdListener(listener: OnInterstitialAdListener) {
        interstitialAdLoadListener = listener
        interstitialManager.setInterstitialAdShowListener(listener)
    }

    /**
     * One paid-event listener is shared by both managers.
     */
    override fun setOnPaidEventListener(listener: OnAdPaidEventListener) {
        interstitialManager.setOnPaidEventListener(listener)
        rewardedManager.setOnPaidEventListener(listener)
    }


    /**
     * This overload always returns 2; the overload that takes a Context performs the actual
     * availability check.
     */
    override fun getAdLoadedStatus(adUnitId: String?): Int {
        return 2
    }
}
