/*
 * Sends ad-revenue events to AppsFlyer, Facebook, Firebase and a BI tracker, with each of the
 * first three gated by an AdConfig switch. init must run first: it stores the application context
 * handed to every sink and initializes the three external managers; before it, the sinks receive a
 * null context. The public logAdValue moves work to a worker thread, resolves and caches the UDID,
 * and then the private overload builds one payload per sink with revenue converted from micros.
 * The PAM and pre-value methods send single events without any UDID.
 */
package com.wellevex.ad.log

import android.content.Context
import android.os.Bundle
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.RemoteAdValueConfig
import com.wellevex.ad.config.AdConfig
import com.wellevex.ad.log.appsflyer.AppsFlyerManager
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.log.facebook.FacebookLogEventManager
import com.wellevex.ad.log.firebase.FirebaseLogEventManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.ad.utils.TimeUtils
import com.wellevex.common.utils.ThreadHelper

object LogEventManger {
    /**
     * Set only by init and null until then.
     */
    private var appContext: Context? = null
    /**
     * Null until a UDID callback delivers a value; after that, the lookup is skipped.
     */
    private var udid: String? = null

    @JvmStatic
    fun init(context: Context) {
        // Keeping the application context rather than the caller's avoids holding an Activity past
        // its lifetime.
        appContext = context.applicationContext
        AppsFlyerManager.init(context)
        FacebookLogEventManager.init(context)
        FirebaseLogEventManager.init(context)
    }

    @JvmStatic
    fun logAdValue(adValue: AdValueData) {
        ThreadHelper.postWorkThread {
            if (udid == null) {
                if (appContext != null) {
                    DeviceInfoManager.getUDID(appContext!!) {
                        udid = it
                        logAdValue(it, adValue)
                    }
                } else {
                    // Without init there is no context for the lookup, so the event goes out with
                    // an empty UDID and nothing is cached, which lets a later call after init
                    // still fetch it.
                    logAdValue("", adValue)
                }
            } else {
                logAdValue(udid!!, adValue)
            }
        }
    }

    @JvmStatic
    fun logFirebasePAMAdValue(
        adType: Int, //1 Interstitial ad，2 Rewarded ad
        adValue: AdValueData
    ) {
        // adType 1 sends the interstitial event and 2 the rewarded one; any other value builds the
        // bundle but sends nothing.
        if (AdConfig.getInstance().isEnableFirebaseLogEvent) {
            val bundle = Bundle().apply {
                putString(LogEventKey.AD_VALUE_MEDIATION, adValue.mediation)
                putString(LogEventKey.AD_TYPE, adValue.type)
            }
            when (adType) {
                1 -> {
                    // Divides by 1000, whereas logAdValue divides by 1,000,000.
                    bundle.putFloat(
                        LogEventKey.INTERSTITIAL_AD_IMPRESSION_VALUE,
                        adValue.valueMicros / 1000f
                    )
                    FirebaseLogEventManager.logEvent(
                        appContext,
                        "PAM_Int_Ad_An_Impression",
                        bundle
                    )
                    LogUtils.d("logFirebasePAMAdValue, event=PAM_Int_Ad_An_Impression, param=$bundle")
                }

                2 -> {
                    bundle.putFloat(
                        LogEventKey.REWARDED_AD_IMPRESSION_VALUE,
                        adValue.valueMicros / 1000f
                    )
                    FirebaseLogEventManager.logEvent(
                        appContext,
                        "PAM_RV_Ad_An_Impression",
                        bundle
                    )
                    LogUtils.d("logFirebasePAMAdValue, event=PAM_RV_Ad_An_Impression, param=$bundle")
                }
            }
        }
    }

    @JvmStatic
    fun logPreAdValue(config: RemoteAdValueConfig?, level: Int, mediation: String) {
        // A null config still produces a record, with an empty unit id and a value of -1.
        val map = HashMap<String, Any>()
        map[LogEventKey.AD_VALUE_INT_ID] = config?.adUnitId ?: ""
        map[LogEventKey.AD_VALUE_INT_LEVEL] = level
        map[LogEventKey.AD_VALUE_INT_VALUE] = config?.adValue ?: -1
        map[LogEventKey.AD_VALUE_MEDIATION] = mediation
        LogUtils.d("logPreAdValue, $mediation, $config, level = $level")
        BILogTrack.log("pre_ad_value", map)
    }

