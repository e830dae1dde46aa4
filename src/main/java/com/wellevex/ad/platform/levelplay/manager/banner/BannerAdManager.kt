/*
 * Implements IBannerAdManager for LevelPlay by keeping at most one BannerAd alive. Each
 * showBannerAd call destroys the current banner, logs two BI request events, builds a new BannerAd
 * for a preset position or for x/y offsets, hands it the one shared OnLevelPlayBannerListener and
 * starts loading it. Both hide methods destroy that single banner and clear the reference.
 */
package com.wellevex.ad.platform.levelplay.manager.banner

import android.app.Activity
import com.wellevex.ad.bean.AdLoadReasonType
import com.wellevex.ad.bean.WellevexAdSize
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.listener.OnAdPaidEventListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.listener.OnLevelPlayBannerListener
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.platform.protocol.manager.IBannerAdManager

class BannerAdManager: IBannerAdManager {

    private var bannerAd: BannerAd? = null

    /**
     * The BI type and unit id are fixed when the manager is built and do not depend on the
     * adUnitId passed to showBannerAd.
     */
    private val adTypeInBI: String = BIDataUtils.getAdType(3)
    private val adUnitIdInBI: String = TransUtils.getAdUnitId(3, null)

    private val onLevelPlayBannerListener = OnLevelPlayBannerListener()

    override fun setBannerAdListener(adListener: OnAdListener?) {
        onLevelPlayBannerListener.setAdListener(adListener)
    }

    override fun setOnPaidEventListener(onAdPaidEventListener: OnAdPaidEventListener?) {
    }

    override fun showBannerAd(
        context: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        adPosition: Int
    ) {

        // A null context or size returns without destroying the current banner or logging any BI
        // event.
        if (context == null || adSize == null) {
            return
        }

        if (bannerAd != null) {
            bannerAd?.destroy()
            bannerAd = null
        }

        // Logs the game-call request, then an inner request with no session id and the
        // LOAD_WITH_GAME_CALL reason.
        BILogTrack.log(
            "sdk_adrequest",
            BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitIdInBI)
        )
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                adUnitIdInBI,
                null,
                AdLoadReasonType.LOAD_WITH_GAME_CALL
            )
        )
        val bannerAd = BannerAd(context, adSize, adPosition)
        // The shared listener's context is updated before loadAd so that callbacks from this load
        // see the new activity.
        onLevelPlayBannerListener.setContext(context)
        bannerAd.setListener(onLevelPlayBannerListener)


        this.bannerAd = bannerAd

        this.bannerAd?.loadAd()
    }

    /**
     * Same flow as the preset-position variant above, except that the banner is placed by x/y
     * offsets.
     */
    override fun showBannerAd(
        context: Activity?,
        adUnitId: String?,
        adSize: WellevexAdSize?,
        adPositionX: Int,
        adPositionY: Int
    ) {

        if (context == null || adSize == null) {
            return
        }

        if (bannerAd != null) {
            bannerAd?.destroy()
            bannerAd = null
        }

        BILogTrack.log(
            "sdk_adrequest",
            BIDataUtils.getGameCallAdRequestData(adTypeInBI, adUnitIdInBI)
        )
        BILogTrack.log(
            "sdk_adrequestinner",
            BIDataUtils.getAdRequestInnerData(
                adTypeInBI,
                adUnitIdInBI,
                null,
                AdLoadReasonType.LOAD_WITH_GAME_CALL
            )
        )
        val bannerAd = BannerAd(context, adSize, adPositionX, adPositionY)
        onLevelPlayBannerListener.setContext(context)
        bannerAd.setListener(onLevelPlayBannerListener)

        this.bannerAd = bannerAd

        this.bannerAd?.loadAd()
    }

    /**
     * adUnitId is ignored; because there is only one banner, this behaves exactly like
     * hideAllBannerAd.
     */
    override fun hideBannerAd(adUnitId: String?) {
        bannerAd?.destroy()
        bannerAd = null
    }

    override fun hideAllBannerAd() {
        bannerAd?.destroy()
        bannerAd = null
    }
}
