package com.wellevex.ad.platform.admob.manager

import com.google.android.gms.ads.FullScreenContentCallback
import com.wellevex.ad.bean.AdData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture

/**
 * Full-screen callback made for each show and pointed at the shown ad by updateAdData.
 */
abstract class FullScreenContentListener<T> : FullScreenContentCallback() {
    protected var ad: T? = null
    protected var adData: AdData = AdData("")

    open fun updateAdData(ad: T, adData: AdData) {
        this.ad = ad
        this.adData = adData
    }

    /**
     * Whether the SDK's close is to be handed on. The shown ad is cleared from currentAdData when
     * the game resumed first: then a pending reissue is cancelled in favour of this close, and a
     * reissue that already took its entry means the close was sent.
     */
    protected fun isCloseToSend(currentAdData: AdData?, reissues: ConcurrentHashMap<String, ScheduledFuture<*>>?): Boolean {
        if (currentAdData != null) {
            return true
        }
        val future = reissues?.remove(adData.adUnitId)
        if (future == null || future.isDone) {
            return false
        }
        future.cancel(true)
        return true
    }
}
