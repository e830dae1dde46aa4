/*
 * Keeps one BannerAd per unit id in bannerAdMap and drives it from the game's show and hide calls.
 * Both showBannerAd overloads go through getOrCreate, passing a lambda that sets the size and
 * either a position code or x/y on the new banner, then call show on the result. getOrCreate
 * destroys the previous banner, logs the BI request records with a new session id, wires the view
 * and revenue listeners, starts the load and only then stores the banner. BannerListener maps MAX
 * view events onto the game's OnAdListener.
 */
package com.wellevex.ad.platform.max.manager.banner

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.LogEventManger
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.max.utils.BeanUtils
import com.wellevex.ad.platform.protocol.manager.IBannerAdManager
import com.wellevex.ad.utils.AdSessionIDManager
import com.wellevex.ad.utils.LogUtils

/**
 * MAX banners, one BannerAd per unit: each show destroys the unit's banner and creates and loads a
 * new one at the given size and position, hide sets it GONE. Runs on the main thread (MaxAdsManager
 * posts every call).
 */
class BannerAdManagerImpl : IBannerAdManager {
    private val tag = "MaxBannerAdManager"
    private val adTypeInBI = BIDataUtils.getAdType(3)
    /**
     * Maps a unit id to its latest BannerAd. An entry is replaced only by the next show of that
     * unit; hide leaves it in place.
     */
    private val bannerAdMap = HashMap<String, BannerAd>()
    private var adListener: OnAdListener? = null
    private var onAdPaidEventListener: OnAdPaidEventListener? = null

    override fun setBannerAdListener(adListener: OnAdListener?) {
        this.adListener = adListener
    }

    override fun setOnPaidEventListener(onAdPaidEventListener: OnAdPaidEventListener?) {
        this.onAdPaidEventListener = onAdPaidEventListener
    }

    override fun showBannerAd(activity: Activity?, adUnitId: String?, adSize: WellevexAdSize?, position: Int) {
        // A rejected call returns null, so show is skipped and the game gets no error callback.
        val bannerAd = getOrCreate(activity, adUnitId) { it.createAd(adSize, position) }
        // show runs right after the load has started, not when onAdLoaded arrives.
        bannerAd?.show()
    }

    override fun showBannerAd(activity: Activity?, adUnitId: String?, adSize: WellevexAdSize?, x: Int, y: Int) {
        val bannerAd = getOrCreate(activity, adUnitId) { it.createAd(adSize, x, y) }
        bannerAd?.show()
    }

    override fun hideBannerAd(adUnitId: String?) {
        LogUtils.d("$tag hideBannerAd adUnitId=$adUnitId")
        // A null id returns before the lookup, and an unknown id does nothing. The banner stays in
        // the map until the next show of the unit destroys it.
        bannerAdMap[adUnitId ?: return]?.hide()
    }

    override fun hideAllBannerAd() {
        bannerAdMap.values.forEach { it.hide() }
    }

    private fun getOrCreate(activity: Activity?, adUnitId: String?, create: (BannerAd) -> Unit): BannerAd? {
        // Only the activity and id are checked. A null adSize is not rejected here, as it is in
        // the AdMob manager; it is passed on to createAd.
        if (activity == null || adUnitId.isNullOrBlank()) {
            LogUtils.e("$tag showBannerAd failed, activity=$activity, adUnitId=$adUnitId")
            return null
        }
        // Destroying first means a repeated show never leaves two banners for one unit.
        bannerAdMap.remove(adUnitId)?.destroy()
        // The game-call request is logged first. The inner request record then generates and saves
        // the new session id for this unit.
        BILogTrack.log("sdk_adrequest", BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitId))
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI, adUnitId, AdSessionIDManager.generateAndSaveAdSessionID(adUnitId),
                AdLoadReasonType.LOAD_WITH_GAME_CALL
            )
        )
        val bannerAd = BannerAd(activity, adUnitId)
        bannerAd.setAdListener(BannerListener(adUnitId))
        // Revenue is logged, then forwarded with type code 3 and an AdData built from the MAX ad.
        bannerAd.setAdRevenueListener(MaxAdRevenueListener { maxAd ->
            val adValueData = BeanUtils.getAdValueData(maxAd, "banner")
            LogEventManger.logAdValue(adValueData)
            onAdPaidEventListener?.onPaidEvent(3, BeanUtils.getAdData(adUnitId, maxAd), adValueData)
        })
        // The lambda sets size and placement before loadAd, which follows right after.
        create(bannerAd)
        bannerAd.loadAd()
        // The banner is stored only after its load has started; the map is read again only by hide
        // and by the next show.
        bannerAdMap[adUnitId] = bannerAd
        return bannerAd
    }

    private inner class BannerListener(private val adUnitId: String) : MaxAdViewAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            adListener?.onAdLoaded(BeanUtils.getAdData(adUnitId, ad))
        }

        override fun onAdDisplayed(ad: MaxAd) {
            // MAX's displayed and hidden events become the game's opened and closed.
            adListener?.onAdOpened(BeanUtils.getAdData(adUnitId, ad))
        }

        override fun onAdHidden(ad: MaxAd) {
            adListener?.onAdClosed(BeanUtils.getAdData(adUnitId, ad))
        }

        override fun onAdClicked(ad: MaxAd) {
            adListener?.onAdClicked(BeanUtils.getAdData(adUnitId, ad))
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            // The callback's own adUnitId parameter shadows the field, so this.adUnitId and the id
            // the SDK reports are both passed to BeanUtils.getAdData.
            adListener?.onAdFailedToLoad(BeanUtils.getAdData(this.adUnitId, adUnitId), BeanUtils.getWellevexAdError(error))
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            // Display failures are only logged; the game's listener receives nothing.
            LogUtils.e("$tag onAdDisplayFailed adUnitId=$adUnitId, error=${error.message}")
        }

        override fun onAdExpanded(ad: MaxAd) {
        }

        override fun onAdCollapsed(ad: MaxAd) {
        }
    }
}
