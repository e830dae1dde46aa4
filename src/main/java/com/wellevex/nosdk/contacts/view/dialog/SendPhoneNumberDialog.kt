/*
 * A full-screen dialog that collects a phone number and a country code, then asks the server to
 * send a verification code to that number. onCreate builds the views, loads country data on a
 * worker thread and hands it back on the UI thread. It also sets localized texts and a privacy
 * line with clickable links. Continue works only once the input is longer than four characters,
 * and it sends only after the privacy box is ticked. Otherwise it opens PrivacyAgreementDialog,
 * which reports back through onPrivacyAgreeCallback. The dialog is the OnPhoneDialogUtilListener
 * for the country picker, the agreement dialog and VerifyCodeDialog, so their results and
 * show/hide requests come back here.
 */
package com.wellevex.nosdk.contacts.view.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.network.HttpUtils
import com.wellevex.nosdk.contacts.ContactsManager
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.bi.ContactBILog
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.nosdk.contacts.dm.CountryCodeBean
import com.wellevex.nosdk.contacts.dm.CountryDataUtil
import com.wellevex.nosdk.contacts.dm.ResponseBean
import com.wellevex.nosdk.contacts.listener.OnPhoneDialogUtilListener
import com.wellevex.nosdk.contacts.network.RequestManager
import com.wellevex.common.utils.FastClick
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog
import java.util.Locale

class SendPhoneNumberDialog(private val context: Activity) : ContactsBaseDialog(context, R.style.FullscreenDialog), OnPhoneDialogUtilListener {

