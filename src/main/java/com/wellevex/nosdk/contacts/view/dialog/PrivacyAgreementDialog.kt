/*
 * Shows a full-screen privacy consent prompt whose text links to the EULA and the privacy policy.
 * Only the agree button calls onPrivacyAgreeCallback on the given listener and then dismisses; the
 * close button dismisses without any callback. Each openDialog call builds and shows a new
 * instance on the UI thread.
 */
package com.wellevex.nosdk.contacts.view.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.widget.Button
import android.widget.TextView
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.nosdk.contacts.R
import com.wellevex.nosdk.contacts.config.BaseConfig
import com.wellevex.nosdk.contacts.listener.OnPhoneDialogUtilListener
import com.wellevex.nosdk.contacts.view.base.ContactsBaseDialog

class PrivacyAgreementDialog(private val context: Activity, val listener: OnPhoneDialogUtilListener): ContactsBaseDialog(context, R.style.FullscreenDialog) {

    companion object {
        fun openDialog(context: Activity, listener: OnPhoneDialogUtilListener) {
            ThreadHelper.postUIThread { PrivacyAgreementDialog(context, listener).show() }
        }
    }

    var mPrivacyText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirm_privacy_agreement_layout)
        initView()
        setMultiLanguage()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            listener.onPrivacyAgreeCallback()
            dismiss()
        }
    }

    private fun setMultiLanguage() {
        findViewById<Button>(R.id.btn_agree).text = getString(R.string.n_sdk_contact_agree)
        mPrivacyText= findViewById<TextView>(R.id.content)
        val url1 = "<a href='${BaseConfig.eulaPolicyUrl}'>${getString(R.string.n_sdk_contact_eula)}</a>"
        val url2 = "<a href='${BaseConfig.privacyPolicyUrl}'>${getString(R.string.n_sdk_contact_privacy)}</a>"
        // Every occurrence of each localized label inside the paragraph is swapped for an anchor
        // to its BaseConfig URL. A label that does not appear in the paragraph stays plain text
        // with no link.
        val paragraph = getString(R.string.n_sdk_contact_privacy_show).replace(getString(R.string.n_sdk_contact_eula), url1).replace(getString(R.string.n_sdk_contact_privacy), url2)
        val html: Spanned = Html.fromHtml(paragraph)
        // The cast relies on fromHtml returning a Spannable result, since spans are added to it
        // below.
        val spannedString = html as Spannable
        val urlBlocks = spannedString.getSpans(0, spannedString.length, URLSpan::class.java)
        urlBlocks.forEach {
            // Over each link's range a span is added whose updateDrawState turns underlining off,
            // so the links stay tappable but show no underline.
            spannedString.setSpan(object : UnderlineSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                }
            }, spannedString.getSpanStart(it), spannedString.getSpanEnd(it), 0)
        }
        mPrivacyText?.run {
            text = spannedString
        }
        // LinkMovementMethod makes the URLSpans respond to taps; without it the links would only
        // be styled text.
        mPrivacyText?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            mActivity.onWindowFocusChanged(true)
        }
    }
}
