/*
 * Converts LevelPlay and IronSource SDK objects (ad info, impressions, errors, rewards and banner
 * sizes) into the app's AdData, AdValueData, WellevexAdError and reward types. Ad types are the
 * integers 1, 2 and 3 for interstitial, rewarded video and banner. getAdUnitId maps a type to a
 * unit name, and getAdType maps a name back to a type. The getAdData variants can add the session
 * id as an "adsessionid" field in the JSON stored in currentAdapterResponseInfo. Revenue becomes
 * micros by multiplying by one million and truncating.
 */
package com.wellevex.ad.platform.levelplay.utils

import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.bean.WellevexRewardItem
import com.wellevex.ad.utils.AdSessionIDManager

import kotlin.jvm.JvmStatic

import org.json.JSONObject

class TransUtils {

    companion object {

        @JvmStatic
        fun getAdUnitId(adType: Int, adUnit: String?): String {
            // A non-blank SDK unit name is used as is. Otherwise the type's default name is used,
            // and unknown types give an empty string. For example, getAdUnitId(2, null) returns
            // "rewarded_video".
            return if (!adUnit.isNullOrBlank()) {
                adUnit
            } else {
                when (adType) {
                    1 -> "interstitial"
                    2 -> "rewarded_video"
                    3 -> "banner"
                    else -> ""
                }
            }
        }

        @JvmStatic
        fun getAdData(adInfo: AdInfo?, adType: Int, sessionID: AdSessionIDManager.AdSessionID?): AdData {
            val adUnitId = getAdUnitId(adType, adInfo?.adUnit)

            val adData = AdData(adUnitId)
            adData.mediationAdapterClassName = adInfo?.adNetwork ?: ""

            if (null != sessionID) {
                // The ad info's text is parsed as JSON so the session id can be added to it. Blank
                // or unparsable text falls back to an empty object, which then holds only the
                // session id.
                val ad: JSONObject = try {
                    val rawData = adInfo?.toString()
                    if (rawData.isNullOrBlank()) {
                        JSONObject()
                    } else {
                        JSONObject(rawData)
                    }
                } catch (e: Exception) {
                    JSONObject()
                }
                ad.put("adsessionid", sessionID.sessionID)
                adData.currentAdapterResponseInfo = ad.toString()
            } else {
                adData.currentAdapterResponseInfo = adInfo?.toString() ?: ""
            }

            if (adInfo != null) {
                // For a revenue of 1.25, this gives 1250000 micros. Any fraction of a micro is
                // truncated.
                adData.valueMicros = (1000000 * adInfo.revenue).toLong()
            }
            return adData
        }

        @JvmStatic
        fun getAdData(adInfo: LevelPlayAdInfo, sessionID: AdSessionIDManager.AdSessionID?): AdData {
            // Builds the base object with only the session id, then sets network and revenue. A
            // missing unit id becomes an empty string.
            val adData = getAdData(adInfo.adUnitId ?: "", sessionID)
            adData.mediationAdapterClassName = adInfo.adNetwork ?: ""
            adData.valueMicros = (1000000 * adInfo.revenue).toLong()
            return adData
        }

        @JvmStatic
        fun getAdData(adUnitId: String, sessionID: AdSessionIDManager.AdSessionID?): AdData {
            val adData = AdData(adUnitId)
            if (null != sessionID) {
                // No SDK data is included, only the session id. With no session,
                // currentAdapterResponseInfo keeps AdData's default.
                adData.currentAdapterResponseInfo = JSONObject().put("adsessionid", sessionID.sessionID).toString()
            }
            return adData
        }

        @JvmStatic
        fun getError(error: LevelPlayAdError): WellevexAdError {
            return WellevexAdError(error.errorCode, error.errorMessage ?: "")
        }

        @JvmStatic
        fun getRewardedData(reward: LevelPlayReward): WellevexRewardItem {
            return WellevexRewardItem(reward.name ?: "", reward.amount)
        }

        @JvmStatic
        fun getError(error: IronSourceError?): WellevexAdError {
            val adError = WellevexAdError()
            // A null error maps to code -1 and an empty message.
            adError.code = error?.errorCode ?: -1
            adError.message = error?.errorMessage ?: ""
            return adError
        }

        @JvmStatic
        fun getWellevexRewardItem(placement: Placement?): WellevexRewardItem {
            return WellevexRewardItem(
                placement?.rewardName ?: "",
                placement?.rewardAmount ?: 0
            )
        }

        @JvmStatic
        fun getAdType(adUnit: String) = when {
            adUnit == "interstitial" || adUnit.contains("interstitial", true) ->
                1

            adUnit == "rewarded_video" || adUnit.contains("rewarded", true) ->
                2

            adUnit == "banner" || adUnit.contains("banner", true) ->
                3

            else -> -1
        }

        @JvmStatic
        fun getAdValue(impression: ImpressionData, type: Int): AdValueData {
            val adValue = AdValueData("levelplay")
            // The currency is always USD, whatever the impression holds.
            adValue.currencyCode = "USD"
            adValue.valueMicros = (impression.revenue * 1000000).toLong()
            adValue.revenuePrecision = impression.precision
            adValue.type = when (type) {
                1 -> "interstitial"
                2 -> "rewarded_video"
                3 -> "banner"
                else -> ""
            }
            adValue.adUnitName = impression.instanceName
            adValue.formatLabel = impression.adUnit
            adValue.adSource = impression.adNetwork
            return adValue
        }

        @JvmStatic
        fun getAdData(impression: ImpressionData): AdData {
            val adData = AdData(impression.adUnit ?: "")
            adData.mediationAdapterClassName = impression.adNetwork ?: ""
            val sessionKey =
                AdSessionIDManager.getAdSessionID(getAdUnitId(getAdType(impression.adUnit), impression.adUnit))
            val jsonData = impression.allData
            if (null != sessionKey) {
                jsonData.put("adsessionid", sessionKey.sessionID)
            }
            adData.currentAdapterResponseInfo = jsonData.toString()
            adData.valueMicros = (impression.revenue * 1000000).toLong()
            adData.creativeId = impression.creativeId
            return adData
        }

        @JvmStatic
        fun getISBannerSize(adSize: WellevexAdSize): ISBannerSize {
            // Type 0 builds a custom size named BANNER with the given width and height. Type 1
            // uses SMART, and any other type falls back to the standard BANNER.
            return when (adSize.type) {
                0 -> ISBannerSize("BANNER", adSize.width, adSize.height)
                1 -> ISBannerSize.SMART
                else -> ISBannerSize.BANNER
            }
        }
    }
}
