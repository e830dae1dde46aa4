package com.wellevex.ad.platform.protocol

import android.content.Context
import com.wellevex.ad.bean.RemoteAdValueConfig
import com.wellevex.ad.listener.OnCallback
import com.wellevex.ad.net.ApiRequestManager
import com.wellevex.ad.utils.LogUtils
import com.wellevex.common.utils.SpUtils

/**
 * "Pre ad value" probe after a mediation's init: asks the server for the user's ad-value list
 * (up to 3 tries), then loads its units in order until one fills, and logs the level that filled.
 */
object UserAdValueManager {
    private const val KEY_USER_AD_VALUE_FLAG = "omni_ads_user_advalue_flag"

    @JvmStatic
    fun fetchUserAdValue(context: Context, adsManagerProtocol: AdsManagerProtocol, mediation: String, onCallback: OnCallback<Any>?) {
        // The server said this user has no record: never ask again.
        if (SpUtils.getBoolean(context, KEY_USER_AD_VALUE_FLAG, false)) {
            LogUtils.d("$mediation, fetchUserAdValue skipped, no record for this user.")
            return
        }
        fetchServerAdConfig(context, mediation, FetchUserAdValueCallback(onCallback, context, adsManagerProtocol, mediation), 0)
    }

    @JvmStatic
    fun fetchServerAdConfig(context: Context, mediation: String, onCallback: OnCallback<List<RemoteAdValueConfig>>, currentTime: Int) {
        ApiRequestManager.initRequest(context, mediation, FetchServerAdConfigCallback(onCallback, currentTime + 1, context, mediation))
    }

    @JvmStatic
    fun fetchAd(
        context: Context,
        adsManagerProtocol: AdsManagerProtocol,
        mediation: String,
        list: List<RemoteAdValueConfig>,
        index: Int,
        onCallback: OnCallback<Int>
    ) {
        val config = list[index]
        adsManagerProtocol.fetchAd(
            context, config.adUnitId,
            FetchAdCallback(mediation, config, onCallback, index, list, context, adsManagerProtocol)
        )
    }
}
