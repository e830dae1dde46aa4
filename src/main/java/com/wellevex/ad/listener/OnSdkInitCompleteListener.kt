package com.wellevex.ad.listener

import com.wellevex.ad.bean.InitResult

/**
 * Init result callback for the game.
 */
interface OnSdkInitCompleteListener {
    fun onCompleted(initResult: InitResult)
    fun onFailed(initResult: InitResult, code: Int, msg: String)
}
