package com.wellevex.nosdk.manager

import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.channel.pay.helper.AmazonIapHelper
import com.wellevex.nosdk.config.GameConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The country or region of the store the game pays through. The Amazon Appstore answers it with
 * its user's marketplace; the other store channels offer no region, so it is unavailable there.
 */
object PayStoreConfigManager {
    @JvmStatic
    fun getPayStoreConfig(callback: OnSdkCallback<String>) {
        val channel = GameConfig.payChannel
        val context = OmniSdkApiManager.getAppContext()
        if (channel != ChannelType.PAY_AMAZON_IAP || context == null) {
            callback.onFailed(10027, "pay store region unavailable: ${channel?.name ?: "no pay channel"}")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val result = AmazonIapHelper.getInstance(context).getAmazonUserData()
            val marketplace = result.data?.marketplace
            if (result.success && marketplace != null) {
                callback.onSuccess(marketplace)
            } else {
                callback.onFailed(10027, "pay store region unavailable: ${result.message}")
            }
        }
    }
}
