package com.wellevex.crosspromotion

import android.app.Application
import android.util.Log
import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.crosspromotion.bi.BiEventTracker
import com.wellevex.crosspromotion.config.SdkConfig
import com.wellevex.crosspromotion.utils.CountryFromIpLoader
import java.util.Locale

/**
 * Stores the UDID and the country in the SDK config and the BI common params.
 * The country comes from the preferences, else from the IP lookup, else from the default locale.
 */
class UdidCountryLoader(private val application: Application) {

    suspend fun load() {
        SdkConfig.udid = UDIDUtils.getUDID(application)
        BiEventTracker.commonParams["udid"] = SdkConfig.udid
        // A cached country in the preferences wins. An empty string counts as missing.
        var country = SpUtils.getString(application, "country", null)

        when (country.isNullOrEmpty()) {
            true -> {
                Log.e("CrossPromotionSdk", "country is nullOrEmpty. get from ip.")
                DebugViewManager.logWithTime(LogType.NORMAL_LOG, "country is nullOrEmpty. get from ip.")
                country = CountryFromIpLoader.load()
                when (country != null) {
                    // Only a non-null IP result is persisted. The locale fallback is not stored,
                    // so the IP lookup runs again on the next launch.
                    true -> SpUtils.putString(application, "country", country)
                    false -> country = Locale.getDefault().country
                }
            }
            false -> {}
        }
        // Non-null here: either the cached value, the IP result or the locale country. The locale
        // country may be empty.
        BiEventTracker.commonParams["country"] = country!!
    }
}
