package com.wellevex.nosdk.manager

import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.config.GameConfig

/**
 * The country or region of the store the game pays through. The store channels answer it; with
 * no pay channel configured there is no store to ask.
 */
object PayStoreConfigManager {
    @JvmStatic
    fun getPayStoreConfig(callback: OnSdkCallback<String>) {
        val channel = GameConfig.payChannel
        callback.onFailed(10027, "pay store region unavailable: ${channel?.name ?: "no pay channel"}")
    }
}
