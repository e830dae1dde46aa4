package com.wellevex.nosdk.share.facebook

import android.app.Activity
import com.facebook.messenger.MessengerUtils
import com.wellevex.common.utils.AppUtils

/**
 * Whether a link can be shared to Facebook or Messenger: their apps must be installed.
 */
object FacebookShare {
    @JvmStatic
    fun canShareDialog(activity: Activity): Boolean =
        AppUtils.checkAppInstalled(activity, "com.facebook.katana")

    @JvmStatic
    fun canShareMessenger(activity: Activity): Boolean = MessengerUtils.hasMessengerInstalled(activity)
}
