package com.wellevex.nosdk.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * A login channel's button in the user centre: the channel's icon and its "link" or "linked"
 * text; a linked channel is disabled.
 */
class ChannelLinkButton(context: Context) : AppCompatTextView(context) {
    @StringRes
    private var textRes: Int = 0

    init {
        gravity = Gravity.CENTER
        compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
    }

    fun setChannelText(@StringRes resId: Int) {
        textRes = resId
        refreshState()
    }

    fun setChannelIcon(@DrawableRes resId: Int) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    /**
     * Reads the text again, after a language change; a disabled (linked) button is dimmed.
     */
    fun refreshState() {
        if (textRes != 0) text = context.getString(textRes)
        alpha = if (isEnabled) 1f else 0.5f
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }
}