    private fun logAdValue(udid: String, adValue: AdValueData) {
        // Read once so every payload of this event shares the same account id and timestamp.
        val sdkAccountId = DeviceInfoManager.getSdkAccountId()
        val currentFormatTime = TimeUtils.getCurrentFormatTime()
        if (AdConfig.getInstance().isEnableAppsFlyerLog) {
            val map = HashMap<String, Any>()
            map[LogEventKey.AF_UDID] = udid
            map[LogEventKey.AF_PLAYER_ID] = sdkAccountId
            map[LogEventKey.AF_TIME] = currentFormatTime
            map[LogEventKey.AF_CURRENCY] = adValue.currencyCode
            // This is the same micros-to-units conversion used by every payload in this method.
            map[LogEventKey.AF_REVENUE] = adValue.valueMicros / 1000000f
            map[LogEventKey.AD_VALUE_MEDIATION] = adValue.mediation
            map[LogEventKey.AD_TYPE] = adValue.type
            LogUtils.d("AfLogAdValue, $map")
            AppsFlyerManager.logEvent(appContext, "af_advalue", map)
        }
        // One bundle is built when either Facebook or Firebase is enabled, and both of them share
        // it; when neither is enabled it is null.
        val bundle = if (AdConfig.getInstance().isEnableFacebookLogEvent ||
            AdConfig.getInstance().isEnableFirebaseLogEvent
        ) {
            Bundle().apply {
                putString(LogEventKey.UDID, udid)
                putString(LogEventKey.PLAYER_ID, sdkAccountId)
                putString(LogEventKey.TIME, currentFormatTime)
                putString(LogEventKey.CURRENCY, adValue.currencyCode)
                putFloat(LogEventKey.REVENUE, adValue.valueMicros / 1000000f)
                putString(LogEventKey.AD_VALUE_MEDIATION, adValue.mediation)
                putString(LogEventKey.AD_TYPE, adValue.type)
            }
        } else {
            null
        }
        if (AdConfig.getInstance().isEnableFacebookLogEvent) {
            LogUtils.d("FacebookLogAdValue, $bundle")
            FacebookLogEventManager.logEvent(appContext, "advalue", bundle)
        }
        // Runs after the Facebook send because it edits the shared bundle in place, renaming
        // revenue to value; reversing the order would hand Facebook the Firebase keys.
        if (AdConfig.getInstance().isEnableFirebaseLogEvent) {
            bundle?.remove(LogEventKey.REVENUE)
            bundle?.putFloat(LogEventKey.VALUE, adValue.valueMicros / 1000000f)
            LogUtils.d("FirebaseLogAdValue, $bundle")
            FirebaseLogEventManager.logEvent(appContext, "advalue", bundle)
        }
        if (AdConfig.getInstance().isEnableAdImpressionEvent) {
            // A separate bundle, shadowing the shared one, for the Firebase ad_impression event.
            val bundle = Bundle().apply {
                // Mediation names other than the three listed leave ad_platform out of the bundle.
                when (adValue.mediation) {
                    "max" -> {
                        putString("ad_platform", "appLovin")
                    }
                    "levelplay" -> {
                        putString("ad_platform", "ironSource")
                    }
                    "admob" -> {
                        putString("ad_platform", "admob")
                    }
                }
                putString("ad_unit_name", adValue.adUnitName)
                putString("ad_format", adValue.formatLabel)
                putString("ad_source", adValue.adSource)
                putFloat("value", adValue.valueMicros / 1000000f)
                putString("currency", adValue.currencyCode)
            }
            LogUtils.d("FirebaseLogAdImpression, $bundle")
            FirebaseLogEventManager.logEvent(appContext, "ad_impression", bundle)
        }
        // The BI record is sent on every call, whatever the switches say.
        val map = HashMap<String, Any>()
        map[LogEventKey.REVENUE] = adValue.valueMicros / 1000000f
        map[LogEventKey.CURRENCY] = adValue.currencyCode
        map[LogEventKey.AD_VALUE_MEDIATION] = adValue.mediation
        map[LogEventKey.AD_TYPE] = adValue.type
        BILogTrack.log("advalue", map)
    }
}
