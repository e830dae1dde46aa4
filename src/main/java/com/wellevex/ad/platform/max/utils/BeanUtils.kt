/*
 * Converts AppLovin MAX SDK callback objects (ads, errors, rewards) into the library's own beans:
 * AdData, AdValueData, WellevexAdError and WellevexRewardItem. The public getAdData overloads all
 * lead into the private getAdData, and the MaxError overload of getWellevexAdError leads into the
 * code, message and waterfall overload. Two name-translation helpers let the ad's network name be
 * compared with each waterfall response's mediated network name. JSON building is wrapped in
 * try/catch, so a failure leaves the affected field empty or unset instead of throwing to the
 * caller.
 */
package com.wellevex.ad.platform.max.utils

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.MaxReward
import com.applovin.sdk.AppLovinSdk
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.provider.OmniCommonToolInitProvider
import org.json.JSONArray
import org.json.JSONObject

object BeanUtils {
    /**
     * transform mediatedNetworkName to name on ad platform
     */
    private fun transMediatedNetworkName(mediatedNetworkName: String): String {
        // Maps SDK network names to their display names, and any unknown name passes through
        // unchanged; for example "Fyber" becomes "DT Exchange" and "Meta" stays "Meta".
        val transName = when (mediatedNetworkName) {
            "APPLOVIN_EXCHANGE" -> "AppLovin"
            "AdMob" -> "Google AdMob"
            "Vungle" -> "Liftoff Monetize"
            "Fyber" -> "DT Exchange"
            else -> mediatedNetworkName
        }

        // Logs only when the mapping actually changed the name.
        if (mediatedNetworkName != transName) {
            LogUtils.d("transMediatedNetworkName, $mediatedNetworkName => $transName")
        }

        return transName
    }

    /**
     * Only "APPLOVIN_EXCHANGE" is remapped, and null stays null; the result is compared in
     * getAdData against transMediatedNetworkName output, so both maps must produce the same name
     * for a network to match.
     */
    private fun transMediationAdapterClassName(className: String?): String? {
        val transName = when (className) {
            "APPLOVIN_EXCHANGE" -> "AppLovin"
            else -> className
        }

        if (className != transName) {
            LogUtils.d("transMediationAdapterClassName, $className => $transName")
        }

        return transName
    }

    /**
     * Builds an error whose currentResponseInfo is a JSON array with one object per waterfall
     * response, holding errorCode (-1 when the response has no error), desc and adSource.
     */
    @JvmStatic
    fun getWellevexAdError(code: Int, msg: String, waterfallInfo: MaxAdWaterfallInfo?): WellevexAdError {
        val wellevexAdError = WellevexAdError()
        wellevexAdError.code = code
        wellevexAdError.message = msg

        var currentResponseInfo: String? = null
        waterfallInfo?.networkResponses?.let {
            // A null or empty response list leaves currentResponseInfo null, so the message is
            // used instead.
            if (it.isNotEmpty()) {
                val jsonArray = JSONArray()
                try {
                    it.forEach { response ->
                        val item = JSONObject()
                        item.put("errorCode", response.error?.code ?: -1)
                        item.put("desc", response.error?.message ?: "")
                        item.put("adSource", response.mediatedNetwork?.name ?: "")
                        jsonArray.put(item)
                    }
                } catch (e: Exception) {
                    // If a put throws partway through, the items already added are still
                    // serialized below.
                    e.printStackTrace()
                }
                currentResponseInfo = jsonArray.toString()
            }
        }
        // For example, with no waterfall and msg "timeout", currentResponseInfo is "timeout".
        wellevexAdError.currentResponseInfo = currentResponseInfo ?: wellevexAdError.message
        return wellevexAdError
    }

