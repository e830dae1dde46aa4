/*
 * Handles the server reply when the user submits a verification code in VerifyCodeDialog. The body
 * is parsed into a ResponseBean, and on the UI thread code 0 marks the phone as verified and
 * closes the dialog, while any other code is logged as a failure. Both outcomes are shown through
 * showVerifyPhoneResult. Every path ends by enabling the submit button again and closing the
 * loading dialog.
 */
package com.wellevex.nosdk.contacts.view.dialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.bi.ContactBILog
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.nosdk.contacts.dm.ResponseBean

internal class VerifyCodeCallback(private val owner: VerifyCodeDialog) : HttpUtils.Callback {
    override fun onSuccess(content: String?) {
        if (!content.isNullOrEmpty()) {
            try {
                val bean = JSON.parseObject<ResponseBean<JSONObject>>(content,
                        VerifyCodeResponseType())
                ThreadHelper.postUIThread(Runnable {
                    if (bean.code == 0) {
                        ContactBILog.logSdk("VerificationSuccess")
                        BaseConfig.setPhoneAuth(owner.activity, true)
                        owner.listener?.hideDialog()
                        owner.dismiss()
                        // After success, either the contacts permission request follows directly,
                        // or, when intercepterAfterVerifyPhone is set, the flow ends by calling
                        // the host listener's onClose on the game main thread.
                        if (!ContactsManager.intercepterAfterVerifyPhone) {
                            ContactsManager.requestContactsPermission(owner.activity)
                        } else {
                            ContactsManager.listener?.let {
                                ThreadHelper.postGameMainThread {
                                    it.onClose()
                                }
                            }
                        }
                    } else {
                        ContactBILog.logSdk("VerificationFail", mapOf(Pair("code", bean.code),
                                Pair("msg", bean.desc)));
                    }
                    owner.showVerifyPhoneResult(owner.activity, bean.code)
                })
            } catch (e: Exception) {
                // A parse error is only printed; the block below still re-enables the submit
                // button.
                e.printStackTrace()
            }
        }
        ThreadHelper.postUIThread(Runnable {
            owner.mSubmitBtn?.isEnabled = true
            LoadingDialog.closeDialog()
        })
    }

    override fun onFailure(httpStatus: Int, message: String?) {
        LogUtils.e("verify code error: $message !!")
        ThreadHelper.postUIThread(Runnable {
            // The analytics event records the fixed code 10011, while the user sees the result for
            // the actual HTTP status.
            ContactBILog.logSdk("VerificationFail", mapOf(Pair("code", 10011),
                    Pair("msg", "Network error")));
            owner.showVerifyPhoneResult(owner.activity, httpStatus)
            owner.mSubmitBtn?.isEnabled = true
            LoadingDialog.closeDialog()
        })
    }
}
