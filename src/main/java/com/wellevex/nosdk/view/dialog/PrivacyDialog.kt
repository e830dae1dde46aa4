/*
 * Shows a non-cancelable privacy consent dialog whose layout and styling depend on
 * PopBoxBean.subType: 1 for GDPR, 2 for ESRB, and anything else, including a null bean, for the
 * default layout. setPopBoxBean must be called before the dialog is created, since onCreate and
 * initView read the bean to choose the layout, the buttons and the link URLs. Agreeing plays a
 * slide-out animation on the container, then dismisses the dialog and passes the same bean to
 * OnAgreePrivacyListener, carrying any mail opt-in change the checkbox wrote into it. Rejecting
 * only runs the reject callback and leaves the dialog open. The doingClickButton flag blocks
 * repeated taps until each action finishes.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.GameLanguage
import com.wellevex.nosdk.bean.PopBoxBean
import com.wellevex.nosdk.callback.OnAgreePrivacyListener
import com.wellevex.nosdk.config.GameConfig

import java.util.Locale

import kotlin.math.roundToInt

/**
 *  mSubType:
 *      开关类型
        type：1,GDPR
        type：2,ESRB
        其他 ,默认隐私弹窗
 */
@Suppress("DEPRECATION")
class PrivacyDialog(activity: Activity) : BaseDialog(activity, R.style.NosdkPrivacyDialog) {

    //pbb -> PopBoxBean
    private var mPopBoxBean: PopBoxBean? = null
    /**
     * Receives the bean on agree, after the dismiss.
     */
    private var mListener: OnAgreePrivacyListener? = null
    /**
     * Runs on every accepted reject tap; it does not close the dialog.
     */
    private var onRejectCallback: Runnable? = null
    private var mContainer: ViewGroup? = null
    /**
     * One guard shared by the agree and reject buttons. The agree path resets it when the
     * slide-out animation ends, and the reject path resets it 500 ms after the tap.
     */
    private var doingClickButton: Boolean = false

    init {
        enableHideSystemUI = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout choice depends on the bean already being set; with no bean the default
        // privacy layout is used.
        when (mPopBoxBean?.subType) {
            2 -> {
                //ESRB
                setContentView(R.layout.n_sdk_dialog_privacy_esrb)
            }
            1 -> {
                //GDPR
                setContentView(R.layout.n_sdk_dialog_privacy_gdpr)
            }
            else -> {
                //其他类型，使用默认弹窗
                setContentView(R.layout.n_sdk_dialog_privacy)
            }
        }
        initWindow()
        initView()
        WindowUtils.hideSystemUI(window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Regaining focus in the dialog is forwarded to the host activity as a focus gain.
            mActivity.onWindowFocusChanged(true)
        }
    }

    private fun initWindow() {
        val lpDialog = window?.attributes
        lpDialog?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lpDialog?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lpDialog
    }

