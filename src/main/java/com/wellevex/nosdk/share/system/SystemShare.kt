/*
 * Builds a plain-text send intent and opens it through a chooser whose title is also the subject
 * when that title is non-empty.
 */
package com.wellevex.nosdk.share.system

import android.app.Activity
import android.content.Intent

/**
 * Shares a text through the system's share sheet.
 */
object SystemShare {
    @JvmStatic
    fun share(activity: Activity, text: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (title.isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
