/*
 * Page callbacks arrive at a BridgeWebViewClient that this view installs. The client forwards each
 * one to the listener given last, and on request it serves a page from WebResourceCache. The
 * listener is passed in and captured, not stored: each call to setOnWebViewEventListener builds a
 * new client and replaces the old one. The flag and URL set through the setters are read by that
 * client each time a request arrives. Calling the setters before or after the listener has the
 * same effect.
 */
package com.wellevex.nosdk.web

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.wellevex.common.utils.LogUtils
import com.wellevex.nosdk.web.cache.WebResourceCache
import java.io.FileInputStream

/**
 * The SDK's web view: a bridge web view that reports page events to one listener and, when
 * allowed, serves cached pages from the local cache.
 */
class OmniWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BridgeWebView(context, attrs) {

    /**
     * Parameter names follow the platform callbacks: for onReceivedError, i is the error code, s
     * the description and s1 the failing URL.
     */
    interface WebViewEventListener {
        fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?)
        fun onPageFinished(webView: WebView?, s: String?)
        fun onReceivedError(webView: WebView?, i: Int, s: String?, s1: String?)
        fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean
    }

    /**
     * Used only in the cache log line, so a missing value just logs "null".
     */
    private var currentUrl: String? = null
    /**
     * False by default: nothing is served from the cache until setEnableInterceptRequest(true) is
     * called, even if a cached file exists.
     */
    private var enableInterceptRequest = false

    fun setCurrentUrl(url: String) {
        currentUrl = url
    }

    fun setEnableInterceptRequest(enable: Boolean) {
        enableInterceptRequest = enable
    }

    /**
     * A null listener still installs the bridge client; the page events then go only to
     * BridgeWebViewClient, and links load normally.
     */
    fun setOnWebViewEventListener(listener: WebViewEventListener?) {
        webViewClient = object : BridgeWebViewClient(this) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The super call runs first, so the bridge client handles the page start before
                // the listener sees it.
                super.onPageStarted(view, url, favicon)
                listener?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                listener?.onPageFinished(view, url)
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Only the listener is told; nothing else handles the error here.
                listener?.onReceivedError(view, errorCode, description, failingUrl)
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // With no listener, false lets the web view load the URL itself.
                return listener?.shouldOverrideUrlLoading(view, url) ?: false
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // A request without a URL returns null, which makes the web view fetch it from the
                // network.
                val url = request?.url?.toString() ?: return null
                val file = WebResourceCache.cachedFile(url)
                // The flag is read at request time, so toggling it affects the next request.
                // cachedFile is null until a cache directory exists, which also falls through to
                // the network.
                if (enableInterceptRequest && file != null && file.exists()) {
                    LogUtils.d("serve $url of $currentUrl from cache")
                    // Every cached file is sent as UTF-8 HTML, whatever the request was for, and a
                    // new stream is opened for each request.
                    return WebResourceResponse("text/html", "utf-8", FileInputStream(file))
                }
                return null
            }
        }
    }
}
