package com.wellevex.push.handle

import android.content.Intent
import android.net.Uri

/**
 * Turns the type and url of a clicked push into the Intent to start; null starts nothing.
 */
object PushIntentResolver {
    fun resolve(type: String?, url: String): Intent? {
        if (url.isBlank()) return null
        return Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
