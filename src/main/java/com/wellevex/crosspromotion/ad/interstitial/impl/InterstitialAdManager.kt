/*
 * Loads interstitial ads (ad type 1, space id 0) through NetworkClient and holds at most one
 * loaded source. The manager is its own AdDataCallback: loadAd sets isLoading and passes itself to
 * the request, and onSuccess or onError clears the flag. A successful load stores the source
 * without telling the listener. Failures and the ad view's events go to listener, and nothing is
 * reported while it is null.
 */
package com.wellevex.crosspromotion.ad.interstitial.impl

import android.app.Dialog
import com.wellevex.crosspromotion.bean.BaseAdSourceData
import com.wellevex.crosspromotion.bean.InterstitialAdSourceData
import com.wellevex.crosspromotion.listener.AdListener
import com.wellevex.crosspromotion.model.AdDataCallback
import com.wellevex.crosspromotion.model.AdRequestCallback
import com.wellevex.crosspromotion.network.NetworkClient
import com.wellevex.crosspromotion.utils.AdListenerWrapper

class InterstitialAdManager : AdDataCallback {
    @Volatile
    var adSource: InterstitialAdSourceData? = null

    @Volatile
    var isLoading = false
    var dialog: Dialog? = null
    var listener: AdListenerWrapper? = null

    /**
     * Given to the ad view: a closed ad is used up, so its source is dropped before the game hears
     * of it.
     */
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
            adSource = null
            listener?.onAdClosed(adType, spaceId)
        }
    }

    fun loadAd(isAutoGetIcon: Boolean) {
        // Only one request runs at a time; a call during loading fails at once with code 5.
        if (isLoading) {
            listener?.onAdFailedToLoad(1, 5, "AdRequest loading.", 0)
            return
        }
        isLoading = true
        NetworkClient.requestAd(1, isAutoGetIcon, 0, AdRequestCallback(this))
    }

    override fun onSuccess(data: BaseAdSourceData) {
        // A source of any other subclass is stored as null, so the load finishes with no ad held.
        adSource = data as? InterstitialAdSourceData
        isLoading = false
    }

    override fun onError(code: Int, subCode: Int, msg: String) {
        isLoading = false
        // The sub-code is appended to the message: "error" with sub-code 3 becomes "error (3)".
        listener?.onAdFailedToLoad(1, code, "$msg ($subCode)", 0)
    }
}
