package com.wellevex.ad.platform.admob.manager

import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.wellevex.ad.platform.admob.AdmobAdsManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.SpUtils
import org.json.JSONObject

/**
 * Builds the request of every AdMob load: without the user's GDPR consent the ads are
 * non-personalised ("npa"), and the user's ad segments (cached by asyncUpdateUserAdsTags) go along
 * as custom targeting.
 */
object AdRequestCreator {
    /**
     * null until setPrivacyConsent is called.
     */
    private var consentGdpr: Boolean? = null

    @JvmStatic
    fun setConsentGdpr(consent: Boolean) {
        consentGdpr = consent
    }

    @JvmStatic
    fun createAdRequest(context: Context): AdRequest.Builder {
        val builder = AdRequest.Builder()
        if (consentGdpr == false) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") })
        }
        val segments = SpUtils.getString(context, AdmobAdsManager.ADMOB_SEGMENTS_CONFIG_KEY)
        if (!segments.isNullOrEmpty()) {
            try {
                val json = JSONObject(segments)
                json.keys().forEach { key -> builder.addCustomTargeting(key, json.optString(key)) }
            } catch (e: Exception) {
                LogUtils.e("Admob segments are not JSON: ${e.message}")
            }
        }
        return builder
    }
}
