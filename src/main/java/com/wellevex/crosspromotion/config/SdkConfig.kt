package com.wellevex.crosspromotion.config

import android.app.Application
import android.content.Context

object SdkConfig {
    var gameId = 0
    var gameKey = ""
    var accountId = ""
    var udid = ""

    /**
     * The application context, set in init; ConfigLoader reads the saved settings through it.
     */
    var configSource: Context? = null

    /**
     * Dim amount behind the ad dialogs, in [0, 1].
     */
    private var backgroundOpacity = 0.5F

    fun init(application: Application) {
        configSource = application
    }

    fun setBackgroundOpacity(opacity: Float) {
        backgroundOpacity = opacity
    }

    fun getBackgroundOpacity(): Float = backgroundOpacity
}
