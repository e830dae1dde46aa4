/*
 * Forwards LevelPlay banner SDK callbacks to the app's OnAdListener, converting each AdInfo or
 * IronSourceError through TransUtils into the app's ad data and error types. Load success and load
 * failure also emit an sdk_adloadinner BI event. A successful load also records the serving
 * network with AnrUtils, but only when a context has been set. Until setContext and setAdListener
 * are called, callbacks still log and send BI events but reach no listener, and the AnrUtils
 * update is skipped.
 */
package com.wellevex.ad.platform.levelplay.listener

import android.content.Context
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.listener.OnAdListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.platform.levelplay.utils.TransUtils
import com.wellevex.ad.utils.AnrUtils
import com.wellevex.ad.utils.LogUtils

class OnLevelPlayBannerListener : LevelPlayBannerListener {

    /**
     * Used only in onAdLoaded for the AnrUtils update; while null that update is skipped.
     */
    private var context: Context? = null

    private var listener: OnAdListener? = null

    // bi 相关字段
    private val adTypeInBI = BIDataUtils.getAdType(3)

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setAdListener(listener: OnAdListener?) {
        this.listener = listener
    }

    override fun onAdLoaded(adInfo: AdInfo?) {
        LogUtils.d("Banner, onAdLoaded, $adInfo")

        // Built once before notifying the listener, so the same AdData object goes to both the
        // listener and the BI event below.
        val adData = TransUtils.getAdData(adInfo, 3, null)
        listener?.onAdLoaded(adData)

        // Runs only when setContext received a non-null context; a missing network name is passed
        // as an empty string.
        context?.let {
            AnrUtils.updateAdCurrentInfo(
                it,
                Mediation.LEVEL_PLAY.label,
                adInfo?.adNetwork ?: "",
                "banner",
                ""
            )
        }

        // 成功加载bi
        BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerSuccessData(adTypeInBI, adData, null))
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        LogUtils.d("Banner, onAdLoadFailed, $error")

        // No AdInfo arrives on failure, so the AdData is built from the type code alone.
        val adData = TransUtils.getAdData(null, 3, null)
        val adError = TransUtils.getError(error)
        listener?.onAdFailedToLoad(adData, adError)

        // bi 加载失败
        BILogTrack.log("sdk_adloadinner", BIDataUtils.getAdLoadInnerFailedData(adTypeInBI, adData, adError, null))
    }

    override fun onAdClicked(adInfo: AdInfo?) {
        LogUtils.d("Banner, onAdClicked, $adInfo")
        listener?.onAdClicked(TransUtils.getAdData(adInfo, 3, null))
    }

    /**
     * Only logged; nothing is forwarded to the listener for this event.
     */
    override fun onAdLeftApplication(adInfo: AdInfo?) {
        LogUtils.d("Banner, onAdLeftApplication, $adInfo")
    }

    /**
     * The full-screen presented and dismissed events are mapped onto the generic listener's
     * onAdOpened and onAdClosed.
     */
    override fun onAdScreenPresented(adInfo: AdInfo?) {
        LogUtils.d("Banner, onAdScreenPresented, $adInfo")
        listener?.onAdOpened(TransUtils.getAdData(adInfo, 3, null))
    }

    override fun onAdScreenDismissed(adInfo: AdInfo?) {
        LogUtils.d("Banner, onAdScreenDismissed, $adInfo")
        listener?.onAdClosed(TransUtils.getAdData(adInfo, 3, null))
    }
}
