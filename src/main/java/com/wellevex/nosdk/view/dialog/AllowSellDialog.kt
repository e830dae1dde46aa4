/*
 * Asks the user whether their data may be sold, in a fullscreen, non-cancelable dialog with the
 * system bars hidden. After onCreate inflates the layout, initView fills in the texts and wires
 * the two buttons to the companion handlers. Each handler dismisses the dialog and then passes
 * true for agree or false for reject to allowCallback.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.R

/**
 * The dialog whether allow sell data.
 */
class AllowSellDialog(activity: Activity, private val allowCallback: (allow: Boolean) -> Unit) :
    BaseDialog(activity, R.style.NosdkFullscreenDialog) {

    init {
        enableHideSystemUI = true
        // Back press and outside touch cannot close it, so only the two buttons end the dialog and
        // reach allowCallback.
        setCancelable(false)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.n_sdk_allow_sell_dialog_title)
        findViewById<TextView>(R.id.tv_content).text =
            getString(R.string.n_sdk_allow_sell_dialog_content)

        findViewById<TextView>(R.id.tv_reject).apply {
            text = getString(R.string.n_sdk_reject)
            setOnClickListener {
                onRejectClicked(this@AllowSellDialog, it)
            }
        }
        findViewById<TextView>(R.id.tv_agree).apply {
            text = getString(R.string.n_sdk_agree)
            setOnClickListener {
                onAgreeClicked(this@AllowSellDialog, it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_sdk_dialog_allow_sell)
        initView()
        WindowUtils.hideSystemUI(window)
    }

    companion object {

        private fun onRejectClicked(dialog: AllowSellDialog, view: View) {
            dialog.dismiss()
            // Dismissing before the callback means the caller's code runs with the dialog already
            // closed.
            dialog.allowCallback.invoke(false)
        }

        private fun onAgreeClicked(dialog: AllowSellDialog, view: View) {
            dialog.dismiss()
            dialog.allowCallback.invoke(true)
        }
    }
}
