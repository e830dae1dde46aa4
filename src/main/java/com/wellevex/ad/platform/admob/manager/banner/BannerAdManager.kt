/*
 * Keeps at most one AdMob AdView per ad unit id in adViewMap and drives it from the game's show
 * and hide calls. Both showBannerAd overloads go through show and differ only in the lambda that
 * builds FrameLayout params, from a position code or from x/y offsets. show tears down the unit's
 * previous view, logs the game request and a new session id to BI, then builds, wires, attaches
 * and loads a fresh AdView. BannerListener and the paid-event lambda report load, click, open,
 * close and revenue through the two listener fields. They read those fields when each event fires,
 * so a listener set after a show still receives that show's events.
 */
package com.wellevex.ad.platform.admob.manager.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.wellevex.ad.bean.AdData
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.AdValueData
import com.wellevex.ad.bean.WellevexAdError
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.admob.manager.AdRequestCreator
import com.wellevex.ad.platform.admob.utils.TransUtils
import com.wellevex.ad.platform.protocol.manager.IBannerAdManager
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.BannerAdUtils
import com.wellevex.ad.utils.LogUtils

/**
 * AdMob banners, one AdView per unit: each show removes and destroys the unit's AdView and creates,
 * places and loads a new one, hide sets it GONE. Runs on the main thread (AdmobAdsManager posts
 * every call).
 */
class BannerAdManager : IBannerAdManager {
    private val tag = "AdmobBannerAdManager"
    /**
     * Computed once from code 3, the same code that onPaidEvent receives below, and used for every
     * BI record this manager writes.
     */
    private val adTypeInBI = BIDataUtils.getAdType(3)
    /**
     * Maps a unit id to the AdView currently attached for it. Only show replaces an entry; hide
     * changes visibility, so hidden views stay attached and in the map until the next show of that
     * unit destroys them.
     */
    private val adViewMap = HashMap<String, AdView>()
    private var adListener: OnAdListener? = null
    private var onAdPaidEventListener: OnAdPaidEventListener? = null

    override fun setBannerAdListener(adListener: OnAdListener?) {
        this.adListener = adListener
    }

    override fun setOnPaidEventListener(onAdPaidEventListener: OnAdPaidEventListener?) {
        this.onAdPaidEventListener = onAdPaidEventListener
    }

    override fun showBannerAd(activity: Activity?, adUnitId: String?, adSize: WellevexAdSize?, position: Int) {
        show(activity, adUnitId, adSize) {
            // WRAP_CONTENT in both directions lets the AdView take its size from the AdSize chosen
            // in getAdSize; position is passed to BannerAdUtils unchanged.
            BannerAdUtils.getBannerLayoutParam(it, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, position)
        }
    }

    override fun showBannerAd(activity: Activity?, adUnitId: String?, adSize: WellevexAdSize?, x: Int, y: Int) {
        show(activity, adUnitId, adSize) {
            BannerAdUtils.getBannerLayoutParam(it, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, x, y)
        }
    }

    override fun hideBannerAd(adUnitId: String?) {
        LogUtils.d("$tag hideBannerAd adUnitId=$adUnitId")
        // A null id returns before the lookup, and an unknown id does nothing. There is no path
        // that makes a view visible again, so the next show of the unit builds a new view rather
        // than reusing this one.
        adViewMap[adUnitId ?: return]?.visibility = View.GONE
    }

    override fun hideAllBannerAd() {
        // Hides every tracked view but removes none, so adViewMap still holds them all.
        adViewMap.values.forEach { it.visibility = View.GONE }
    }

