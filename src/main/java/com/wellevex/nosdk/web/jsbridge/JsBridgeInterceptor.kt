/*
 * The page host calls this with each link and loads the link itself only when false is returned.
 * Links with the SDK scheme are always taken. Other links are taken when they start with a prefix
 * from the config. The config and page URL are stored by init and read on each call.
 */
package com.wellevex.nosdk.web.jsbridge

import android.net.Uri
import android.webkit.WebView
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.web.OmniWebListener
import com.wellevex.nosdk.web.bean.InterceptConfig

/**
 * Takes the SDK's own links (`omnisdk://close`, `omnisdk://back`, `omnisdk://<action>?k=v`) and
 * the links the intercept config names, and hands them to the page's host instead of loading them.
 */
class JsBridgeInterceptor(private val listener: OmniWebListener) {
    private var pageUrl: String? = null
    private var config: InterceptConfig? = null

    fun init(url: String?, interceptConfig: InterceptConfig?) {
        pageUrl = url
        config = interceptConfig
    }

    fun shouldOverrideUrl(webView: WebView?, uri: Uri): Boolean {
        if (uri.scheme == SCHEME) {
            when (uri.host) {
                "close" -> listener.closeWeb()
                "back" -> listener.onWebBack()
                else -> listener.onJsCall(uri, paramsOf(uri))
            }
            return true
        }
        val link = uri.toString()
        // A plain string prefix test on the whole link. A null config or an empty prefix list
        // takes nothing.
        if (config?.urlPrefixes?.any { link.startsWith(it) } == true) {
            LogUtils.d("intercept $link on $pageUrl")
            listener.onJsCall(uri, paramsOf(uri))
            return true
        }
        return false
    }

    private fun paramsOf(uri: Uri): Map<String?, String?> {
        val params = LinkedHashMap<String?, String?>()
        params["action"] = uri.host
        uri.queryParameterNames.forEach { params[it] = uri.getQueryParameter(it) }
        return params
    }

    companion object {
        private const val SCHEME = "omnisdk"
    }
}
