/*
 * Handles the server reply to a request for a new verification code from VerifyCodeDialog,
 * updating that dialog's resend label on the UI thread. A reply with code 0 restarts the countdown
 * and locks the label. Any other code, an empty body, a parse error or an HTTP failure makes the
 * label tappable again. The loading dialog is closed on every path.
 */
package com.wellevex.nosdk.contacts.view.dialog

import android.graphics.Color

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.dm.ResponseBean

internal class SendVerifyCodeCallback(private val owner: VerifyCodeDialog) : HttpUtils.Callback {
    override fun onSuccess(content: String?) {
        if (!content.isNullOrEmpty()) {
            try {
                val bean = JSON.parseObject<ResponseBean<JSONObject>>(content, SendVerifyCodeResponseType())
                ThreadHelper.postUIThread(Runnable {
                    if (bean.code == 0) {
                        // Reset before start so the countdown label begins again at 59 seconds
                        // instead of where the last run stopped.
                        owner.mCountDownCount = 59
                        owner.mCountDownTimer?.start()
                        owner.mCountDown?.setTextColor(Color.parseColor("#B7DDF8"))
                        owner.mCountDown?.isClickable = false
                    } else {
                        owner.showVerifyPhoneResult(owner.activity, bean.code)
                        owner.mCountDown?.isClickable = true
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                ThreadHelper.postUIThread(Runnable { owner.mCountDown?.isClickable = true })
            }
        } else {
            ThreadHelper.postUIThread(Runnable { owner.mCountDown?.isClickable = true })
        }
        ThreadHelper.postUIThread(Runnable { LoadingDialog.closeDialog() })
    }

    override fun onFailure(httpStatus: Int, message: String?) {
        ThreadHelper.postUIThread(Runnable {
            owner.showVerifyPhoneResult(owner.activity, httpStatus)
            owner.mCountDown?.isClickable = true
            LoadingDialog.closeDialog()
        })
    }
}
