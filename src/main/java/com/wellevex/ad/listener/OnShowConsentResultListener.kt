package com.wellevex.ad.listener

/**
 * Result of a consent (UMP) request or form: the consent status, or an error code and message.
 */
interface OnShowConsentResultListener {
    fun onResult(status: Int, code: Int, msg: String)
}
