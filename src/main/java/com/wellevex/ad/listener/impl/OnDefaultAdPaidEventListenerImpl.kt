package com.wellevex.ad.listener.impl

import com.wellevex.ad.listener.OnAdPaidEventListener

/**
 * Revenue of the fallback ("default") ads.
 */
class OnDefaultAdPaidEventListenerImpl(listener: OnAdPaidEventListener?) : OnAdPaidEventListenerImpl(listener)
