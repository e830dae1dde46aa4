/*
 * Asks the signed-in user to grant a web store login and turns the grant into an auth token.
 * onCreate makes the window a full-screen dimmed overlay, fills in the title, the linked terms
 * text and the buttons, and hides the system bars. Tapping login runs requestAuthToken, which
 * shows a LoadingDialog and queries the token; a non-blank token is passed to authLoginCallback
 * after the dialog is dismissed. Cancel dismisses the dialog and calls cancelCallback.
 * isGettingAuthToken and loadingDialog are shared between the click handler and the response
 * callbacks.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.WindowManager
import android.widget.TextView
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ToastUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bi.BiHelper
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.net.SdkApiRequests
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * The dialog for auth login authority to web store.
 */
class WebStoreAuthDialog(
    activity: Activity,
    private val titleName: String?,
    private val authLoginCallback: (authToken: String) -> Unit,
    private val cancelCallback: () -> Unit
) :
    BaseDialog(activity, R.style.NosdkFullscreenDialog) {

    /**
     * Set when a request starts and cleared on every response, so repeated taps while a request is
     * pending are ignored.
     */
    private var isGettingAuthToken = false

    private var loadingDialog: LoadingDialog? = null

    init {
        enableHideSystemUI = true
        // Non-cancelable, so the dialog closes only when a token is received or the cancel button
        // is tapped.
        setCancelable(false)
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).apply {
            if (titleName.isNullOrBlank()) {
                text = getString(R.string.n_sdk_web_store_dialog_title)
            } else {
                // A non-blank titleName replaces the literal placeholder text in the title string;
                // if the string lacks that text, the title is unchanged.
                text = getString(R.string.n_sdk_web_store_dialog_title).replace(
                    "Sample Publisher",
                    titleName
                )
            }
        }

        findViewById<TextView>(R.id.tv_login).apply {
            text = getString(R.string.n_sdk_web_store_dialog_login_button)
            setOnClickListener {
                requestAuthToken()
            }
        }

        findViewById<TextView>(R.id.tv_content).run {
            var content = getString(R.string.n_sdk_web_store_dialog_content)
            val eulaStr = "<a href='https://store.example/protocol?article=eula'>${
                getString(R.string.n_sdk_web_store_eula)
            }</a>"
            val privacyStr = "<a href='https://store.example/protocol?article=privacypolicy'>${
                getString(R.string.n_sdk_web_store_privacy)
            }</a>"
            // Each plain label inside the content string is wrapped in an anchor tag, and the
            // LinkMovementMethod below makes those anchors clickable.
            content = content.replace(
                getString(R.string.n_sdk_web_store_eula),
                eulaStr
            ).replace(getString(R.string.n_sdk_web_store_privacy), privacyStr)
            text = Html.fromHtml(content)
            movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<TextView>(R.id.tv_cancel).apply {
            text = getString(R.string.n_sdk_cancel)
            setOnClickListener {
                dismiss()
                cancelCallback.invoke()
            }
        }
    }

    private fun initWindow() {
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }

        val colorDrawable = ColorDrawable(Color.BLACK)
        // 60% of 255 is 153, giving a black background at about 60% opacity behind the content.
        colorDrawable.alpha = (255f * 0.6f).roundToInt()
        window?.setBackgroundDrawable(colorDrawable)
    }

    private fun requestAuthToken() {
        if (isGettingAuthToken) {
            LogUtils.d("Ignore click auth, is getting auth token.")
            return
        }

        val user = UserDataManager.getInstance().currentUser
        // Without a current user no request is made and the flag stays false, so the user can tap
        // again.
        if (user == null) {
            ToastUtils.showToast(mActivity, getString(R.string.n_sdk_network_error))
            LogUtils.d("request auth token failed, the user not login.")
            return
        }

        BiTracker.trackEvent("agree_auth")
        isGettingAuthToken = true
        showLoading()
        BiTracker.trackEvent("apply_authtoken")
        SdkApiRequests.queryAuthToken(user, "storeAuth", object : SdkApiRequests.ResponseCallback {
            override fun onSuccess2(data: JSONObject?) {
                BiTracker.trackEvent("apply_authtoken_suc")
                hideLoading()
                val authToken = data?.optString("webAuthToken")
                // A success response without webAuthToken is handled like a failure: the flag is
                // reset and this dialog stays open so login can be retried.
                if (authToken.isNullOrBlank()) {
                    LogUtils.d("Request success, but the auth token is null or blank.")
                    isGettingAuthToken = false
                    ToastUtils.showToast(mActivity, getString(R.string.n_sdk_network_error))
                    return
                }

                // The dialog is dismissed before the callback, so the caller receives the token
                // with this dialog already closed.
                dismiss()
                isGettingAuthToken = false
                authLoginCallback.invoke(authToken)
            }

            override fun onFailure(code: Int, msg: String?) {
                BiTracker.trackEvent(
                    "apply_authtoken_fail",
                    BiHelper.createBiErrorParams(code, msg)
                )

                // On failure this dialog stays open; only the loading dialog is closed.
                hideLoading()
                isGettingAuthToken = false
                ToastUtils.showToast(mActivity, getString(R.string.n_sdk_network_error))
            }
        })
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            // Created once and reused; hideLoading sets it back to null, so the next request
            // creates a fresh one.
            loadingDialog = LoadingDialog(mActivity).apply {
                setCancelable(false)
            }
        }
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.n_sdk_dialog_web_store_auth)
        initWindow()
        initView()
        WindowUtils.hideSystemUI(window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // super.onWindowFocusChanged already hides the system bars again, because
        // enableHideSystemUI is true.
        if (hasFocus) {
            /* Forward the regained focus to the host activity. */
            mActivity.onWindowFocusChanged(true)
        }
    }
}
