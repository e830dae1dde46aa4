package com.wellevex.nosdk.web.listener

/**
 * Told when the Messenger share activity returns.
 */
interface MessengerResultListener {
    fun onResult()
}
