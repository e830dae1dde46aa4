/*
 * Loads h5 ads (ad type 3) per ad space id through NetworkClient and keeps the loaded source for
 * each space. loadAd marks the space as loading. The request callback then stores the source and
 * clears the flag on success, or clears it and reports a load failure on error. listenerProxy
 * forwards ad view events to the same listener; while that listener is null, every event is
 * dropped.
 */
package com.wellevex.crosspromotion.ad.h5

import com.wellevex.crosspromotion.ad.h5.view.H5AdDialog
import com.wellevex.crosspromotion.bean.BaseAdSourceData
import com.wellevex.crosspromotion.listener.AdListener
import com.wellevex.crosspromotion.model.AdDataCallback
import com.wellevex.crosspromotion.model.AdRequestCallback
import com.wellevex.crosspromotion.network.NetworkClient
import com.wellevex.crosspromotion.utils.AdListenerWrapper
import java.util.concurrent.ConcurrentHashMap

/**
 * One source and one loading state per ad space id.
 */
class H5AdManager {
    val adSources: MutableMap<Int, BaseAdSourceData> = ConcurrentHashMap()
    val loadingStates: MutableMap<Int, Boolean> = ConcurrentHashMap()
    var currentDialog: H5AdDialog? = null
    var listener: AdListenerWrapper? = null

    val listenerProxy: AdListener = object : AdListener {
        override fun onAdFailedToLoad(adType: Int, code: Int, msg: String, spaceId: Int) {
            listener?.onAdFailedToLoad(adType, code, msg, spaceId)
        }

        override fun onAdFailedToShow(adType: Int, code: Int, msg: String, spaceId: Int) {
            listener?.onAdFailedToShow(adType, code, msg, spaceId)
        }

        override fun onAdClicked(adSource: BaseAdSourceData) {
            listener?.onAdClicked(adSource)
        }

        override fun onAdClosed(adType: Int, spaceId: Int) {
            listener?.onAdClosed(adType, spaceId)
        }
    }

    fun loadAd(spaceId: Int) {
        // A second load for a space that is still loading fails at once with code 5 instead of
        // being queued; other spaces load independently.
        if (loadingStates[spaceId] == true) {
            listener?.onAdFailedToLoad(3, 5, "AdRequest loading.", spaceId)
            return
        }
        loadingStates[spaceId] = true
        NetworkClient.requestAd(3, false, spaceId, AdRequestCallback(object : AdDataCallback {
            override fun onSuccess(data: BaseAdSourceData) {
                // The space id is stamped on the source because H5AdDialog reads it back when
                // reporting a close.
                data.adSpaceId = spaceId
                adSources[spaceId] = data
                // Success reports nothing to the listener; the source is just kept, replacing any
                // earlier one for the space.
                loadingStates[spaceId] = false
            }

            override fun onError(code: Int, subCode: Int, msg: String) {
                loadingStates[spaceId] = false
                // The sub-code is appended to the message: "error" with sub-code 2 becomes "error
                // (2)".
                listener?.onAdFailedToLoad(3, code, "$msg ($subCode)", spaceId)
            }
        }))
    }
}