    /**
     * With a null maxAd, only unitId, realPlacementId and a null adapter class name are set, and
     * every other field keeps its default.
     */
    @JvmStatic
    private fun getAdData(unitId: String, realPlacementId: String, maxAd: MaxAd?): AdData {
        val adData = AdData(unitId)
        adData.realPlacementId = realPlacementId
        adData.mediationAdapterClassName = transMediationAdapterClassName(maxAd?.networkName)

        maxAd?.let {
            val creativeId: String? = it.creativeId
            val waterfall: MaxAdWaterfallInfo? = it.waterfall
            adData.responseId = creativeId ?: ""
            // Revenue times one million, truncated; for example 0.0025 becomes 2500 micros.
            adData.valueMicros = (it.revenue * 1000000).toLong()
            //set dsp info
            var dspInfoStr = ""
            // If building the JSON fails, dspInfo is stored as an empty string.
            try {
                val dspInfo = JSONObject()
                dspInfo.put("id", it.dspId ?: "")
                dspInfo.put("name", it.dspName ?: "")
                dspInfoStr = dspInfo.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            adData.dspInfo = dspInfoStr

            //adapter info
            try {
                val returnJSON = JSONObject()

                // The session ID is looked up by realPlacementId, and the key is omitted when
                // there is none.
                val adsessionid = AdSessionIDManager.getAdSessionID(realPlacementId)
                if (adsessionid != null) {
                    returnJSON.put("adsessionid", adsessionid.sessionID)
                }
                returnJSON.put("dspId", it.dspId ?: "")
                returnJSON.put("dspName", it.dspName ?: "")
                // Waterfall and adapter fields are written only when a non-blank creative ID or a
                // waterfall exists.
                if (!creativeId.isNullOrBlank() || waterfall != null) {
                    returnJSON.put("CreativeId", creativeId ?: "")
                    returnJSON.put("Name", waterfall?.name ?: "")
                    returnJSON.put("TestName", waterfall?.testName ?: "")
                    //requested sub-adapter info
                    var requestedNetworkResponseInfo: MaxNetworkResponseInfo? = null
                    // Scans every response, so the last loaded response whose translated name
                    // equals the adapter class name wins; for example, an ad network name of
                    // "Google AdMob" matches a response named "AdMob".
                    waterfall?.networkResponses?.forEach { responseItem ->
                        val sdk = responseItem.mediatedNetwork
                        val mediatedNetworkName = sdk.name
                        val transName = transMediatedNetworkName(mediatedNetworkName)
                        if (transName == adData.mediationAdapterClassName && responseItem.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                            requestedNetworkResponseInfo = responseItem
                        }
                    }
                    // Copied to a val because the var captured and assigned inside the lambda
                    // cannot be smart-cast.
                    val networkResponseInfo = requestedNetworkResponseInfo
                    returnJSON.put("AdapterClassName", networkResponseInfo?.mediatedNetwork?.adapterClassName ?: "")
                    returnJSON.put("AdapterVersion", networkResponseInfo?.mediatedNetwork?.adapterVersion ?: "")
                    returnJSON.put("SdkVersion", networkResponseInfo?.mediatedNetwork?.sdkVersion ?: "")
                    // When no response matched, the adapter strings are empty and Latency is 0.
                    returnJSON.put("Latency", networkResponseInfo?.latencyMillis ?: 0L)

                    val credentials = networkResponseInfo?.credentials
                    // Each credential key is copied into a nested object and stored as a string;
                    // no credentials give an empty string.
                    if (credentials != null && credentials.keySet().isNotEmpty()) {
                        val jsonCredentials = JSONObject()
                        credentials.keySet().forEach { key ->
                            jsonCredentials.put(key, credentials.get(key))
                        }
                        returnJSON.put("Credentials", jsonCredentials.toString())
                    } else {
                        returnJSON.put("Credentials", "")
                    }
                }

                // The country code comes from the AppLovin SDK configuration only when an app
                // context is available, and is otherwise empty.
                val appContext: Context? = OmniCommonToolInitProvider.getAppContext()
                val countryCode = if (appContext != null) {
                    AppLovinSdk.getInstance(appContext).configuration.countryCode
                } else {
                    null
                }
                returnJSON.put("countryCode", countryCode ?: "")

                returnJSON.put("adFormat", it.format?.toString() ?: "")
                returnJSON.put("placement", it.placement ?: "")
                returnJSON.put("networkPlacement", it.networkPlacement ?: "")

                // Any exception earlier in this block leaves currentAdapterResponseInfo unset.
                adData.currentAdapterResponseInfo = returnJSON.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return adData
    }

    /**
     * Uses the network label "max", always USD, and the same revenue-to-micros truncation as
     * getAdData.
     */
    @JvmStatic
    fun getAdValueData(ad: MaxAd, adType: String): AdValueData {
        val adv = AdValueData("max")
        adv.currencyCode = "USD"
        adv.valueMicros = (ad.revenue * 1000000).toLong()
        adv.revenuePrecision = ad.revenuePrecision
        adv.type = adType
        adv.adUnitName = ad.adUnitId
        adv.formatLabel = ad.format.label
        adv.adSource = ad.networkName
        return adv
    }

    /**
     * Passes the ad's own ad unit ID as the realPlacementId, which is also the key for the session
     * ID lookup.
     */
    @JvmStatic
    fun getAdData(adUnitId: String, ad: MaxAd): AdData {
        return getAdData(adUnitId, ad.adUnitId, ad)
    }

    /**
     * Builds a bare AdData with no ad details, for use before an ad is available.
     */
    @JvmStatic
    fun getAdData(adUnitId: String, placementId: String): AdData {
        return getAdData(adUnitId, placementId, null)
    }

    @JvmStatic
    fun getRewardItem(reward: MaxReward): WellevexRewardItem {
        // A null label becomes an empty string.
        return WellevexRewardItem(reward.label ?: "", reward.amount)
    }

    @JvmStatic
    fun getWellevexAdError(error: MaxError): WellevexAdError {
        val code = error.code
        val message = error.message
        val waterfall = error.waterfall
        // A null message becomes "", which is then also the fallback currentResponseInfo when the
        // waterfall has no responses.
        return getWellevexAdError(code, message ?: "", waterfall)
    }
}
