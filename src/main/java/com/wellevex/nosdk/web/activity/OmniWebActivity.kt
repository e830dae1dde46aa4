/*
 * Shows a web page full screen inside the app, either as a pay page with its own title bar or as a
 * normal page with back, more and close buttons, and links the page's JavaScript to native code.
 * The companion's open() packs the url, the options and the notch inset into an intent bundle.
 * onCreate unpacks them, sets the orientation and background, and then builds the views and the
 * WebView in that order. The page sends JSON actions through the "callNativeFromWeb" handler;
 * callNativeFromWeb dispatches them and answers with {code, data} JSON, and any action it does not
 * handle goes to the outside JS listener. A static instance, kept by an application-wide
 * LifecycleCallbacks, lets callFunction reach the open page and hands each created activity its
 * close callback and JS listener.
 */
package com.wellevex.nosdk.web.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.messenger.MessengerUtils
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.wellevex.common.keyboard.util.GlobalLayoutListener
import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.ClassCheckUtils
import com.wellevex.common.utils.FastClick
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.NotchUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bi.BiHelper
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.callback.OnOmniWebJsBridgeCallListener
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.callback.OnSdkSingleCallback
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.net.SdkApiRequests
import com.wellevex.nosdk.share.facebook.FacebookShare
import com.wellevex.nosdk.share.system.SystemShare
import com.wellevex.nosdk.utils.ActivityLifecycleAdapter
import com.wellevex.nosdk.utils.ContextHelper
import com.wellevex.nosdk.web.OmniUrl
import com.wellevex.nosdk.web.OmniWebListener
import com.wellevex.nosdk.web.OmniWebOptions
import com.wellevex.nosdk.web.OmniWebOrientation
import com.wellevex.nosdk.web.OmniWebType
import com.wellevex.nosdk.web.OmniWebView
import com.wellevex.nosdk.web.bean.InterceptConfigCodec
import com.wellevex.nosdk.web.cache.WebResourceCache
import com.wellevex.nosdk.web.dialog.MenuDialog
import com.wellevex.nosdk.web.jsbridge.JsBridgeInterceptor
import com.wellevex.nosdk.web.listener.MessengerResultListener
import com.safedk.android.utils.Logger

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Implements OmniWebListener and is passed as this to JsBridgeInterceptor, so the bridge can reach
 * onJsCall, closeWeb and onWebBack.
 */
internal class OmniWebActivity : BaseActivity(), OmniWebListener {
    /**
     * True when the launcher passed a non-zero notchSafeInset; it gates sensor tracking, the video
     * margins and the safe-area values reported to the page.
     */
    private var hasNotch = false
    /**
     * Last display rotation seen by the sensor listener; -1 until initSensor stores the current
     * one, and after that only a real change triggers handleOrientationChanged.
     */
    private var rotation = -1
    /**
     * Both sensor fields are created only in initSensor, which runs for non-pay pages on notched
     * screens; otherwise they stay null and the ?. calls in onStart and onStop do nothing.
     */
    private var sensorManager: SensorManager? = null
    private var sensorListener: SensorEventListener? = null
    /**
     * Set by the page's handle_close_event action; while true, the close buttons and back at the
     * root of history run window.__jsBeforeClose(1) in the page instead of finishing.
     */
    private var replaceCloseAction = false
    /**
     * Facebook callback manager, created lazily by the first share_info action; onActivityResult
     * forwards every result to it so ShareDialog callbacks fire.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Replaced on each Messenger share and invoked when a result arrives for
     * REQUEST_CODE_MESSENGER.
     */
    private var messengerListener: MessengerResultListener? = null
    /**
     * Read from the intent bundle in onCreate; when it is null, initWebView loads nothing and
     * releaseWebView logs no close event.
     */
    private var url: OmniUrl? = null

    /**
     * Root container that applyNotchMargin shifts by notchInset when openSafeMargin is on.
     */
    private lateinit var viewContainer: ViewGroup

    // 普通类型 Web 的操作栏
    private lateinit var operationBar: RelativeLayout
    /**
     * These operation-bar views are lateinit and are assigned only for non-pay pages, so every use
     * below sits behind a type check or a listener that only non-pay pages register; touching them
     * on a pay page would throw.
     */
    private lateinit var leftOperationContainer: FrameLayout
    private lateinit var rightOperationContainer: RelativeLayout
    private lateinit var backButton: Button
    private lateinit var moreButton: Button
    private lateinit var closeButton: Button
    /**
     * Looked up lazily the first time the page goes full-screen video, and holds the custom view
     * from WebChromeClient.
     */
    private var videoContainer: FrameLayout? = null
    private lateinit var webView: OmniWebView
    private lateinit var errorView: View
    /**
     * Built once on the first More click and reused after that; updateMenuItems refreshes it only
     * if it already exists.
     */
    private var menuDialog: MenuDialog? = null
    /**
     * Last config_info payload from the page, read when the menu is first built to set the checked
     * state of each item.
     */
    private var webConfig: JSONObject? = null
    /**
     * Starts as the launch url, without the platform parameter, and can be replaced by a share_url
     * action; the share menu item shares it.
     */
    private var shareUrl = ""

    // 文件选择回调
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Both pending chooser callbacks are answered and set to null in onActivityResult; a non-null
     * fileCallback makes onShowFileChooser refuse a second chooser.
     */
    private var legacyFileCallback: ValueCallback<Uri>? = null

    /**
     * Notch safe inset measured by NotchUtils in open(); 0 means no notch, and it is the size used
     * for every notch margin and safe-area value.
     */
    private var notchInset = 0
    /**
     * Replaced in onCreate from the bundle; the default applies only when the bundle lacks an
     * option.
     */
    private var options = OmniWebOptions()
    /**
     * Interceptor for SDK protocol urls, initialised in initWebView with the launch url and the
     * decoded intercept config.
     */
    private val jsBridge = JsBridgeInterceptor(this)