    private fun initView() {
        // A switch value of 1 shows agree, reject and the split line and hides btn_agree_2. Any
        // other value, or a null bean, wires only btn_agree_2 and leaves the visibility of the
        // other buttons as the layout declares it.
        if (mPopBoxBean != null && mPopBoxBean!!.showRejectButtonSwitch == 1) {
            //开关打开，布局排版
            val btnAgree = findViewById<TextView>(R.id.btn_agree)
            btnAgree.visibility = View.VISIBLE
            btnAgree.text = getString(R.string.n_sdk_agree)
            btnAgree.setOnClickListener {
                if (doingClickButton) {
                    LogUtils.d("ignore click agree")
                    return@setOnClickListener
                }
                LogUtils.d("click agree")
                doingClickButton = true
                // The guard stays set here; only the end of the slide-out animation in
                // dispatchDismiss clears it.
                dispatchDismiss()
            }
            val btnReject = findViewById<TextView>(R.id.btn_reject)
            btnReject.visibility = View.VISIBLE
            btnReject.text = getString(R.string.n_sdk_reject)
            btnReject.setOnClickListener {
                //点击拒绝后不关闭弹窗
                if (doingClickButton) {
                    LogUtils.d("ignore click reject")
                    return@setOnClickListener
                }
                LogUtils.d("click reject")
                doingClickButton = true
                onRejectCallback?.run()
                // Any reject tap within 500 ms of an accepted one is ignored, after which reject
                // can fire again.
                btnReject.postDelayed({
                    doingClickButton = false
                }, 500)
            }
            findViewById<View>(R.id.split_line).visibility = View.VISIBLE
            findViewById<View>(R.id.btn_agree_2).visibility = View.GONE
        } else {
            //开关关闭，布局排版
            val btnAgree = findViewById<TextView>(R.id.btn_agree_2)
            btnAgree.text = getString(R.string.n_sdk_agree)
            btnAgree.setOnClickListener {
                if (doingClickButton) {
                    LogUtils.d("ignore click agree")
                    return@setOnClickListener
                }
                LogUtils.d("click agree")
                doingClickButton = true
                dispatchDismiss()
            }
        }
        val tvContent = findViewById<TextView>(R.id.tv_content)
        // Builds an anchor around the localized EULA label pointing at url_1. It is spliced into
        // the content text below and rendered as HTML.
        val eulaStart = "<a href='" + mPopBoxBean?.url_1 + "'>"
        val eulaEnd = "</a>"
        val urlEULA = "$eulaStart${getString(R.string.n_sdk_eula)}$eulaEnd"
        //如果是韩语环境，使用本地的静态链接
        val urlPrivacyLink = if (GameConfig.gameLanguage == GameLanguage.KOREA ||
            (GameConfig.gameLanguage == GameLanguage.SYSTEM && Locale.getDefault().language == "ko")
        ) {
            // The Korean URL comes from a string resource when the game language is KOREA, or when
            // it is SYSTEM and the device locale's language is "ko".
            getString(R.string.n_sdk_privacy_url_kr)
        } else {
            mPopBoxBean?.url_2
        }
        val privacyStart = "<a href='" + urlPrivacyLink + "'>"
        val privacyEnd = "</a>"
        val urlPrivacy = "$privacyStart${getString(R.string.n_sdk_privacy)}$privacyEnd"
        var content = getString(R.string.n_sdk_eula_privacy_content)
        // Kotlin's String.replaceFirst with string arguments is a literal match. Only the first
        // occurrence of each label in the content template becomes a link, so the template must
        // contain the labels exactly as the eula and privacy strings read.
        content = content.replaceFirst(getString(R.string.n_sdk_eula), urlEULA)
        content = content.replaceFirst(getString(R.string.n_sdk_privacy), urlPrivacy)
        tvContent.text = Html.fromHtml(content)
        // Without LinkMovementMethod the anchors would render but taps would not open them.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        //通用控件
        mContainer = findViewById(R.id.linear_container)
        //因类型而引起的不同样式
        when (mPopBoxBean?.subType) {
            1 -> {
                //gdpr
                if (DeviceUtils.isLandscape(mActivity)) {
                    val layoutParams = mContainer?.layoutParams
                    // In landscape the GDPR container is fixed to 418 dp wide.
                    layoutParams?.width = DeviceUtils.dpToPx(mActivity, 418)
                }

                //gdpr弹窗协议文本描述
                val textView = findViewById<TextView>(R.id.tv_gdpr_text)
                textView.text = getString(R.string.n_sdk_gdpr_text)
                textView.movementMethod = ScrollingMovementMethod.getInstance()
            }
            2 -> {
                //esrb
                try {
                    // The cast assumes the container sits in a ConstraintLayout. A failing cast
                    // throws and is caught below, which leaves the container's params untouched.
                    val layoutParams =
                        if (mContainer != null) mContainer?.layoutParams as ConstraintLayout.LayoutParams? else null
                    if (DeviceUtils.isLandscape(mActivity)) {
                        if (layoutParams != null) {
                            layoutParams.width = DeviceUtils.dpToPx(mActivity, 458)
                        }
                    } else {
                        //竖屏时限制最大高度
                        if (layoutParams != null) {
                            // In portrait the height is capped at 65% of the real screen height.
                            // For example, 2400 px gives 0.65 × 2400 = 1560.
                            layoutParams.matchConstraintMaxHeight =
                                (DeviceUtils.getRealHeight(mActivity) * 0.65).roundToInt()
                        }
                    }
                    //限制宽度
                    if (layoutParams != null) {
                        // Width is capped at 95% in both orientations. For example, 1080 px gives
                        // 1026 after roundToInt.
                        layoutParams.matchConstraintMaxWidth =
                            (DeviceUtils.getRealWidth(mActivity) * 0.95).roundToInt()
                    }
                    if (mContainer != null) {
                        mContainer?.layoutParams = layoutParams
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                //隐私说明协议链接webview
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
                val webview: WebView = findViewById(R.id.webview_esrb)
                // Loads the localized ESRB page from the app's assets. The client below returns
                // true for every link, so each link is passed to AppUtils.goToOutsideWeb instead
                // of loading inside the WebView.
                webview.loadUrl(getESRBHtmlFilePath())
                webview.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        url: String?
                    ): Boolean {
                        AppUtils.goToOutsideWeb(context, url)
                        return true
                    }
                }
            }
        }
        // The checkbox writes defaultMailAllow back into the bean itself, and that bean is what
        // onAgree receives, so the opt-in choice leaves the dialog with the agree callback.
        mPopBoxBean?.let {
            val layoutContainer: View = findViewById<View>(R.id.mail_check_container)
            if (it.showMailAllow == 1) {
                layoutContainer.visibility = View.VISIBLE

                val checkBox: CheckBox = findViewById(R.id.mail_check_box)
                checkBox.isChecked = (it.defaultMailAllow == 1)
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    it.defaultMailAllow = if (isChecked) 1 else 0
                }

                val txtHint: TextView = findViewById(R.id.mail_check_txt)
                txtHint.text = getString(R.string.n_sdk_pp_marketing_tip_content)
                txtHint.setTextColor(Color.BLACK)
            } else {
                layoutContainer.visibility = View.GONE
            }
        }