    var mEditText: EditText? = null
    var mContinueBtn: Button? = null
    var mCountryCodeBtn: Button? = null
    var mPrivacyText: TextView? = null
    var mCheckBox: CheckBox? = null
    /**
     * Stays null until the worker-thread init posts it back. Before then, a send uses an empty
     * country code and the picker gets a null list.
     */
    var countryDataUtil: CountryDataUtil? = null
    /**
     * Written only by afterTextChanged. Continue clicks are ignored while it is false.
     */
    var clickable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContactBILog.logSdk("RequestPhoneNumberInputPage")
        setContentView(R.layout.send_phone_page_layout)
        initView()
        initCountryCodeList()
        setMultiLanguage()
    }

    private fun initView() {
        // Notifies ContactsManager.listener on the game main thread if a listener is set, and
        // always dismisses.
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            ContactsManager.listener?.apply {
                ThreadHelper.postGameMainThread {
                    onClose()
                }
            }
            dismiss()
        }
        mCheckBox = findViewById(R.id.btn_select)
        mEditText = findViewById(R.id.edit_phone_number)
        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Re-bolds the whole text, from 0 to its length, on every change. The cast relies on
            // the EditText passing its Editable, which is a Spannable.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (s as Spannable).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The elvis binds before the comparison, so null counts as length 0. For example,
                // "12345" (5 characters) enables the button and "1234" does not.
                if (s?.length ?: 0 > 4) {
                    clickable = true
                    mContinueBtn?.setBackgroundResource(R.drawable.contacts_dialog_btn_bg)
                } else {
                    clickable = false
                    mContinueBtn?.setBackgroundResource(R.drawable.contacts_dialog_continue_unclickable)
                }
            }
        })
        mContinueBtn = findViewById(R.id.btn_continue)
        // With the box unticked, the agreement dialog gets this dialog as its listener, and
        // sending resumes only through onPrivacyAgreeCallback.
        mContinueBtn?.setOnClickListener {
            if (clickable) {
                if (mCheckBox?.isChecked == true) {
                    sendPhoneAndGetVerifyCode()
                } else {
                    PrivacyAgreementDialog.openDialog(context, this)
                }
            }
        }
    }

    private fun initCountryCodeList() {
        mCountryCodeBtn = findViewById(R.id.btn_area_code)
        mCountryCodeBtn?.setOnClickListener {
            ContactBILog.logSdk("ClickAreaCodePopup")
            SelectCountryPhoneCodeDialog.openDialog(context, this, countryDataUtil?.openCountryList)
        }
        // CountryDataUtil is built off the UI thread, but the field and the button are written
        // only on the UI thread. With no current bean, the button shows just "+".
        ThreadHelper.postWorkThread {
            val util = CountryDataUtil(context)
            util.init()
            ThreadHelper.postUIThread {
                countryDataUtil = util
                mCountryCodeBtn?.text = "+${util.currentCountryCodeBean?.phoneCode ?: ""}"
            }
        }
    }

    private fun setMultiLanguage() {
        findViewById<TextView>(R.id.text_title).text = getString(R.string.n_sdk_contact_find_friend)
        findViewById<TextView>(R.id.text_description).text = getString(R.string.n_sdk_contact_phone_tips)
        mEditText?.hint = getString(R.string.n_sdk_contact_phone_hint)
        // Arabic, Hebrew ("iw"), Urdu and Persian get right-aligned input. Every other language
        // gets left alignment.
        if (Locale.getDefault().language != "ar" && Locale.getDefault().language != "iw"
            && Locale.getDefault().language != "ur" && Locale.getDefault().language != "fa") {
            mEditText?.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else {
            mEditText?.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        mContinueBtn?.text = getString(R.string.n_sdk_contact_continue)
        mPrivacyText = findViewById(R.id.text_pravicy)
        val eulaStyle = "<a href='${BaseConfig.eulaPolicyUrl}'>${getString(R.string.n_sdk_contact_eula)}</a>"
        val privacyStyle = "<a href='${BaseConfig.privacyPolicyUrl}'>${getString(R.string.n_sdk_contact_privacy)}</a>"
        val s = getString(R.string.n_sdk_contact_agree_privacy)
        // Swaps the localized EULA and privacy words inside the agreement sentence for anchors. If
        // the sentence does not contain a word exactly, that part stays plain text.
        val content = s.replace(getString(R.string.n_sdk_contact_eula), eulaStyle)
            .replace(getString(R.string.n_sdk_contact_privacy), privacyStyle)
        val sp = Html.fromHtml(content) as Spannable
        val spans = sp.getSpans(0, sp.length, URLSpan::class.java)
        // Over each link range it lays an UnderlineSpan whose draw state clears the underline
        // flag.
        for (span in spans) {
            sp.setSpan(object : UnderlineSpan() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.isUnderlineText = false
                }
            }, sp.getSpanStart(span), sp.getSpanEnd(span), 0)
        }
        mPrivacyText?.text = sp
        // Without LinkMovementMethod, the anchors would render but not respond to taps.
        mPrivacyText?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Ticks the box so later continue clicks skip the agreement dialog, then sends at once.
     */
    override fun onPrivacyAgreeCallback() {
        mCheckBox?.isChecked = true
        sendPhoneAndGetVerifyCode()
    }

    /**
     * If countryDataUtil is still null, only the button text changes, and sends keep using an
     * empty country code. A null bean shows "+".
     */
    override fun onSelectCountryCodeCallback(bean: CountryCodeBean?) {
        countryDataUtil?.currentCountryCodeBean = bean
        mCountryCodeBtn?.text = "+${bean?.phoneCode ?: ""}"
    }

    fun getActivityContext(): Activity {
        return context
    }

    override fun showDialog() {
        show()
    }

    override fun hideDialog() {
        dismiss()
    }

    /**
     * Regaining focus is passed on to the host activity as onWindowFocusChanged(true).
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mActivity.onWindowFocusChanged(true)
        }
    }

    fun sendPhoneAndGetVerifyCode() {
        // A click within the FastClick window is dropped silently.
        if (!FastClick.isFastClick()) {
            // The number is sent exactly as typed, and the country code travels separately.
            val phone = mEditText?.text.toString()
            LoadingDialog.openDialog(mActivity)
            // Disabled to block repeat requests until one of the callbacks re-enables it.
            mContinueBtn?.isEnabled = false
            ContactBILog.logSdk("SendVerificationCode")
            RequestManager.sendVerifyCode(context, phone, countryDataUtil?.currentCountryCodeBean?.countryCode
                ?: "", object : HttpUtils.Callback {

                override fun onSuccess(content: String?) {
                    // Empty bodies and parse exceptions both fall through to the block below, so
                    // the loading dialog is still closed.
                    if (!content.isNullOrEmpty()) {
                        try {
                            val bean = JSON.parseObject(content, object : TypeReference<ResponseBean<JSONObject>>() {})
                            ThreadHelper.postUIThread {
                                if (bean.code == 0) {
                                    // Code 0 opens VerifyCodeDialog only when a country bean
                                    // exists. Without one, nothing follows the success.
                                    countryDataUtil?.currentCountryCodeBean?.let {
                                        VerifyCodeDialog.openDialog(getActivityContext(), phone, it, this@SendPhoneNumberDialog)
                                    }
                                } else {
                                    showVerifyPhoneResult(getActivityContext(), bean.code)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This runs after every success, whatever the parse did, so the button and the
                    // loading dialog are always restored on the UI thread.
                    ThreadHelper.postUIThread {
                        mContinueBtn?.isEnabled = true
                        LoadingDialog.closeDialog()
                    }
                }

                override fun onFailure(httpStatus: Int, message: String?) {
                    LogUtils.e("send verify code error: $message !!")
                    ThreadHelper.postUIThread {
                        // The HTTP status goes through the same showVerifyPhoneResult call that
                        // handles non-zero server codes.
                        showVerifyPhoneResult(getActivityContext(), httpStatus)
                        mContinueBtn?.isEnabled = true
                        LoadingDialog.closeDialog()
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Construction and show are posted to the UI thread, so callers on other threads can use
         * this.
         */
        fun openDialog(context: Activity) {
            ThreadHelper.postUIThread {
                SendPhoneNumberDialog(context).show()
            }
        }
    }
}
