/*
 * The pin is kept in a field, so setPin works before or after the layout exists: onCreate shows
 * the stored value, and a later call updates the view at once. Each window focus change is passed
 * on to an optional listener.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.wellevex.nosdk.R

/**
 * Shows the PIN the player quotes in a personal data request.
 */
class PinDialog(activity: Activity) : BaseDialog(activity, R.style.NosdkFullscreenDialog) {

    interface WindowFocusListener {
        fun onWindowFocusChanged(hasFocus: Boolean)
    }

    private var pin: String = ""
    private var windowFocusListener: WindowFocusListener? = null

    init {
        enableHideSystemUI = true
    }

    fun setPin(pin: String) {
        this.pin = pin
        // The ?. covers a call before the layout is set; onCreate then shows the stored pin.
        findViewById<TextView>(R.id.tv_pin)?.text = pin
    }

    fun setWindowFocusListener(listener: WindowFocusListener) {
        windowFocusListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nosdk_center_pin)
        findViewById<TextView>(R.id.tv_pin_tips).text = getString(R.string.n_sdk_pin_tips)
        findViewById<TextView>(R.id.tv_pin).text = pin
        findViewById<TextView>(R.id.tv_pin_close).apply {
            text = getString(R.string.n_sdk_btn_confirm)
            setOnClickListener { dismiss() }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passed on after the dialog's own handling, e.g. false when another window covers the
        // dialog.
        windowFocusListener?.onWindowFocusChanged(hasFocus)
    }
}