        // Back presses and outside taps cannot close the dialog; only the agree path dismisses it.
        setCancelable(false)

        //设置背景
        val colorDrawable = ColorDrawable(Color.BLACK)
        GameConfig.run {
            LogUtils.d("LoginContainerBackgroundOpacity = $loginContainerBackgroundOpacity")
            // Opacity is scaled to a 0–255 alpha and truncated by toInt. For example, 0.5 gives
            // 127.5, which becomes 127.
            val alpha = (loginContainerBackgroundOpacity * 255).toInt()
            LogUtils.d("alpha = $alpha")
            colorDrawable.alpha = alpha
        }
        window?.setBackgroundDrawable(colorDrawable)
    }

    /**
     * 设置点击同意时的回调接口
     * @param listener 用的是NOS sdk中自己定义的监听器，用以在确定同意后处理后续逻辑
     */
    fun setOnAgreePrivacyListener(listener: OnAgreePrivacyListener?) {
        mListener = listener
    }

    /**
     * 设置点击拒绝时的回调接口
     * @param runnable 点击拒绝时的处理逻辑
     */
    fun setOnRejectCallback(runnable: Runnable) {
        onRejectCallback = runnable
    }

    fun setPopBoxBean(popBoxBean: PopBoxBean?) {
        mPopBoxBean = popBoxBean
    }

    override fun show() {
        // On the first show, super.show() triggers onCreate, which assigns mContainer, so the
        // slide-in animation has a view to run on.
        super.show()
        mContainer?.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.n_sdk_in_bottom
            )
        )
    }

    /**
     * 关闭弹窗，最终回调出去
     */
    private fun dispatchDismiss() {
        // Dismissing, notifying the listener and clearing the guard all wait for the slide-out
        // animation to end. If mContainer is null the animation never starts, so none of these
        // happen.
        val animation = AnimationUtils.loadAnimation(context, R.anim.n_sdk_out_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                dismiss()
                mListener?.onAgree(mPopBoxBean)
                doingClickButton = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        mContainer?.startAnimation(animation)
    }

    /**
     * 获取ESRB隐私协议说明文件路径
     */
    private fun getESRBHtmlFilePath(): String {
        // Only SYSTEM is resolved from the device locale. For example, fr_CA has language "fr",
        // which maps to FRENCH. A language not listed stays SYSTEM and falls through to the
        // default page.
        var language = if (GameConfig.gameLanguage == GameLanguage.SYSTEM) {
            //当前系统为系统语言
            when (Locale.getDefault().language) {
                Locale.FRENCH.language,
                Locale.FRANCE.language,
                Locale.CANADA_FRENCH.language -> GameLanguage.FRENCH
                Locale.GERMANY.language,
                Locale.GERMAN.language -> GameLanguage.GERMAN
                Locale.JAPANESE.language,
                Locale.JAPAN.language -> GameLanguage.JAPANESE
                "pt" -> GameLanguage.PORTUGUESE
                "es" -> GameLanguage.SPANISH
                "ko" -> GameLanguage.KOREA
                else -> GameConfig.gameLanguage
            }
        } else {
            GameConfig.gameLanguage
        }
        // Each resolved language maps to a fixed asset file name. Any language without its own
        // file gets agreement_esrp.html.
        return "file:///android_asset/web/ESRP/" + when (language) {
            GameLanguage.JAPANESE -> "agreement_esrp_japanese.html"
            GameLanguage.GERMAN -> "agreement_esrp_german.html"
            GameLanguage.FRENCH -> "agreement_esrp_frence.html"
            GameLanguage.SPANISH -> "agreement_esrp_spanish.html"
            GameLanguage.PORTUGUESE -> "agreement_esrp_portuguse.html"
            GameLanguage.KOREA -> "agreement_esrp_korea.html"
            else -> {
                "agreement_esrp.html"
            }
        }
    }
}
