package com.wellevex.nosdk.web

import android.net.Uri

/**
 * What the SDK's own links in a web page ask the page's host to do.
 */
interface OmniWebListener {
    fun onJsCall(uri: Uri?, param: Map<String?, String?>?)

    fun closeWeb()

    fun onWebBack()
}