    private fun show(
        activity: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        layoutParams: (Activity) -> FrameLayout.LayoutParams
    ) {
        // Blank ids are rejected along with null, because the id becomes both the map key and the
        // AdView's unit. A rejected call writes no BI records.
        if (activity == null || adUnitId.isNullOrBlank() || adSize == null) {
            LogUtils.e("$tag showBannerAd failed, activity=$activity, adUnitId=$adUnitId, adSize=$adSize")
            return
        }
        // Removing and destroying first means a repeated show of one unit never leaves two AdViews
        // stacked in the content view. removeView runs only while the old view still has a
        // ViewGroup parent.
        adViewMap.remove(adUnitId)?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        // The game-call request is logged before the session id is regenerated. The inner request
        // record then carries the new id, which getAdData and BannerListener read back for this
        // unit later.
        BILogTrack.log("sdk_adrequest", BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitId))
        val sessionID = AdSessionIDManager.generateAndSaveAdSessionID(adUnitId)
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(adTypeInBI, adUnitId, sessionID, AdLoadReasonType.LOAD_WITH_GAME_CALL)
        )
        val adView = AdView(activity)
        adView.adUnitId = adUnitId
        adView.setAdSize(getAdSize(activity, adSize))
        // BannerListener holds this particular AdView, so its callbacks read the response of the
        // view that loaded rather than whatever adViewMap holds at that moment.
        adView.adListener = BannerListener(adView, adUnitId)
        // Revenue is logged through LogEventManger first and then forwarded with type 3. The
        // adapter class name falls back to an empty string while responseInfo is null.
        adView.setOnPaidEventListener { adValue ->
            val adValueData = AdValueData("admob", adValue.currencyCode, adValue.valueMicros, adValue.precisionType, "banner")
            adValueData.adUnitName = adUnitId
            adValueData.formatLabel = "BANNER"
            adValueData.adSource = adView.responseInfo?.mediationAdapterClassName ?: ""
            LogEventManger.logAdValue(adValueData)
            onAdPaidEventListener?.onPaidEvent(3, getAdData(adView, adUnitId), adValueData)
        }
        // The view is attached and registered before loadAd, so a hide that arrives while the
        // request is in flight already finds it in the map.
        activity.addContentView(adView, layoutParams(activity))
        adViewMap[adUnitId] = adView
        adView.loadAd(AdRequestCreator.createAdRequest(activity).build())
    }

    /**
     * Type 0 is the given size in dp, type 1 an adaptive banner as wide as the screen, any other
     * type the standard 320x50 banner.
     */
    private fun getAdSize(activity: Activity, adSize: WellevexAdSize): AdSize {
        return when (adSize.type) {
            0 -> AdSize(adSize.width, adSize.height)
            1 -> {
                val metrics = activity.resources.displayMetrics
                // The width in dp is screen pixels divided by density, truncated. For example,
                // 1080 px at density 2.75 gives 392.7, so the request asks for 392 dp.
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt())
            }
            else -> AdSize.BANNER
        }
    }

    /**
     * Builds the AdData from the view's last response. Before any load, responseInfo is null, so
     * the adapter name and response id become empty strings, while the session id still comes from
     * AdSessionIDManager for this unit.
     */
    private fun getAdData(adView: AdView, adUnitId: String): AdData {
        val responseInfo = adView.responseInfo
        return AdData(
            adUnitId,
            responseInfo?.mediationAdapterClassName ?: "",
            TransUtils.transResponseInfo(responseInfo, AdSessionIDManager.getAdSessionID(adUnitId)),
            responseInfo?.responseId ?: ""
        )
    }

    private inner class BannerListener(private val adView: AdView, private val adUnitId: String) : AdListener() {
        override fun onAdLoaded() {
            val adData = getAdData(adView, adUnitId)
            // Success is logged to BI with the session id that show saved, before the game's
            // listener is told.
            BILogTrack.log(
                "sdk_adloadinner",
                BIDataUtils.getAdLoadInnerSuccessData(adTypeInBI, adData, AdSessionIDManager.getAdSessionID(adUnitId))
            )
            adListener?.onAdLoaded(adData)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // A failed load has no response, so the AdData carries only the unit id and an empty
            // adapter name.
            val adData = AdData(adUnitId, "")
            val adError = WellevexAdError(loadAdError.code, loadAdError.message)
            BILogTrack.log(
                "sdk_adloadinner",
                BIDataUtils.getAdLoadInnerFailedData(adTypeInBI, adData, adError, AdSessionIDManager.getAdSessionID(adUnitId))
            )
            adListener?.onAdFailedToLoad(adData, adError)
        }

        override fun onAdClicked() {
            adListener?.onAdClicked(getAdData(adView, adUnitId))
        }

        override fun onAdOpened() {
            adListener?.onAdOpened(getAdData(adView, adUnitId))
        }

        override fun onAdClosed() {
            adListener?.onAdClosed(getAdData(adView, adUnitId))
        }
    }
}
