/*
 * Decides whether ANR tracing runs, using an on/off switch kept locally through AnrUtil. start
 * reads that switch and, if it is on, initializes AnrCanary and begins tracing. fetchAnrSwitch
 * asks the server once per controller, and AnrSwitchListener writes the reply back to the same
 * switch, so the server's answer takes effect at a later start. An answer other than 1, or a
 * failed request, also ends any trace that is running.
 */
package com.wellevex.nosdk.crop

import android.content.Context

import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.anrcanary.AnrCanary
import com.wellevex.nosdk.anrcanary.util.AnrUtil
import com.wellevex.nosdk.net.SdkApiRequests

import org.json.JSONObject

class AnrCanaryController {

    /**
     * Set as soon as the request is sent, not when it answers, so a failed request is not retried
     * by this controller.
     */
    private var fetched = false

    fun fetchAnrSwitch(context: Context) {
        if (!fetched) {
            val listener = AnrSwitchListener(context)
            SdkApiRequests.checkAnrState(listener)
            fetched = true
        }
    }

    fun start(context: Context) {
        val state = AnrUtil.getAnrSwitchState(context)
        if (state) {
            LogUtils.i("open anr detection!")
            AnrCanary.init(context, "1.27.0")
            AnrCanary.startTrace(context)
        } else {
            LogUtils.i("close anr detection!")
        }
    }

    fun notifySdkInit() {
        AnrCanary.setSdkInit(true)
    }

    fun notifySdkLogin() {
        AnrCanary.setSdkLogin(true)
    }

    fun notifyAppCreate() {
        AnrCanary.setAppCreate(true)
    }

    class AnrSwitchListener(private val context: Context) : SdkApiRequests.ResponseCallback {

        override fun onSuccess2(data: JSONObject?) {
            // A null payload leaves the stored switch as it was. A missing anrSwitch key reads as
            // 0, which counts as off.
            if (data != null) {
                val anrSwitch = data.optInt("anrSwitch", 0)
                AnrUtil.setAnrSwitchState(context, anrSwitch == 1)
                if (anrSwitch != 1) {
                    AnrCanary.endTrace(context)
                }
            }
        }

        override fun onFailure(code: Int, msg: String) {
            LogUtils.e("获取anr状态失败：$msg")
            AnrUtil.setAnrSwitchState(context, false)
            AnrCanary.endTrace(context)
        }

    }
}
