/*
 * Shows a loading layout in an AppCompat dialog theme. onCreate inflates it; when system UI hiding
 * is on, it also makes the window transparent and full-screen and hides the system bars.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.view.WindowManager
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.R

/**
 * The dialog for loading.
 */
class LoadingDialog : BaseDialog {

    private var title: String? = null

    private var textView: TextView? = null

    /**
     * The single-argument form always hides system UI; the second form lets the caller choose.
     */
    constructor(activity: Activity) : super(
        activity,
        androidx.appcompat.R.style.Theme_AppCompat_Dialog
    ) {
        enableHideSystemUI = true
    }

    constructor(activity: Activity, hideSystemUI: Boolean) : super(
        activity,
        androidx.appcompat.R.style.Theme_AppCompat_Dialog
    ) {
        this.enableHideSystemUI = hideSystemUI
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_sdk_dialog_loading)
        textView = findViewById(R.id.text)

        if (enableHideSystemUI) {
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                // The changed attributes are assigned back to the window so the new size takes
                // effect.
                window?.attributes = this
            }
        }

        // A null or blank title hides the text view instead of showing it empty.
        if (title.isNullOrBlank()) {
            textView?.visibility = View.GONE
        } else {
            textView?.visibility = View.VISIBLE
            textView?.text = title
        }

        if (enableHideSystemUI) {
            WindowUtils.hideSystemUI(window)
        }
    }
}