    /**
     * Needs setContentView and options first. It wires either the pay bar or the operation bar
     * depending on the type, never both, then the error view and a keyboard-aware layout listener.
     */
    private fun initViews() {
        viewContainer = findViewById(R.id.view_container)
        if (options.type == OmniWebType.PAY) {
            val payContainer = findViewById<ViewGroup>(R.id.pay_container)
            payContainer.visibility = View.VISIBLE
            // Color strings of length 0 or 1 are skipped, and an unparsable color is caught as
            // null, so in both cases the layout's own background stays.
            options.topBarColor.takeIf { it.length > 1 }?.let {
                val color = try {
                    Color.parseColor(it)
                } catch (t: Exception) {
                    null
                }
                if (color != null) {
                    payContainer.background = ColorDrawable(color)
                }
            }
            // The pay close and refresh buttons route to onPayCloseClick and onPayRefreshClick;
            // the title starts as the recharge string and can later be changed by set_pay_title.
            findViewById<View>(R.id.pay_close).setOnClickListener { onPayCloseClick(it) }
            findViewById<View>(R.id.pay_refresh).setOnClickListener { onPayRefreshClick(it) }
            val payTitle = findViewById<TextView>(R.id.pay_title)
            payTitle.text = ContextHelper.getString(R.string.n_sdk_recharge)
            options.titleColor.takeIf { it.length > 1 }?.let {
                val color = try {
                    Color.parseColor(it)
                } catch (t: Exception) {
                    null
                }
                if (color != null) {
                    payTitle.setTextColor(color)
                }
            }
        } else {
            operationBar = findViewById(R.id.operation_bar)
            leftOperationContainer = findViewById(R.id.left_operation_menu_container)
            rightOperationContainer = findViewById(R.id.right_operation_menu_container)
            backButton = findViewById(R.id.iv_back_click_area)
            moreButton = findViewById(R.id.iv_more_click_area)
            closeButton = findViewById(R.id.iv_close_click_area)
            operationBar.visibility = View.VISIBLE
            // The back click is wired only when enableWebBack is set; whether the back area is
            // shown is decided later in onPageFinished.
            if (options.enableWebBack) {
                backButton.setOnClickListener { onBackClick(it) }
            }
            closeButton.setOnClickListener { onCloseClick(it) }
            moreButton.setOnClickListener { onMoreClick(it) }

            // 刷新和分享按钮都不显示时，隐藏更多按钮
            if (!(options.showRefreshMenuItem || options.showShareMenuItem)) {
                hideMoreButton()
            }
        }

        errorView = findViewById(R.id.view_error)
        findViewById<TextView>(R.id.tv_page_error).text =
            ContextHelper.getString(R.string.n_sdk_web_page_not_found)
        // Registered once on the decor view and fires on every layout pass; the lambda's first
        // argument decides whether system UI is hidden again.
        val decorView = window?.decorView
        if (decorView != null) {
            decorView.viewTreeObserver?.addOnGlobalLayoutListener(
                GlobalLayoutListener(
                    decorView
                ) { keyboardShown: Boolean, _: Int, _: Int, _: Int ->
                    // 当软键盘显示时，不隐藏系统 UI
                    if (!keyboardShown) {
                        LogUtils.d("OmniWebActivity hideSystemUI")
                        WindowUtils.hideSystemUI(window)
                    }
                })
        }
    }

    /**
     * Must run after initViews, because the event listener touches errorView and
     * leftOperationContainer. It sets up listeners, settings and the JS handler before the single
     * loadUrl at the end.
     */
    private fun initWebView() {
        webView = findViewById(R.id.webview)

        // hasError lasts for one load: onReceivedError sets it, onPageStarted clears it, and
        // onPageFinished checks it so a failed load keeps the error view showing.
        class MyWebViewClient : OmniWebView.WebViewEventListener {
            var hasError = false
            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                LogUtils.d("onPageStarted, url = $url")
                hasError = false
                if (null != url) BiTracker.trackEvent("load_webpage", BiHelper.BiErrorParams.pageStartParams(url))
            }

            override fun onPageFinished(webView: WebView?, s: String?) {
                LogUtils.d("onPageFinished, url = $s")
                // Only a clean load brings the WebView back from INVISIBLE, hides the error view
                // and logs success.
                if (!hasError) {
                    if (this@OmniWebActivity.webView.visibility == View.INVISIBLE) {
                        this@OmniWebActivity.webView.visibility = View.VISIBLE
                    }
                    if (this@OmniWebActivity.errorView.visibility == View.VISIBLE) {
                        this@OmniWebActivity.errorView.visibility = View.GONE
                    }

                    // The cached flag is true only when request interception is on and
                    // WebResourceCache holds this exact url.
                    s?.let { BiTracker.trackEvent("load_webpage_suc", BiHelper.BiErrorParams.pageFinishParams(it, this@OmniWebActivity.url?.enableWebInterceptorRequest == true && WebResourceCache.isCached(it))) }
                }
                // After each finished load the back area follows history: after one link,
                // canGoBack is true and it shows; back on the first page it is hidden.
                if (this@OmniWebActivity.options.type != OmniWebType.PAY && this@OmniWebActivity.options.enableWebBack) {
                    if (webView?.canGoBack() == true) {
                        this@OmniWebActivity.leftOperationContainer.visibility = View.VISIBLE
                    } else {
                        this@OmniWebActivity.leftOperationContainer.visibility = View.GONE
                    }
                }
            }

            override fun onReceivedError(
                webView: WebView?,
                i: Int,
                s: String?,
                s1: String?
            ) {
                // Only the first error of a load swaps the views; the WebView becomes INVISIBLE,
                // which is the exact state onPageFinished checks before restoring it.
                if (this@OmniWebActivity.errorView.visibility == View.GONE) {
                    LogUtils.d("show error view")
                    this@OmniWebActivity.errorView.visibility = View.VISIBLE
                    this@OmniWebActivity.webView.visibility = View.INVISIBLE
                }
                hasError = true
                LogUtils.e("onReceivedError, url = $s1")

                s1?.let { BiTracker.trackEvent("load_webpage_fail", BiHelper.BiErrorParams.pageErrorParams(it, this@OmniWebActivity.url?.enableWebInterceptorRequest == true && WebResourceCache.isCached(it), i, s ?: "")) }
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                LogUtils.d("shouldOverrideUrlLoading, url = $url")
                // Blank urls are swallowed by returning true rather than handed to the WebView.
                if (url.isNullOrBlank()) return true
                val uri = Uri.parse(url)
                // Protocol urls the bridge accepts stop here; returning false lets the WebView
                // load any other url itself.
                if (jsBridge.shouldOverrideUrl(webView, uri)) {
                    // js bridge 处理协议拦截
                    LogUtils.d("OmniSDK协议，拦截")
                    return true
                }
                return false
            }
        }
        webView.setOnWebViewEventListener(MyWebViewClient())
        // The intercept config is decoded only when non-blank; otherwise null is passed to the
        // bridge.
        jsBridge.init(
            this.url?.url,
            if (options.interceptConfig.isBlank()) null else InterceptConfigCodec.decode(options.interceptConfig)
        )

