/*
 * Handles one mediation's init result: it logs the result, records sdk_adinit with the elapsed
 * time and the outcome, then passes the result to the game's listener. On success an optional
 * interceptor sees the result first. Failures skip the interceptor and add the message to the BI
 * record.
 */
package com.wellevex.ad.listener.impl

import android.app.Activity
import com.wellevex.ad.bean.InitResult
import com.wellevex.ad.bean.Mediation
import com.wellevex.ad.listener.OnSdkInitCompleteListener
import com.wellevex.ad.log.BIDataUtils
import com.wellevex.ad.log.bi.BILogTrack
import com.wellevex.ad.utils.LogUtils

/**
 * Logs the init result (sdk_adinit), runs the interceptor on success and hands the result to the game.
 */
class OnSdkInitCompleteListenerImpl(
    private val activity: Activity,
    private val startTime: Long,
    private val mediation: Mediation,
    private val listener: OnSdkInitCompleteListener,
    private val interceptor: ((InitResult) -> Unit)? = null
) : OnSdkInitCompleteListener {

    override fun onCompleted(initResult: InitResult) {
        LogUtils.d("$mediation init completed: $initResult")
        // Runs before BI and the game's listener, so anything it sets up is already in place when
        // the game hears that init is done.
        interceptor?.invoke(initResult)
        // Duration is in wall-clock ms since startTime. For example, if startTime came from
        // System.currentTimeMillis at 1000 and completion happens at 1350, the record shows 350.
        BILogTrack.log(
            "sdk_adinit",
            BIDataUtils.getInitResultData(mediation, System.currentTimeMillis() - startTime, true)
        )
        listener.onCompleted(initResult)
    }

    override fun onFailed(initResult: InitResult, code: Int, msg: String) {
        LogUtils.e("$mediation init failed: $initResult, code=$code, msg=$msg")
        BILogTrack.log(
            "sdk_adinit",
            BIDataUtils.getInitResultData(mediation, System.currentTimeMillis() - startTime, false, msg = msg)
        )
        listener.onFailed(initResult, code, msg)
    }
}
