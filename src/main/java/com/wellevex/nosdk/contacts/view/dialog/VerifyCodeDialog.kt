/*
 * Shows a full-screen dialog where the user enters the code sent to a phone number, submits it, or
 * asks for a new one. Typing six or more characters unlocks submit, which calls
 * RequestManager.verifyCode with VerifyCodeCallback. The resend label calls sendVerifyCode with
 * SendVerifyCodeCallback, and both callbacks write back into this dialog's public view fields. A
 * 59-second CountDownTimer, started on creation, keeps resend locked while it runs, and the
 * listener hides or re-shows the previous phone dialog.
 */
package com.wellevex.nosdk.contacts.view.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.bi.ContactBILog
import com.wellevex.nosdk.contacts.dm.CountryCodeBean
import com.wellevex.nosdk.contacts.listener.OnPhoneDialogUtilListener
import com.wellevex.nosdk.contacts.network.RequestManager
import com.wellevex.common.utils.FastClick
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog

import java.util.Locale

class VerifyCodeDialog (val activity: Activity, val phone: String, val bean: CountryCodeBean,
                        var listener: OnPhoneDialogUtilListener?) : ContactsBaseDialog(activity, R.style.FullscreenDialog) {
    var mSubmitBtn: Button? = null
    var mEditText: EditText? = null
    var mCountDown: TextView? = null
    /**
     * Seconds shown in the resend label; each tick shows the value and then decrements it, so the
     * label reads 59s, then 58s. Reset to 59 by dismiss and by a successful resend.
     */
    var mCountDownCount = 59
    var mCountDownTimer: CountDownTimer? = null
    /**
     * True while the input holds more than five characters; the submit handler ignores taps
     * otherwise.
     */
    var clickable = false

    companion object {
        fun openDialog(context: Activity, phone: String, bean: CountryCodeBean,
                       listener: OnPhoneDialogUtilListener?) {
            // Posted to the UI thread; the previous dialog is hidden only after this one is shown.
            ThreadHelper.postUIThread {
                VerifyCodeDialog(context, phone, bean, listener).show()
                listener?.hideDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_code_layout)
        ContactBILog.logSdk("EnterVerificationCodePage")
        // Order matters: setMultiLanguage writes to mEditText and mSubmitBtn, which initView
        // assigns.
        initView()
        initCountDownTimer()
        setMultiLanguage()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling stops further ticks; clearing listener means any use of it must come before
        // dismiss.
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        mCountDownCount = 59
        listener = null
    }

    fun initView() {
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            ContactsManager.listener?.let {
                ThreadHelper.postGameMainThread {
                    it.onClose()
                }
            }
            listener?.hideDialog()
            dismiss()
        }
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            // Called before dismiss, because dismiss sets listener to null.
            listener?.showDialog()
            dismiss()
        }

        mEditText = findViewById(R.id.edit_verify_code)
        mEditText?.let { it ->
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Elvis binds tighter than >, so this is (length or 0) > 5: a six-character
                    // code enables submit, five characters do not.
                    if ((s?.length ?: 0 > 5)) {
                        clickable = true
                        mSubmitBtn?.setBackgroundResource(R.drawable.contacts_dialog_btn_bg)
                    } else {
                        clickable = false
                        mSubmitBtn?.setBackgroundResource(R.drawable.contacts_dialog_continue_unclickable)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Bolds the whole current text on every change; the cast assumes the editor passes
                // a Spannable.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    (s as Spannable).setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            })
        }

        mSubmitBtn = findViewById(R.id.btn_submit)
        mSubmitBtn?.setOnClickListener {
            // `clickable` is kept by the text watcher. FastClick ignores rapid repeat taps.
            if (clickable && !FastClick.isFastClick()) {
                val verifyCode = mEditText?.text.toString()
                LoadingDialog.openDialog(mActivity)
                // Stays disabled until VerifyCodeCallback re-enables it after success or failure,
                // blocking duplicate submissions.
                mSubmitBtn?.isEnabled = false
                ContactBILog.logSdk("ClickVerifyCode")
                RequestManager.verifyCode(activity, phone, verifyCode, bean.countryCode
                        ?: "", VerifyCodeCallback(this))
            }
        }
    }

    fun initCountDownTimer() {
        mCountDown = findViewById(R.id.text_countdown)
        mCountDown?.setOnClickListener {
            if (!FastClick.isFastClick()) {
                ContactBILog.logSdk("SendVerificationCode")
                LoadingDialog.openDialog(mActivity)
                // Locked during the request; SendVerifyCodeCallback unlocks it on failure or
                // restarts the timer on success.
                mCountDown?.isClickable = false
                RequestManager.sendVerifyCode(activity, phone, bean.countryCode ?: "", SendVerifyCodeCallback(this))
            }
        }
        // Runs 59 seconds with a tick about every second; the label text comes from
        // mCountDownCount, not millisUntilFinished.
        mCountDownTimer = object : CountDownTimer(59 * 1000, 1000) {
            override fun onFinish() {
                ThreadHelper.postUIThread {
                    mCountDown?.let {
                        it.text = getString(R.string.n_sdk_contact_resend)
                        it.setTextColor(Color.parseColor("#108EE9"))
                        it.isClickable = true
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                ThreadHelper.postUIThread {
                    // on below line we are setting text to text view.
                    mCountDown?.let {
                        it.text = "${getString(R.string.n_sdk_contact_resend)}(${mCountDownCount--}s)"
                        it.isClickable = false
                    }
                }
            }
        }
        // Started at once, so resend stays locked for the first 59 seconds after the dialog opens.
        mCountDownTimer?.start()
    }

    fun setMultiLanguage() {
        var text = findViewById<TextView>(R.id.text_title)
        text.text = getString(R.string.n_sdk_contact_verify_phone)

        text = findViewById<TextView>(R.id.text_description)
        var description = getString(R.string.n_sdk_contact_enter_verify_phone_code)
        // Fills the %key% placeholder, e.g. phoneCode 44 and phone 7700900123 give +44 7700900123.
        description = description.replace("%key%", "+${bean.phoneCode} ${phone}");
        text.text = description

        mEditText?.hint = getString(R.string.n_sdk_contact_verification_code)
        // Arabic, Hebrew (legacy code iw), Urdu and Persian are right-to-left, so input is
        // right-aligned for them.
        if (Locale.getDefault().language == "ar" || Locale.getDefault().language == "iw"
                || Locale.getDefault().language == "ur" || Locale.getDefault().language == "fa") {
            mEditText?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            mEditText?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }

        mSubmitBtn?.text = getString(R.string.n_sdk_contact_submit)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Forwards regained focus to the host activity's own onWindowFocusChanged.
            mActivity.onWindowFocusChanged(true)
        }
    }
}
