/*
 * Bridges LevelPlay banner view callbacks to the SDK's own OnAdListener. Each callback logs first.
 * Load, click, expand and collapse then convert the LevelPlay info into ad data through TransUtils
 * and forward it. Both load outcomes are also sent to BI as "sdk_adloadinner". A successful load
 * also records the current ad in AnrUtils when a context has been set. setContext and
 * setAdListener should be called before callbacks arrive. Until then, callbacks skip forwarding
 * and the AnrUtils update, but still log and still report to BI.
 */
package com.wellevex.ad.platform.levelplay.listener

import android.content.Context
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

internal class OnLevelPlayBannerAdViewListener : LevelPlayBannerAdViewListener {
    private val tag = "LevelPlay Banner v2"
    /**
     * Resolved once per instance and shared by the load-success and load-failure BI records.
     */
    private val adTypeInBI = BIDataUtils.getAdType(3)
    private var listener: OnAdListener? = null
    /**
     * Only used for the AnrUtils update in onAdLoaded; while it is null, that update is skipped.
     */
    private var context: Context? = null

    fun setContext(context: Context?){
        this.context = context
    }

    fun setAdListener(listener: OnAdListener?) {
        this.listener = listener
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdLoaded, $adInfo")
        // Banner ad data is built with a null session ID, unlike the full-screen listeners, which
        // look one up in AdSessionIDManager.
        val adData = TransUtils.getAdData(adInfo, null)
        listener?.onAdLoaded(adData)
        // Copied into a local so the null check still holds while the mutable field could be
        // reassigned.
        val context = this.context
        if (context != null){
            AnrUtils.updateAdCurrentInfo(
                context,
                Mediation.LEVEL_PLAY.label,
                adInfo.adNetwork,
                "banner",
                ""
            )
        }
        // Logged after the listener call and whether or not a listener is set.
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerSuccessData(
                adTypeInBI,
                adData,
                null
            )
        )
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        LogUtils.d("$tag, onAdLoadFailed, $error")
        // A missing ad unit ID becomes an empty string, so ad data can still be built for the
        // failure.
        val adData = TransUtils.getAdData(error.adUnitId ?: "", null)
        val adError = TransUtils.getError(error)
        listener?.onAdFailedToLoad(adData, adError)
        BILogTrack.log(
            "sdk_adloadinner",
            BIDataUtils.getAdLoadInnerFailedData(
                adTypeInBI,
                adData,
                adError,
                null
            )
        )
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdDisplayed, $adInfo")
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        LogUtils.d("$tag, onAdDisplayFailed, error=$error, adInfo=$adInfo")
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdClicked, $adInfo")
        listener?.onAdClicked(TransUtils.getAdData(adInfo, null))
    }

    override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdExpanded, $adInfo")
        // Expanding a banner is reported to the listener as opened.
        listener?.onAdOpened(TransUtils.getAdData(adInfo, null))
    }

    override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdCollapsed, $adInfo")
        // Collapsing is reported as closed, pairing with onAdExpanded.
        listener?.onAdClosed(TransUtils.getAdData(adInfo, null))
    }

    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
        LogUtils.d("$tag, onAdLeftApplication, $adInfo")
    }

}