        val settings = webView.settings
        // With request interception on, cached data is used before the network, which pairs with
        // the preload and cache calls in open(); otherwise the cache is never read.
        if (url?.enableWebInterceptorRequest == true) {
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        } else {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        // Appends " OmniSDK:" plus the SDK version to the existing user agent string.
        settings.userAgentString =
            settings.userAgentString + " OmniSDK:" + OmniSdkApiManager.sdkVersion
        LogUtils.e("useragent, ua = " + settings.userAgentString)

        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onHideCustomView() {
                super.onHideCustomView()
                LogUtils.e("onHideCustomView")
                // Undoes onShowCustomView: it empties the video container, hides it and shows the
                // WebView again.
                videoContainer?.removeAllViews()
                webView.visibility = View.VISIBLE
                videoContainer?.visibility = View.GONE
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                LogUtils.e("onShowCustomView")
                if (null == view) return
                if (null == videoContainer) {
                    videoContainer = findViewById(R.id.video_container)
                }

                // With a notch, the 1-pixel margin goes on the notch side (ROTATION_90 left,
                // ROTATION_270 right, otherwise top); without a notch it goes at the bottom.
                // handleOrientationChanged resets these margins to 0 when the rotation changes
                // while the video shows.
                val params =
                    videoContainer?.layoutParams as? FrameLayout.LayoutParams
                if (hasNotch) {
                    when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_90 -> {
                            params?.setMargins(1, 0, 0, 0)
                        }
                        Surface.ROTATION_270 -> {
                            params?.setMargins(0, 0, 1, 0)
                        }
                        else -> {
                            // 竖向
                            params?.setMargins(0, 1, 0, 0)
                        }
                    }
                } else {
                    params?.setMargins(0, 0, 0, 1)
                }
                // Setting the layout params back on the container makes the new margins take
                // effect before the video view is added.
                videoContainer?.layoutParams = params
                videoContainer?.addView(view)
                webView.visibility = View.GONE
                videoContainer?.visibility = View.VISIBLE
            }

