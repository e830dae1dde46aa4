/*
 * Runs push setup at launch. It stores the device ID and any saved country in PushConfig, seeds
 * BiReporter's common parameters and sends a launch event. It then compares the current
 * notification permission with the last saved state and reports any change.
 */
package com.wellevex.push

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import com.wellevex.common.provider.OmniCommonToolInitProvider
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.config.PushConfig
import com.wellevex.push.utils.PushLogger

class SdkInitAction(private val application: Application) {

    suspend operator fun invoke() {
        val devId = UDIDUtils.getUDID(application)
        val country = SpUtils.getString(
            OmniCommonToolInitProvider.appContext,
            "country",
            null
        )
        // A missing or blank saved country leaves PushConfig.country at whatever value it already
        // held.
        if (!country.isNullOrBlank()) {
            PushConfig.country = country
        }
        PushLogger.log("Country is ${PushConfig.country}")
        PushConfig.udid = devId
        val commonParams = BiReporter.commonParams
        // These entries go into BiReporter's shared parameter map before push_launch is reported
        // below.
        commonParams["udid"] = devId
        commonParams["game_id"] = PushConfig.gameId

        BiReporter.report("push_launch", null, false)

        val areNotificationsEnabled =
            NotificationManagerCompat.from(application).areNotificationsEnabled()
        // Only a change is reported. For example, if notifications are enabled now and false was
        // saved, true is stored and push_enable is sent; a later launch with them still enabled
        // sends nothing.
        if (areNotificationsEnabled != SpUtils.getBoolean(
                OmniCommonToolInitProvider.appContext,
                "lastNotificationOpenState"
            )
        ) {
            PushLogger.log("和上次的通知状态不一样，上报bi")
            SpUtils.putBoolean(
                OmniCommonToolInitProvider.appContext,
                "lastNotificationOpenState",
                areNotificationsEnabled
            )
            if (areNotificationsEnabled) {
                BiReporter.report("push_enable", null, false)
            } else {
                BiReporter.report("push_disable", null, false)
            }
        }
    }

}
