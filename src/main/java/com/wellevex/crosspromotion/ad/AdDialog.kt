package com.wellevex.crosspromotion.ad

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.wellevex.crosspromotion.R
import com.wellevex.crosspromotion.config.SdkConfig

/**
 * Base of the ad dialogs: the background behind them is dimmed by the configured opacity.
 */
abstract class AdDialog(@JvmField val activity: Activity) : Dialog(activity, R.style.CpsAdDialogStyle) {
    val isAdShowing: Boolean
        get() = isShowing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        window?.setDimAmount(SdkConfig.getBackgroundOpacity())
    }
}