            // Webview 选择文件
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                LogUtils.d("onShowFileChooser")
                // Only one chooser at a time: while fileCallback is pending, a new request returns
                // true without answering its callback.
                if (fileCallback != null) {
                    LogUtils.d("Choosing file..")
                    return true
                }
                // The callback is stored only once an intent exists; if building or starting it
                // throws, the callback is cleared and answered with null so the page is not left
                // waiting.
                try {
                    val intent = fileChooserParams?.createIntent()
                    if (intent != null) {
                        fileCallback = filePathCallback
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        startActivityForResultLogged(
                            this@OmniWebActivity,
                            intent,
                            Companion.REQUEST_CODE_FILE_CHOOSER
                        )
                    }
                } catch (t: Exception) {
                    t.printStackTrace()
                    fileCallback = null
                    filePathCallback?.onReceiveValue(null)
                }
                return true
            }

            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>?,
                acceptType: String?,
                capture: String?
            ) {
                LogUtils.d("openFileChooser, acceptType: $acceptType, acpture: $capture")
                if (legacyFileCallback != null) {
                    LogUtils.d("Choosing file..")
                }
            }
        })

        // Every call from the page arrives here as a JSON string plus a reply function;
        // callNativeFromWeb decides what to do with it.
        webView.registerHandler("callNativeFromWeb") { data, function ->
            callNativeFromWeb(data, function)
        }

        // shareUrl keeps the raw url while the loaded url may gain the platform parameter: "page"
        // becomes "page?platform=android" and "page?x=1" becomes "page?x=1&platform=android".
        url?.let {
            shareUrl = it.url
            // url支持平台
            val appendPlatform = it.appendAndroidPlatformParam
            val loadUrl = if (appendPlatform) {
                if (it.url.contains("?")) {
                    "${it.url}&platform=android"
                } else {
                    "${it.url}?platform=android"
                }
            } else {
                it.url
            }
            webView.setCurrentUrl(loadUrl)
            webView.setEnableInterceptRequest(it.enableWebInterceptorRequest)
            LogUtils.d("loadWebUrl=$loadUrl")
            val uri = Uri.parse(loadUrl)
            // If the launch url is itself an SDK protocol url, the bridge handles it and nothing
            // is loaded.
            if (jsBridge.shouldOverrideUrl(webView, uri)) {
                LogUtils.d("OmniSDK协议，拦截")
                return
            }
            webView.loadUrl(loadUrl)
        }
    }

    /**
     * Every result goes first to the Facebook callback manager, which stays null until a
     * share_info action, and then the request code is matched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_FILE_CHOOSER -> {
                // On RESULT_OK only fileCallback is answered, with a one-element array or with
                // null; on any other result both callbacks get null. Both are cleared afterwards
                // so the next chooser can open.
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.d("File choose Uri: " + data?.data?.path)
                    val uri = data?.data
                    if (uri != null) {
                        // 选择文件成功
                        fileCallback?.onReceiveValue(arrayOf(uri))
                    } else {
                        // 选择文件失败
                        fileCallback?.onReceiveValue(null)
                    }
                } else {
                    fileCallback?.onReceiveValue(null)
                    legacyFileCallback?.onReceiveValue(null)
                }
                fileCallback = null
                legacyFileCallback = null
            }
            REQUEST_CODE_MESSENGER -> {
                // The result code is not checked; any return from the Messenger chooser counts as
                // a result.
                messengerListener?.onResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All launch data sits under the "data" bundle written by open(). A missing option falls
        // back to defaults, a missing url leaves url null, and a missing inset gives 0, which
        // means no notch.
        options =
            intent.extras?.getBundle("data")?.getParcelable<OmniWebOptions>("option") ?: OmniWebOptions()
        url = intent.extras?.getBundle("data")?.getParcelable<OmniUrl>("url")
        notchInset =
            (intent.extras?.getBundle("data")?.getInt("notchSafeInset") ?: 0)
        hasNotch = notchInset != 0
        // The mapping covers every OmniWebOrientation. FULL_SENSOR reaches here only when open()
        // could not map the caller's orientation to one of the others.
        requestedOrientation = when (options.orientation) {
            OmniWebOrientation.SENSOR -> SCREEN_ORIENTATION_SENSOR
            OmniWebOrientation.FULL_SENSOR -> SCREEN_ORIENTATION_FULL_SENSOR
            OmniWebOrientation.LANDSCAPE -> SCREEN_ORIENTATION_LANDSCAPE
            OmniWebOrientation.PORTRAIT -> SCREEN_ORIENTATION_PORTRAIT
            OmniWebOrientation.SENSOR_LANDSCAPE -> SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            OmniWebOrientation.SENSOR_PORTRAIT -> SCREEN_ORIENTATION_SENSOR_PORTRAIT
            OmniWebOrientation.NO_SENSOR -> SCREEN_ORIENTATION_NOSENSOR
        }
        // An unparsable backgroundColor is printed and replaced by white.
        window?.setBackgroundDrawable(ColorDrawable(try {
            Color.parseColor(options.backgroundColor)
        } catch (t: Exception) {
            t.printStackTrace()
            Color.WHITE
        }))
        setContentView(R.layout.n_sdk_dialog_omni_web_container)
        initViews()
        initWebView()
        // Sensor tracking and notch margins are set up only for non-pay pages on notched screens,
        // and the first margin uses the current rotation.
        if (options.type != OmniWebType.PAY && hasNotch) {
            initSensor()
            applyNotchMargin(windowManager.defaultDisplay.rotation)
        }
    }

    /**
     * Releases the WebView before the base teardown; this also logs the close event and fires the
     * close callback once.
     */
    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Registers the accelerometer listener while the activity is visible; without initSensor,
     * sensorManager is null and the call is skipped.
     */
    override fun onStart() {
        super.onStart()
        if (options.type != OmniWebType.PAY) {
            sensorManager?.registerListener(
                sensorListener,
                sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    /**
     * Pairs with onStart so no sensor events arrive while the activity is stopped.
     */
    override fun onStop() {
        super.onStop()
        if (options.type != OmniWebType.PAY) {
            sensorManager?.unregisterListener(sensorListener)
        }
    }

    /**
     * Hiding system UI is posted 100 ms after focus returns rather than run at once.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.decorView.postDelayed({ hideSystemUi() }, 100)
        }
    }

    private fun hideSystemUi() {
        WindowUtils.hideSystemUI(window)
    }

    /**
     * When the page has taken over closing, it runs the page's close hook and logs any non-null JS
     * result instead of finishing.
     */
    private fun onPayCloseClick(view: View?) {
        if (replaceCloseAction) {
            webView.evaluateJavascript("window.__jsBeforeClose(1)") { logErrorText(it) }
            return
        }
        finish()
    }

    /**
     * A tap that FastClick reports as too fast is ignored; otherwise the page reloads.
     */
    private fun onPayRefreshClick(view: View?) {
        if (!FastClick.isFastClick()) {
            LogUtils.e("no fast click")
            webView.reload()
        }
    }

    /**
     * Logs close_webview with the same url that initWebView loaded, then clears history and cache,
     * loads about:blank, and detaches the view before destroy(). Last, it fires closeCallback once
     * with null and drops it.
     */
    private fun releaseWebView() {
        url?.let {
            // url支持平台
            val appendPlatform = it.appendAndroidPlatformParam
            val loadUrl = if (appendPlatform) {
                if (it.url.contains("?")) {
                    "${it.url}&platform=android"
                } else {
                    "${it.url}?platform=android"
                }
            } else {
                it.url
            }
            BiTracker.trackEvent("close_webview", BiHelper.BiErrorParams.closeParams(loadUrl))
        }
        webView.clearHistory()
        webView.clearCache(true)
        webView.loadUrl("about:blank")
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        closeCallback?.onCallback(null)
        closeCallback = null
    }

    /**
     * The accelerometer is used only as a tick: each event compares the display rotation with the
     * saved one and acts only on a change; for example, 0 to ROTATION_90 (1) calls
     * handleOrientationChanged(1).
     */
    private fun initSensor() {
        rotation = windowManager.defaultDisplay.rotation
        sensorListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                if (rotation != windowManager.defaultDisplay.rotation) {
                    rotation = windowManager.defaultDisplay.rotation
                    handleOrientationChanged(rotation)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }
        // The manager is fetched here, but the listener is registered only in onStart.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    }

    /**
     * Wraps the common request params from SdkApiRequests as data under code 0.
     */
    private fun getCommonInfo(): String {
        val jsonObject = JSONObject()
        jsonObject.put("code", 0)
        val data = JSONObject(SdkApiRequests.getCommonParams())
        jsonObject.put("data", data)
        return jsonObject.toString()
    }

    /**
     * Gives code 1000 with empty data when no user is logged in; otherwise code 0 with token,
     * account id, global id, game id and login channel.
     */
    private fun getLoginInfo(): String {
        val user = UserDataManager.currentUser

        val rootJson = JSONObject()
        if (user == null) {
            rootJson.put("code", 1000)
            rootJson.put("data", JSONObject())
            return rootJson.toString()
        }
        rootJson.put("code", 0)
        val jsonObject = JSONObject()
        jsonObject.put("token", user.token)
        jsonObject.put("aid", user.accountId)
        jsonObject.put("gid", user.globalId)
        jsonObject.put("gameId", GameConfig.gameId)
        jsonObject.put("channel", user.loginChannel)
        rootJson.put("data", jsonObject)
        return rootJson.toString()
    }

    /**
     * Also hides the split line and copies the close icon's start margin to its end margin; for
     * example, start 12 and end 4 become 12 and 12.
     */
    private fun hideMoreButton() {
        findViewById<View>(R.id.iv_more).visibility = View.GONE
        moreButton.visibility = View.GONE
        findViewById<View>(R.id.view_split_line).visibility = View.GONE
        val view = findViewById<View>(R.id.iv_close)
        val params = (view.layoutParams as ViewGroup.MarginLayoutParams)
        params.marginEnd = params.marginStart
        view.layoutParams = params
    }

    /**
     * Public so AuthCallback can reuse it: code 1000 and a webAuthToken field holding no token.
     */
    fun getEmptyAuthJson(): String {
        val rootJson = JSONObject()
        rootJson.put("code", 1000)
        val data = JSONObject()
        data.put("webAuthToken", "")
        rootJson.put("data", data)
        return rootJson.toString()
    }

    /**
     * Hides the back area as soon as a goBack leaves no more history, without waiting for
     * onPageFinished.
     */
    private fun onBackClick(view: View?) {
        if (webView.canGoBack()) {
            webView.goBack()
            if (!webView.canGoBack()) {
                leftOperationContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Re-applies the notch margin for the new rotation and, if a video is full screen, sets its
     * margins to 0.
     */
    private fun handleOrientationChanged(rotation: Int) {
        LogUtils.d("onOrientationChanged $rotation")
        applyNotchMargin(rotation)
        val params = overshotVideoContainer()
        params?.setMargins(0, 0, 0, 0)
        if (params != null) {
            LogUtils.d("setVideoContainer margin => 0")
            videoContainer?.layoutParams = params
        }
    }

    /**
     * Returns the video container's FrameLayout params only while it is visible; returns null when
     * no video is full screen or the params are of another type.
     */
    private fun overshotVideoContainer(): FrameLayout.LayoutParams? {
        return videoContainer?.takeIf {
            it.visibility == View.VISIBLE
        }?.let {
            it.layoutParams as? FrameLayout.LayoutParams
        }
    }

    /**
     * With openSafeMargin on, the whole view container is inset; otherwise only the operation bar
     * is. With notchInset 80, ROTATION_90 gives left 80, ROTATION_270 gives right 80, and
     * ROTATION_0 gives top 80. In the bar branch ROTATION_180 clears all margins, while the
     * container branch treats 180 like 0.
     */
    private fun applyNotchMargin(rotation: Int) {
        LogUtils.d("handleNotch")
        if (options.openSafeMargin) {
            val params =
                viewContainer.layoutParams as FrameLayout.LayoutParams
            when (rotation) {
                Surface.ROTATION_90 -> {
                    params.setMargins(notchInset, 0, 0, 0)
                }
                Surface.ROTATION_270 -> {
                    params.setMargins(0, 0, notchInset, 0)
                }
                else -> {
                    params.setMargins(0, notchInset, 0, 0)
                }
            }
            viewContainer.layoutParams = params
        } else {
            val params =
                operationBar.layoutParams as RelativeLayout.LayoutParams
            when (rotation) {
                Surface.ROTATION_90 -> {
                    params.setMargins(notchInset, 0, 0, 0)
                }
                Surface.ROTATION_270 -> {
                    params.setMargins(0, 0, notchInset, 0)
                }
                Surface.ROTATION_180 -> {
                    params.setMargins(0, 0, 0, 0)
                }
                else -> {
                    params.setMargins(0, notchInset, 0, 0)
                }
            }
            operationBar.layoutParams = params
        }
    }

    /**
     * Logs the JS evaluation result only when it is non-null.
     */
    private fun logErrorMessage(it: String?) {
        it?.let {
            LogUtils.e(it)
        }
    }

    private fun logErrorText(it: String?) {
        it?.let {
            LogUtils.e(it)
        }
    }

    /**
     * Items are built once. Their checked state comes from webConfig: with no config yet, null !=
     * 0 is true, so the item is checked; with {"share":0} or a missing key, optInt gives 0 and the
     * item is unchecked.
     */
    private fun onMoreClick(view: View?) {
        if (menuDialog == null) {
            val dialog = MenuDialog(this)
            val items = ArrayList<MenuDialog.MenuItem>()
            if (options.showShareMenuItem) {
                items.add(
                    MenuDialog.MenuItem(
                        NATIVE_KEY_SHARE,
                        R.drawable.n_sdk_web_ic_share_selector,
                        webConfig?.optInt("share") != 0
                    ) {
                        onShareMenuClick(dialog, it)
                    }
                )
            }
            if (options.showRefreshMenuItem) {
                items.add(
                    MenuDialog.MenuItem(
                        NATIVE_KEY_REFRESH,
                        R.drawable.n_sdk_web_ic_refresh_selector,
                        webConfig?.optInt("refresh") != 0
                    ) {
                        onRefreshMenuClick(dialog, it)
                    }
                )
            }
            dialog.setItems(items)
            menuDialog = dialog
        }
        menuDialog?.show()
    }

    /**
     * Dismisses the menu first, then reloads the current page.
     */
    private fun onRefreshMenuClick(dialog: MenuDialog, view: View?) {
        dialog.dismiss()
        webView.reload()
    }

    /**
     * Stores the config for a later first build and, if the dialog exists, checks an item only
     * when its value is exactly 1, then pushes the changes to the dialog.
     */
    private fun updateMenuItems(json: JSONObject?) {
        webConfig = json
        menuDialog?.let { dialog ->
            val shareEnabled = json?.optInt("share") == 1
            val refreshEnabled = json?.optInt("refresh") == 1
            val shareItem = dialog.findItem(NATIVE_KEY_SHARE)
            shareItem?.setChecked(shareEnabled)
            val refreshItem = dialog.findItem(NATIVE_KEY_REFRESH)
            refreshItem?.setChecked(refreshEnabled)
            dialog.updateItem(shareItem)
            dialog.updateItem(refreshItem)
            dialog.updateItems()
        }
    }

    /**
     * Outside listener that receives raw bridge data; LifecycleCallbacks sets it on create and
     * start and clears it on destroy.
     */
    private var jsCallListener: OnOmniWebJsBridgeCallListener? = null

    fun setJsBridgeCallListener(listener: OnOmniWebJsBridgeCallListener?) {
        jsCallListener = listener
    }

    /**
     * Fired once with null in releaseWebView and then cleared; LifecycleCallbacks supplies it.
     */
    private var closeCallback: OnSdkSingleCallback<String?>? = null

    fun setCloseCallback(callback: OnSdkSingleCallback<String?>?) {
        this.closeCallback = callback
    }

    /**
     * Turns the query parameter map into a JSON string for the outside listener; any error during
     * the conversion is printed and dropped.
     */
    override fun onJsCall(uri: Uri?, param: Map<String?, String?>?) {
        try {
            jsCallListener?.let {
                val json = JSONObject(param as Map<*, *>?).toString()
                it.onJsCall(json)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun closeWeb() {
        finish()
    }

    /**
     * Calls the page's "callFunctionInJs" handler; only success is reported, carrying whatever the
     * page returns.
     */
    fun callFunctionInJs(param: String, callback: OnSdkCallback<String>?) {
        LogUtils.d("callFunctionInJs, param = $param")
        webView.callHandler("callFunctionInJs", param) {
            onFunctionResult(callback, it)
        }
    }

    /**
     * Pay pages and pages without enableWebBack ignore back. Otherwise history comes first, then
     * the page's close hook if replaceCloseAction is set, and finish() last.
     */
    override fun onWebBack() {
        if (options.type == OmniWebType.PAY) return
        if (!options.enableWebBack) return
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        if (replaceCloseAction) {
            webView.evaluateJavascript("window.__jsBeforeClose(1)") { logErrorMessage(it) }
            return
        }
        finish()
    }

    private fun onFunctionResult(callback: OnSdkCallback<String>?, s: String) {
        LogUtils.d("Call function in js, and data = $s")
        callback?.onSuccess(s)
    }

    // 普通类型 Web 的操作栏事件响应
    private fun onCloseClick(view: View?) {
        // Same close rule as the pay close button: the page's hook when replaceCloseAction is set,
        // otherwise finish().
        if (replaceCloseAction) {
            webView.evaluateJavascript("window.__jsBeforeClose(1)") { logErrorDetail(it) }
            return
        }
        finish()
    }

    private fun logErrorDetail(it: String?) {
        it?.let {
            LogUtils.e(it)
        }
    }

    /**
     * Shares shareUrl, which a share_url action may have replaced, with an empty title.
     */
    private fun onShareMenuClick(dialog: MenuDialog, view: View?) {
        dialog.dismiss()
        LogUtils.d("share url = $shareUrl")
        SystemShare.share(this, shareUrl, "")
    }

    /**
     * Expects {"action": name, "data": ...}. Handled actions return early; any other action, or a
     * parse error, forwards the raw string to jsCallListener. Blank input is dropped with no
     * reply, and only some actions reply through function.
     */
    private fun callNativeFromWeb(data: String?, function: CallBackFunction) {
        LogUtils.d("callNativeFromWeb, data = $data")
        if (data.isNullOrBlank()) return
        try {
            val json = JSONObject(data)
            val actionParam = json.optJSONObject("data")
            val action = json.optString("action")
            when (action) {
                NATIVE_ACTION_COMMON_INFO -> {
                    function.onCallBack(getCommonInfo())
                    return
                }
                NATIVE_ACTION_LOGIN_INFO -> {
                    function.onCallBack(getLoginInfo())
                    return
                }
                NATIVE_ACTION_SHARE_URL -> {
                    // data is read as a string; if the key is missing, shareUrl keeps its current
                    // value.
                    shareUrl = json.optString("data", shareUrl)
                    return
                }
                NATIVE_ACTION_CLOSE -> {
                    finish()
                    return
                }
                NATIVE_ACTION_CONFIG_INFO -> {
                    updateMenuItems(actionParam)
                    return
                }
                NATIVE_ACTION_CHECK_APP_DID_INSTALL -> {
                    // A missing data object skips the check, and a missing type gives optInt 0,
                    // which checkAppInstalled does not answer.
                    actionParam?.optInt("type")?.let {
                        checkAppInstalled(it, function)
                    }
                    return
                }
                NATIVE_ACTION_OPEN_WEB -> {
                    actionParam?.optString("url")?.let { AppUtils.goToOutsideWeb(this, it) }
                    return
                }
                NATIVE_ACTION_HANDLE_CLOSE_EVENT -> {
                    // Missing data or a missing key leaves the close action at its default of
                    // finishing.
                    replaceCloseAction = actionParam?.optBoolean("replace", false) ?: false
                    return
                }
                NATIVE_ACTION_DEVICE_INFO -> {
                    getDeviceInfo(function)
                    return
                }
                NATIVE_ACTION_SHARE_INFO -> {
                    // Answers code 2 when the Facebook SDK class is not present at runtime, before
                    // anything touches CallbackManager.
                    if (!ClassCheckUtils.classIsExist("com.facebook.CallbackManager")) {
                        sendResult(2, function)
                        return
                    }
                    if (callbackManager == null) callbackManager = CallbackManager.Factory.create()
                    // optInt gives 0 for a missing key, so type is null only when the data object
                    // itself is missing, and that case answers code 2.
                    val type = actionParam?.optInt("type")
                    val title = actionParam?.optString("title") ?: ""
                    val link = actionParam?.optString("link") ?: ""
                    if (type != null) shareByType(type, title, link, function)
                    else sendResult(2, function)
                    return
                }
                NATIVE_ACTION_GET_WEB_AUTH_TOKEN -> {
                    getWebAuthToken(actionParam, function)
                    return
                }
                NATIVE_ACTION_SHOW_PAY_REFRESH -> {
                    if (options.type == OmniWebType.PAY) {
                        findViewById<View>(R.id.pay_refresh).visibility = View.VISIBLE
                    }
                    return
                }
                NATIVE_ACTION_SET_PAY_TITLE -> {
                    if (options.type == OmniWebType.PAY) {
                        findViewById<TextView>(R.id.pay_title).text =
                            actionParam?.optString("title")
                    }
                    return
                }
                NATIVE_ACTION_HIDE_PAY_REFRESH -> {
                    if (options.type == OmniWebType.PAY) {
                        findViewById<View>(R.id.pay_refresh).visibility = View.GONE
                    }
                    return
                }
                NATIVE_ACTION_OPEN_PAY_WEB -> {
                    // Answers the page at once with null, then forwards the whole request to the
                    // outside listener.
                    function.onCallBack(null)
                    jsCallListener?.onJsCall(data)
                    return
                }
                NATIVE_ACTION_LOG_EVENT -> {
                    // BI 日志
                    logEvent(actionParam)
                    return
                }
            }
            jsCallListener?.onJsCall(data)
        } catch (e: Exception) {
            e.printStackTrace()
            jsCallListener?.onJsCall(data)
        }
    }

    /**
     * log_type names the event, and its nested data object, which may be null, is the payload.
     */
    private fun logEvent(actionParam: JSONObject?) {
        actionParam ?: return
        val type = actionParam.optString("log_type")
        BiTracker.trackCustomEvent(type, actionParam.optJSONObject("data"))
    }

    /**
     * With no user it answers at once with the empty-auth JSON; otherwise the token request
     * answers later through AuthCallback. flag falls back to optString's given default when the
     * key is missing.
     */
    private fun getWebAuthToken(actionParam: JSONObject?, function: CallBackFunction) {
        val flag = actionParam?.optString("flag", "")
        val user = UserDataManager.currentUser
        if (user == null) {
            function.onCallBack(getEmptyAuthJson())
            return
        }
        SdkApiRequests.queryAuthToken(
            user,
            flag,
            AuthCallback(function, this)
        )
    }

    /**
     * Turns the auth response into {code:0, data:{webAuthToken}}; a blank or missing token and any
     * failure both produce getEmptyAuthJson().
     */
    class AuthCallback(
        private val callback: CallBackFunction,
        private val activity: OmniWebActivity
    ) : SdkApiRequests.ResponseCallback {
        override fun onSuccess2(json: JSONObject?) {
            val authToken = json?.optString("webAuthToken")
            if (authToken.isNullOrBlank()) {
                callback.onCallBack(activity.getEmptyAuthJson())
                return
            }
            val somenData = JSONObject()
            somenData.put("code", 0)
            val data = JSONObject()
            data.put("webAuthToken", authToken)
            somenData.put("data", data)
            callback.onCallBack(somenData.toString())
        }

        override fun onFailure(code: Int, msg: String?) {
            callback.onCallBack(activity.getEmptyAuthJson())
        }
    }

    /**
     * Insets are reported only when openSafeMargin is off on a notched screen, and the non-zero
     * side follows the rotation: notchInset 80 at ROTATION_180 gives safeAreaBottom 80 and 0
     * elsewhere. scale is the display density.
     */
    private fun getDeviceInfo(function: CallBackFunction) {
        val json = JSONObject()
        var top = 0
        var left = 0
        var right = 0
        var bottom = 0
        if (!options.openSafeMargin && hasNotch) {
            when (windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> {
                    left = notchInset
                }
                Surface.ROTATION_180 -> {
                    bottom = notchInset
                }
                Surface.ROTATION_270 -> {
                    right = notchInset
                }
                else -> {
                    top = notchInset
                }
            }
        }
        json.put("safeAreaTop", top)
        json.put("safeAreaLeft", left)
        json.put("safeAreaRight", right)
        json.put("safeAreaBottom", bottom)
        json.put("scale", resources.displayMetrics.density)
        sendResult(0, function, json)
    }

    /**
     * Reply codes: 0 success, 1 cancelled (Facebook only), 2 failure or unsupported. Type 0 is the
     * system share, 1 is the Facebook link dialog, which needs a link starting with "http", and 2
     * is Messenger. Any other type gets no reply.
     */
    private fun shareByType(type: Int, title: String, link: String, function: CallBackFunction) {
        when (type) {
            0-> {
                // 系统分享
                if (link.isNotEmpty()) {
                    SystemShare.share(this, link, title)
                    sendResult(0, function)
                }
                else {
                    sendResult(2, function)
                }
            }
            1 -> {
                // Facebook
                if (link.startsWith("http") || link.startsWith("https")) {
                    ShareDialog(this).apply {
                        // callbackManager is created in the share_info branch just before this
                        // call, so it is non-null on this path.
                        registerCallback(callbackManager!!, object : FacebookCallback<Sharer.Result> {
                            override fun onSuccess(result: Sharer.Result) {
                                sendResult(0, function)
                            }

                            override fun onCancel() {
                                sendResult(1, function)
                            }

                            override fun onError(error: FacebookException) {
                                sendResult(2, function)
                            }

                        })
                    }.show(ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build())
                }
                else {
                    sendResult(2, function)
                }
            }
            2 -> {
                // Messenger
                if (!MessengerUtils.hasMessengerInstalled(this)) {
                    sendResult(2, function)
                    return
                }
                if (link.isNotEmpty()) {
                    // 开启结果监听
                    messengerListener = object : MessengerResultListener {
                        override fun onResult() {
                            sendResult(0, function)
                        }
                    }
                    // A plain-text send intent carrying the link, limited to the package set below
                    // and wrapped in a chooser with an empty title.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TEXT, link)
                    intent.setPackage("com.facebook.orca")
                    startActivityForResultLogged(
                        this,
                        Intent.createChooser(intent, ""),
                        REQUEST_CODE_MESSENGER
                    )
                } else {
                    sendResult(2, function)
                }
            }
        }
    }

    /**
     * Answers 1 when the FacebookShare check for that type passes and 0 when it fails; types other
     * than 1 and 2 get no reply.
     */
    private fun checkAppInstalled(type: Int, function: CallBackFunction) {
        if (type == 1) {
            // Facebook
            if (FacebookShare.canShareDialog(this)) sendResult(1, function)
            else sendResult(0, function)
        } else if (type == 2) {
            // Messenger
            if (FacebookShare.canShareMessenger(this)) sendResult(1, function)
            else sendResult(0, function)
        }
    }

    /**
     * Every reply uses the shape {code, data}, with an empty object when there is no data.
     */
    private fun sendResult(code: Int, function: CallBackFunction, data: JSONObject? = null) {
        val json = JSONObject()
        json.put("code", code)
        json.put("data", data ?: JSONObject())
        function.onCallBack(json.toString())
    }

    companion object {
        /**
         * Request codes matched in onActivityResult for the file chooser and the Messenger share.
         */
        private const val REQUEST_CODE_FILE_CHOOSER = 2003
        private const val REQUEST_CODE_MESSENGER = 2004

        /**
         * Keys that identify menu items; updateMenuItems looks items up by them and they also name
         * the config fields.
         */
        private const val NATIVE_KEY_SHARE = "share"
        private const val NATIVE_KEY_REFRESH = "refresh"

        /**
         * Action names matched against the "action" field in callNativeFromWeb.
         */
        private const val NATIVE_ACTION_LOG_EVENT = "log_event"
        private const val NATIVE_ACTION_COMMON_INFO = "common_info"
        private const val NATIVE_ACTION_SHARE_INFO = "share_info"
        private const val NATIVE_ACTION_LOGIN_INFO = "login_info"
        private const val NATIVE_ACTION_SHARE_URL = "share_url"
        private const val NATIVE_ACTION_DEVICE_INFO = "device_info"
        private const val NATIVE_ACTION_HANDLE_CLOSE_EVENT = "handle_close_event"
        private const val NATIVE_ACTION_OPEN_WEB = "open_web"
        private const val NATIVE_ACTION_CHECK_APP_DID_INSTALL = "check_app_did_install"
        private const val NATIVE_ACTION_OPEN_PAY_WEB = "pay"
        private const val NATIVE_ACTION_CONFIG_INFO = "config_info"
        private const val NATIVE_ACTION_CLOSE = "close"
        private const val NATIVE_ACTION_SHOW_PAY_REFRESH = "show_pay_refresh"
        private const val NATIVE_ACTION_SET_PAY_TITLE = "set_pay_title"
        private const val NATIVE_ACTION_HIDE_PAY_REFRESH = "hide_pay_refresh"
        private const val NATIVE_ACTION_GET_WEB_AUTH_TOKEN = "get_web_auth_token"

        /**
         * True from the start of open() until its coroutine has started the activity; together
         * with instance it blocks a second open.
         */
        private var webOpen = false
        /**
         * Set and cleared only by LifecycleCallbacks; callFunction fails with -1 while it is null.
         */
        private var instance: OmniWebActivity? = null
        /**
         * A single shared object, so open() can unregister and re-register it without stacking
         * duplicates.
         */
        private val lifecycleCallbacks = LifecycleCallbacks()

        /**
         * Reports failure -1 when no web activity has been created; otherwise passes the call to
         * the open page.
         */
        fun callFunction(data: String, callback: OnSdkCallback<String>?) {
            if (instance == null) {
                callback?.onFailed(-1, "The web is not open.")
            } else {
                instance?.callFunctionInJs(data, callback)
            }
        }

        /**
         * Returns at once if a launch is running or a page is open. The launch body runs in a
         * coroutine on the main dispatcher, where it caches resources if interception is on,
         * re-registers the lifecycle callbacks with the new close callback and listener, and
         * starts the activity. Those are stored before the start so onActivityCreated can hand
         * them over.
         */
        fun open(
            activity: Activity,
            url: OmniUrl,
            options: OmniWebOptions,
            onWebCloseCallback: OnSdkSingleCallback<String?>?,
            onJSBridgeListener: OnOmniWebJsBridgeCallListener?
        ) {
            if (webOpen || instance != null) {
                LogUtils.d("OmniWeb is calling show or showing.")
                return
            }

            webOpen = true
            BiTracker.trackEvent("open_webview", BiHelper.BiErrorParams.openParams(url.url, options))
            GlobalScope.launch(Dispatchers.Main) {
                if (url.enableWebInterceptorRequest) {
                    WebResourceCache.preload(activity)
                    WebResourceCache.cache(activity.applicationContext, url.url)
                }
                // The close callback is cleared, the object is unregistered, and then both are set
                // again, so exactly one registration holds the new callback.
                lifecycleCallbacks.setCloseCallback(null)
                activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                lifecycleCallbacks.setCloseCallback(onWebCloseCallback)
                activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

                lifecycleCallbacks.setJsBridgeCallListener(onJSBridgeListener)
                val notchSafeInset = NotchUtils.getNotchSafeInset(activity)
                // FULL_SENSOR takes the caller's own orientation when it is one of those listed;
                // for example, a caller locked to PORTRAIT gives PORTRAIT. options is changed in
                // place before being parceled.
                if (options.orientation == OmniWebOrientation.FULL_SENSOR) {
                    when (activity.requestedOrientation) {
                        SCREEN_ORIENTATION_LANDSCAPE ->
                            options.orientation = OmniWebOrientation.LANDSCAPE
                        SCREEN_ORIENTATION_PORTRAIT ->
                            options.orientation = OmniWebOrientation.PORTRAIT
                        SCREEN_ORIENTATION_SENSOR ->
                            options.orientation = OmniWebOrientation.SENSOR
                        SCREEN_ORIENTATION_SENSOR_LANDSCAPE ->
                            options.orientation = OmniWebOrientation.SENSOR_LANDSCAPE
                        SCREEN_ORIENTATION_SENSOR_PORTRAIT ->
                            options.orientation = OmniWebOrientation.SENSOR_PORTRAIT
                        SCREEN_ORIENTATION_NOSENSOR ->
                            options.orientation = OmniWebOrientation.NO_SENSOR
                    }
                }
                val intent = Intent()
                intent.setClass(activity, OmniWebActivity::class.java)
                val data = Bundle()
                data.putParcelable("option", options)
                data.putParcelable("url", url)
                data.putInt("notchSafeInset", notchSafeInset)
                intent.putExtra("data", data)
                startActivityLogged(activity, intent)
                // Cleared right after startActivity returns; from the point the activity is
                // created, instance blocks reopening instead.
                webOpen = false
            }
        }

        // 记录调用日志后再启动 Activity 并等待结果
        fun startActivityForResultLogged(activity: Activity, intent: Intent?, requestCode: Int) {
            // The log line is written even when the intent is null, in which case nothing starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }

        // 记录调用日志后再启动 Activity
        fun startActivityLogged(activity: Activity, intent: Intent?) {
            // Same pattern as above: log first, then a null intent returns without starting
            // anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Registered application-wide and reacts only when an activity's localClassName equals this
     * class's full name: it pushes the stored callbacks on create and start and clears everything
     * on destroy.
     */
    class LifecycleCallbacks : ActivityLifecycleAdapter() {
        private var closeCallback: OnSdkSingleCallback<String?>? = null
        private var jsCallListener: OnOmniWebJsBridgeCallListener? = null

        fun setCloseCallback(callback: OnSdkSingleCallback<String?>?) {
            closeCallback = callback
        }

        fun setJsBridgeCallListener(listener: OnOmniWebJsBridgeCallListener?) {
            jsCallListener = listener
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity.localClassName == "com.wellevex.nosdk.web.activity.OmniWebActivity") {
                // The cast relies on the name check above having matched this class.
                instance = activity as OmniWebActivity
                instance?.let {
                    it.setJsBridgeCallListener(jsCallListener)
                    it.setCloseCallback(closeCallback)
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity.localClassName == "com.wellevex.nosdk.web.activity.OmniWebActivity") {
                // Once these are cleared, a later start passes nulls unless open() stores them
                // again.
                closeCallback = null
                jsCallListener = null
                instance?.let {
                    it.setJsBridgeCallListener(null)
                    it.setCloseCallback(null)
                }
                instance = null
            }
        }

        override fun onActivityStarted(activity: Activity) {
            if (activity.localClassName == "com.wellevex.nosdk.web.activity.OmniWebActivity") {
                // Start repeats the hand-over, so an activity started again gets whatever
                // callbacks are stored now.
                instance = activity as OmniWebActivity
                instance?.let {
                    it.setJsBridgeCallListener(jsCallListener)
                    it.setCloseCallback(closeCallback)
                }
            }
        }
    }
}
