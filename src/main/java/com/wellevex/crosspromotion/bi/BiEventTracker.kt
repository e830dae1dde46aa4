/*
 * Sends SDK analytics events under its own tag. Each event carries the common params merged with
 * its own.
 */
package com.wellevex.crosspromotion.bi

import android.app.Application
import com.wellevex.common.bi.OmniCommonBIManager
import com.wellevex.crosspromotion.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

object BiEventTracker {
    private const val TAG_CPS = "wellevex_cps_sdk"

    /**
     * Sent with every event; event params with the same key win.
     */
    val commonParams: MutableMap<String, Any> = ConcurrentHashMap()

    fun init(application: Application) {
        // Every later event carries the host app's package name.
        commonParams["package_name"] = application.packageName
        OmniCommonBIManager.addTagUploadAction(TAG_CPS, "sdk.cpssdk")
    }

    fun track(name: String, params: HashMap<String, Any>?) {
        // Copied per event, so neither the event's params nor later changes touch the shared map;
        // putAll after the copy is what lets event keys override.
        val data = HashMap<String, Any?>(commonParams)
        params?.let { data.putAll(it) }
        LogUtils.log("BI $name: $data")
        OmniCommonBIManager.logEvent(TAG_CPS, name, data)
    }
}
