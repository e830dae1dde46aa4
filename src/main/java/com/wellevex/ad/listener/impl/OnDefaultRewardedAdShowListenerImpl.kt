package com.wellevex.ad.listener.impl

import com.wellevex.ad.listener.OnRewardedAdShowListener

/**
 * Callbacks of the fallback ("default") rewarded ad.
 */
class OnDefaultRewardedAdShowListenerImpl(listener: OnRewardedAdShowListener?) : OnRewardedAdShowListenerImpl(listener)
