/*
 * Builds the full-screen personal-center dialog, which shows the current user's avatar, name,
 * account and login-channel icon, plus rows for privacy, do-not-sell, personal-data request,
 * account migration, logout and a marketing (allow-sell) switch. onCreate looks up the views,
 * wires the listeners and decides which optional rows exist. onStart runs on every show and
 * refreshes user data, notch padding and the switch. The switch state is kept in three places: the
 * allowSellState field, a boolean in SpUtils under allowSellStateKey, and AllowSellManager; a
 * linked PersonalCenterDialog is told of each change. A PIN is fetched in a coroutine and shown in
 * a PinDialog, and five quick logo taps build an encrypted SDK info string that a long press
 * copies.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.AppUtils
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ManifestUtils
import com.wellevex.common.utils.NotchUtils
import com.wellevex.common.utils.SecurityUtils
import com.wellevex.common.utils.SpUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.common.utils.ToastUtils
import com.wellevex.common.utils.UDIDUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.GameLanguage
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.config.SdkConfigHolder
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.manager.AllowSellManager
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.nosdk.net.AccountApi
import com.wellevex.nosdk.utils.ContextHelper
import com.wellevex.nosdk.utils.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 个人中心 -> 个人中心弹框
 */
class PersonalInfoDialog(
    mContext: Activity,
    private val logoutButtonClickListener: () -> Unit
) :
    BaseDialog(mContext, R.style.NosdkPersonalDialog) {

    /**
     * Shared by every instance of the dialog, so a fetched pin survives closing and reopening;
     * requestPin reuses it only while the current user's account id still equals cachedAccountId.
     */
    companion object {
        private var cachedPin: String = ""
        private var cachedAccountId: String = ""
    }

    private val activity = mContext

    /**
     * Null means the state is not known yet, so updateMarketingView falls back to the saved
     * boolean and asks AllowSellManager; the switch handlers set 1 for allowed and 2 for declined.
     */
    private var allowSellState: Int? = null
    private var allowSellDialog: PersonalCenterDialog? = null
    private val allowSellStateKey = "Last_Allow_Sell_State"

    private var confirmDialog: PinDialog? = null

    /**
     * Start time of the current tap series and the number of taps in it, used only by onLogoClick.
     */
    private var lastTapTime: Long = 0L
    private var tapCount = 0

    init {
        enableHideSystemUI = true
    }

    /**
     * Only drops the references to the linked dialogs and does not close them; dismissAllDialogs
     * closes the allow-sell dialog before calling this.
     */
    override fun dismiss() {
        allowSellDialog = null
        confirmDialog = null
        super.dismiss()
    }

    private lateinit var mViewContainer: ViewGroup
    private var leftViewContainer: ViewGroup? = null
    private lateinit var mTvBack: TextView
    private lateinit var mTvUserName: TextView
    private lateinit var mTvUserAccount: TextView
    private lateinit var mIvUserIcon: ImageView
    private lateinit var mIvCurrentLoginChannelIcon: ImageView
    private lateinit var mViewPrivacy: View
    private lateinit var mTvPrivacy: TextView
    private lateinit var mViewDoNotSell: View
    private lateinit var mTvDoNotSell: TextView
    private lateinit var mViewPersonalDataRequest: View
    private lateinit var mTvPersonalDataRequest: TextView
    private lateinit var mTvMigrateAccount: TextView
    private var logoutView: TextView? = null
    private lateinit var mTvMarketingContainer: View
    private lateinit var mTvMarketingSwitch: ToggleButton
    private lateinit var mTvMarketingSwitchButton: Button
    private lateinit var mTvMarketingText: TextView

    private lateinit var tvSdkInfo: TextView
    /**
     * Keeps the value from setLogoutVisibility so that bindUserInfo can apply it on every onStart,
     * including when the setter ran before logoutView was looked up.
     */
    private var logoutVisibility = View.VISIBLE

    /**
     * setContentView must come before initView, and initView before bindClickListeners: the
     * lateinit views only exist after the lookup, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("PersonalInfoDialog onCreate")
        setContentView(R.layout.n_sdk_dialog_personal_info)
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        initView()
        bindClickListeners()
        WindowUtils.hideSystemUI(window)
        val wellevexLogoView = findViewById<ImageView>(R.id.iv_wellevex_logo)
        if (GameConfig.isTaiWanSdk) {
            LogUtils.d("It's TaiWanSdk, personal info dialog, dismiss acme logo.")
            wellevexLogoView.visibility = View.INVISIBLE
        } else {
            wellevexLogoView.setOnClickListener { onLogoClick(it) }
        }

        // tvSdkInfo is looked up here rather than in initView, and onStart relies on it being set
        // because onStart always runs after onCreate.
        tvSdkInfo = findViewById<TextView>(R.id.tv_sdk_info)
        tvSdkInfo.setOnLongClickListener { onSdkInfoLongClick(it) }

        // With sessionCount equal to 1 the migrate row is shown, so the logout view's top margin
        // is set to 0.
        if (SdkConfigHolder.sessionCount == 1) {
            // 可迁移
            mTvMigrateAccount.visibility = View.VISIBLE
            mTvMigrateAccount.setOnClickListener { showMigrateDialog(it) }

            // 重置 logout margin 0
            val logoutLP = logoutView?.layoutParams as LinearLayout.LayoutParams
            logoutLP.topMargin = 0
            logoutView?.layoutParams = logoutLP
        }

        val tAgeGateItem = UserDataManager.ageGateItem
        // The row is hidden for an age-gate item of type 1, or when showAllowSellSwitch is
        // anything other than 1. Only the visible case gets a click listener on the overlay
        // button.
        if ((tAgeGateItem != null && tAgeGateItem.type == 1) || SdkConfigHolder.serverConfig.showAllowSellSwitch != 1) {
            // 用户未成年或开关已关闭，隐藏此选项
            mTvMarketingContainer.visibility = View.GONE
        } else {
            mTvMarketingContainer.visibility = View.VISIBLE
            mTvMarketingText.text = getString(R.string.n_sdk_personal_info_marketing_content)
            mTvMarketingSwitchButton.setOnClickListener { onMarketingSwitchClick(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d("PersonalInfoDialog onStart")
        // Activate slide right in dialog animation.
        if (!DeviceUtils.isLandscape(context)) {
            window?.setWindowAnimations(R.style.NosdkRightInStyle)
            window?.decorView?.postDelayed(Runnable {
                // Restore OnStop dialog animation.
                restoreWindowAnimation()
            }, 350)
        }
        // Runs on every show. The SDK info text is hidden again each time, so the logo has to be
        // tapped five more times to see it.
        bindUserInfo()
        adjustForNotch()
        tvSdkInfo.visibility = View.GONE
        updateMarketingView()
    }

    private fun initView() {
        mViewContainer = findViewById(R.id.view_container)
        leftViewContainer = findViewById(R.id.left_view_container)
        mTvBack = findViewById(R.id.tv_back)
        mTvUserName = findViewById(R.id.tv_user_name)
        mTvUserAccount = findViewById(R.id.tv_user_account)
        mIvUserIcon = findViewById(R.id.iv_user_icon)
        mIvCurrentLoginChannelIcon = findViewById(R.id.iv_current_login_channel_icon)
        mViewPrivacy = findViewById(R.id.view_privacy)
        mTvPrivacy = findViewById(R.id.tv_privacy)
        mViewDoNotSell = findViewById(R.id.view_do_not_sell)
        mTvDoNotSell = findViewById(R.id.tv_do_not_sell)
        mViewPersonalDataRequest = findViewById(R.id.view_personal_data_request)
        mTvPersonalDataRequest = findViewById(R.id.tv_personal_data_request)
        mTvMigrateAccount = findViewById(R.id.tv_migrate_account)
        logoutView = findViewById(R.id.tv_logout)
        mTvMarketingContainer = findViewById(R.id.view_manage_marketing_contianer)
        mTvMarketingSwitch = findViewById<ToggleButton>(R.id.view_manage_marketing_switch)
        mTvMarketingSwitchButton = findViewById<Button>(R.id.view_manage_marketing_switch_button)
        mTvMarketingText = findViewById(R.id.view_manage_marketing_switch_consent)
        // Sizes the left panel right after lookup, while the views hold only their layout
        // defaults.
        adjustLeftViewSize()
    }

    private fun bindClickListeners() {
        mTvBack.setOnClickListener { onBackClick(it) }
        mViewPrivacy.setOnClickListener { onPrivacyClick(it) }
        logoutView?.setOnClickListener { onLogoutClick(it) }

        // The do-not-sell row is clickable only when pollCount is 1 and timeoutSeconds is 4;
        // bindUserInfo uses the same test to decide whether the row is visible.
        if (SdkConfigHolder.pollCount == 1 && SdkConfigHolder.timeoutSeconds == 4) {
            mViewDoNotSell.setOnClickListener { openDoNotSellPage(it) }
        }

        // The personal-data-request row opens the PIN flow only in mode 1, and bindUserInfo shows
        // the row only in that mode.
        if (SdkConfigHolder.personalDataRequestMode == 1) {
            mViewPersonalDataRequest.setOnClickListener { showPinDialog(it) }
        }
    }

    /**
     * With no current user the profile part is skipped, but the labels, visibilities and text
     * sizes below are still set.
     */
    private fun bindUserInfo() {
        val user = UserDataManager.currentUser
        user?.let {
            ImageLoader.load(mIvUserIcon, it.channelUserIconUrl, R.drawable.n_sdk_default_user_icon)

            // Guest and Wellevex-channel users always get a generic greeting, whatever name they
            // have.
            val showName = when {
                // Checked in order, so the channel test wins over the name. A guest with a
                // non-blank name still gets the guest greeting; a user on another channel with a
                // blank name gets the generic greeting.
                it.loginChannel == ChannelType.LOGIN_GUEST.channelId ->
                    getString(R.string.n_sdk_welcome_guest_player)

                it.loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId ->
                    getString(R.string.n_sdk_welcome_player)

                it.channelUserName.isNullOrBlank() ->
                    getString(R.string.n_sdk_welcome_player)

                else ->
                    user.channelUserName
            }

            mTvUserName.text = showName

            // The account is hidden when blank, and also for opted-out users on any channel other
            // than Wellevex.
            if (user.channelUserAccount.isNullOrBlank() ||
                (it.loginChannel != ChannelType.LOGIN_WELLEVEX_163.channelId && UserPrivacyManager.isOptOut(
                    context
                ))
            ) {
                mTvUserAccount.visibility = View.GONE
            } else {
                mTvUserAccount.visibility = View.VISIBLE
                mTvUserAccount.text = user.channelUserAccount
            }

            // Login channels without a known icon map to 0, and 0 hides the icon view instead of
            // showing an empty image.
            val channelIconId = when {
                it.loginChannel == ChannelType.LOGIN_FACE_BOOK.channelId -> R.drawable.n_sdk_channel_facebook_icon
                it.loginChannel == ChannelType.LOGIN_GOOGLE_PLAY.channelId -> R.drawable.n_sdk_channel_google_icon
                it.loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId -> R.drawable.n_sdk_channel_wellevex_icon
                it.loginChannel == ChannelType.LOGIN_SNAP_CHAT.channelId -> R.drawable.n_sdk_channel_snapchat_icon
                else -> 0
            }
            if (channelIconId != 0) {
                mIvCurrentLoginChannelIcon.visibility = View.VISIBLE
                mIvCurrentLoginChannelIcon.setImageResource(channelIconId)
            } else {
                mIvCurrentLoginChannelIcon.visibility = View.GONE
            }
        }

        mTvBack.text = ContextHelper.getStringById(R.string.n_sdk_back)
        logoutView?.visibility = logoutVisibility
        logoutView?.text = getString(R.string.n_sdk_logout)
        mTvPrivacy.text = getString(R.string.n_sdk_privacy)
        // The privacy label is made bold only when the game language resolves to Korean.
        if (GameLanguage.getLocale(GameConfig.gameLanguage).language == Locale.KOREAN.language) {
            mTvPrivacy.setTypeface(Typeface.DEFAULT_BOLD)
        }
        if (SdkConfigHolder.pollCount == 1 && SdkConfigHolder.timeoutSeconds == 4) {
            LogUtils.d("It is CCPA region, show do not sell my info button.")
            mViewDoNotSell.visibility = View.VISIBLE
        } else {
            mViewDoNotSell.visibility = View.GONE
        }
        if (SdkConfigHolder.personalDataRequestMode == 1) {
            mTvPersonalDataRequest.text = getString(R.string.n_sdk_personal_data_request)
            mViewPersonalDataRequest.visibility = View.VISIBLE
        } else {
            mViewPersonalDataRequest.visibility = View.GONE
        }

        // 适配大字段文本大小
        val settingTextSize = ContextHelper.getDimension(R.dimen.n_sdk_text_size_personal_info_setting)
        LogUtils.d("SettingTextSize = $settingTextSize")
        // The size is applied in raw pixels, so the dimension value has to be in pixels already.
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingTextSize)
        mTvDoNotSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingTextSize)
        mTvPersonalDataRequest.setTextSize(TypedValue.COMPLEX_UNIT_PX, settingTextSize)
        mTvMigrateAccount.text = getString(R.string.n_sdk_transfer_account)
    }

    /**
     * On API 28 and above the cutout comes from the root window insets; these are null before the
     * decor view is attached, and then nothing is adjusted. The inset is picked by rotation: left
     * at 90, right at 270, top otherwise. Below API 28 the status bar height is used, but only
     * when NotchUtils reports a notch.
     */
    private fun adjustForNotch() {
        if (Build.VERSION.SDK_INT >= 28) {
            val displayCutout = mActivity.window.decorView.rootWindowInsets?.displayCutout
            if (null != displayCutout) {
                LogUtils.d("Handle API >= Android P Notch.")
                val rotation = mActivity.windowManager.defaultDisplay.rotation
                val safeInset = when (rotation) {
                    Surface.ROTATION_90 -> displayCutout.safeInsetLeft
                    Surface.ROTATION_270 -> displayCutout.safeInsetRight
                    else -> displayCutout.safeInsetTop
                }
                applyNotchInset(safeInset)
            }
        } else {
            if (NotchUtils.hasNotchInScreenUnderAndroidP(mActivity)) {
                LogUtils.d("Handle API < Android P Notch.")
                val safeInset = DeviceUtils.getStatusBarHeight(mActivity)
                applyNotchInset(safeInset)
            }
        }
    }

    /**
     * First step of the SDK info chain: UDID, then onUdidReceived, then optionally onAdIdReceived,
     * then applySdkInfo.
     */
    private fun fetchSdkInfo() {
        UDIDUtils.getUDID(context) { udid ->
            onUdidReceived(udid)
        }
    }

    /**
     * Returns at once if the PIN dialog is already showing. The coroutine runs on Main, so
     * requestPin's loading dialog and the toast can touch the UI. A blank pin means the request
     * failed and shows a network error toast. The PinDialog is created once and reused, and when
     * it regains focus it hides the system UI of this dialog's window again.
     */
    private fun showPinDialog(view: View) {

        if (confirmDialog?.isShowing == true) {
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            val currentUser = UserDataManager.currentUser ?: return@launch
            cachedPin = requestPin(currentUser)
            if (cachedPin.isBlank()) {
                ToastUtils.showToast(mActivity, getString(R.string.n_sdk_network_error))
                return@launch
            }
            if (confirmDialog == null) {
                confirmDialog = PinDialog(mActivity)
                confirmDialog?.setWindowFocusListener(object : PinDialog.WindowFocusListener {
                    override fun onWindowFocusChanged(hasFocus: Boolean) {
                        if (hasFocus) {
                            WindowUtils.hideSystemUI(window)
                        }
                    }
                })
            }
            confirmDialog?.setPin(cachedPin)
            confirmDialog?.show()
        }
    }

    private fun onBackClick(view: View) {
        dismiss()
    }

    private fun onPrivacyClick(view: View) {
        // isTaiWanSdk reads the URL from application meta-data. Otherwise the Korean URL is used
        // when the game language is KOREA, or when it is SYSTEM and the device locale language is
        // "ko".
        var privacyUrl = if (GameConfig.isTaiWanSdk) {
            val specialUrl =
                ManifestUtils.getApplicationMetaDataStringValue(activity, "com.wellevex.nosdk.specialPrivacyUrl")
            LogUtils.d("It's TaiWanSdk, use the taiwan privacy url: $specialUrl")
            specialUrl
        } else {
            val isGameKr = (GameConfig.gameLanguage == GameLanguage.KOREA ||
                    (GameConfig.gameLanguage == GameLanguage.SYSTEM
                            && Locale.getDefault().language == "ko"))
            if (isGameKr) getString(R.string.n_sdk_privacy_url_kr) else getString(R.string.n_sdk_privacy_url)
        }
        AppUtils.goToOutsideWeb(activity, privacyUrl)
    }

    private fun onLogoutClick(view: View) {
        // The confirmation cannot be cancelled by tapping outside; only the confirm button leads
        // to onLogoutConfirmed.
        AlertDialog.Builder(activity, R.style.NosdkTipsDialogTheme)
            .setMessage(getString(R.string.n_sdk_logout_dialog_message))
            .setPositiveButton(
                getString(R.string.n_sdk_sure),
                this::onLogoutConfirmed
            )
            .setNegativeButton(
                getString(R.string.n_sdk_cancel),
                this::onCancelClick
            )
            .setCancelable(false)
            .show()
    }

    /**
     * The caller's logout callback runs before this dialog closes.
     */
    private fun onLogoutConfirmed(di: DialogInterface, i: Int) {
        logoutButtonClickListener.invoke()
        dismiss()
    }

    private fun onCancelClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun openDoNotSellPage(view: View) {
        AppUtils.goToOutsideWeb(activity, getString(R.string.n_sdk_do_not_sell_url))
    }

    private fun showMigrateDialog(view: View) {
        // The migrate dialog gets dismissAllDialogs as its completion action, so a finished
        // migration closes this dialog and the linked one.
        val dialog = MigrateAccountDialog(activity) { dismissAllDialogs() }
        dialog.show()
    }

    /**
     * After migrating the account, close the user center
     */
    private fun dismissAllDialogs() {
        // Called after an account migration. It closes this dialog and the linked allow-sell
        // dialog. The linked dialog goes first: dismiss() drops the reference to it.
        allowSellDialog?.dismiss()
        dismiss()
    }

    /**
     * Called 350 ms after onStart in portrait, so the slide-out style is in place when the dialog
     * closes.
     */
    private fun restoreWindowAnimation() {
        window?.setWindowAnimations(R.style.NosdkRightOutStyle)
    }

    /**
     * The one-second window counts from the first tap of a series, because lastTapTime is only set
     * on a reset. Taps at 0, 200, 400, 600 and 800 ms reach five and trigger the fetch. Taps at 0,
     * 300, 600, 900 and 1100 ms do not: the last one is 1100 ms after the first and restarts the
     * count at 1.
     */
    private fun onLogoClick(view: View) {
        // 已经展示，不再触发以下逻辑
        if (tvSdkInfo.visibility == View.VISIBLE) return
        // 连续点击5次
        val curTime = System.currentTimeMillis()
        if (curTime - lastTapTime > 1000) {
            // 如果距离上一次点击超过1秒，重置计数器
            tapCount = 1
            lastTapTime = curTime
        } else {
            // 如果在1秒内
            tapCount++
        }

        // The counters are cleared after a trigger, so five more taps are needed; the early return
        // above ignores taps while the info is visible.
        if (tapCount == 5) {
            LogUtils.d("1秒内连续点击了5次图标")
            lastTapTime = 0L
            tapCount = 0
            // 触发你的事件逻辑
            fetchSdkInfo()
        }
    }

    /**
     * Copies the text exactly as shown, which is the encrypted Base64 form. Returning true
     * consumes the long press.
     */
    private fun onSdkInfoLongClick(view: View): Boolean {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("SdkInfo", tvSdkInfo.text)
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.showToast(context, "Copied!")
        return true
    }

    /**
     * The toggle only shows the state and the overlay button takes the clicks, so isChecked is the
     * current state. If it is checked, a dialog asks before declining: its negative button
     * confirms the decline, and its positive button cancels and does nothing. If it is unchecked,
     * allowing is applied at once with no dialog: field, linked dialog, toggle, saved value and
     * server are all set to 1.
     */
    private fun onMarketingSwitchClick(view: View) {
        if (mTvMarketingSwitch.isChecked) {
            AlertDialog.Builder(mActivity, R.style.NosdkTipsDialogTheme)
                .setMessage(getString(R.string.n_sdk_personal_info_marketing_detail_content))
                .setNegativeButton(
                    getString(R.string.n_sdk_btn_confirm),
                    this::onAllowSellDeclined
                ) // 确定 拒绝出售
                .setPositiveButton(
                    getString(R.string.n_sdk_cancel),
                    this::ignoreClick
                ) // 取消 继续出售
                .setCancelable(false)
                .show()
        } else {
            allowSellState = 1
            allowSellDialog?.updateAllowSellState(1)
            mTvMarketingSwitch.isChecked = true
            SpUtils.putBoolean(context, allowSellStateKey, true)
            AllowSellManager.setAllowSellState(1, "accountCenter", null)
        }
    }

    /**
     * Mirror of the allow branch with state 2: every copy of the state is set to declined.
     */
    private fun onAllowSellDeclined(di: DialogInterface, i: Int) {
        allowSellState = 2
        allowSellDialog?.updateAllowSellState(2)
        mTvMarketingSwitch.isChecked = false
        SpUtils.putBoolean(context, allowSellStateKey, false)
        AllowSellManager.setAllowSellState(2, "accountCenter", null)
    }

    private fun ignoreClick(di: DialogInterface, i: Int) {

    }

    /**
     * Returns early for an age-gate item of type 1, or when showAllowSellSwitch is 0. With no
     * known state, it shows the saved boolean at once and asks AllowSellManager; the answer
     * arrives later and corrects the toggle and the saved value if they differ. A null answer
     * leaves the field null and counts as not allowed. With a known state, only 1 means checked;
     * for example, 2 with a checked toggle unchecks it and saves false.
     */
    fun updateMarketingView() {
        val ageGate = UserDataManager.ageGateItem
        if (null != ageGate && ageGate.type == 1) {
            LogUtils.d("updateMarketingView, ignore, user under age")
            return
        }
        if (SdkConfigHolder.serverConfig.showAllowSellSwitch == 0) {
            LogUtils.d("updateMarketingView, ignore, the showAllowSellSwitch is close")
            return
        }

        LogUtils.d("updateMarketingView")

        val state = if (allowSellState == null) {
            var lastState = SpUtils.getBoolean(context, allowSellStateKey, false)
            LogUtils.d("updateMarketingView getAllowSellState and update state")
            AllowSellManager.getAllowSellState(object : OnSdkCallback<Int> {
                override fun onFailed(code: Int, msg: String) {
                    LogUtils.e("getAllowSellState fail, code = ${code}, msg = ${msg}")
                }

                override fun onSuccess(data: Int?) {
                    if (data != null) {
                        allowSellState = data
                    }
                    val isRight = data != null && data == 1
                    LogUtils.d("getAllowSellState success => ${isRight}")
                    if (mTvMarketingSwitch.isChecked != isRight) {
                        LogUtils.d("updateMarketingView => ${isRight}")
                        mTvMarketingSwitch.isChecked = isRight
                        SpUtils.putBoolean(context, allowSellStateKey, isRight)
                    }
                }
            })
            lastState

        } else {
            allowSellState == 1
        }

        if (mTvMarketingSwitch.isChecked == state) {
            LogUtils.d("updateMarketingView ignore")
            return
        }
        LogUtils.d("updateMarketingView => $state")
        mTvMarketingSwitch.isChecked = state
        SpUtils.putBoolean(context, allowSellStateKey, state)
    }

    /**
     * An inset of 0 leaves all margins alone. At rotation 90 or 270 the inset becomes the left
     * panel's side margin, which goes on the right for the Arabic locale and on the left
     * otherwise. In other rotations the back button's top margin becomes 8 dp plus the inset; for
     * example, with 1 dp equal to 3 px and an inset of 80 px, that is 24 + 80 = 104 px.
     */
    private fun applyNotchInset(safeInset: Int) {
        // Return when device without notch
        if (safeInset == 0) return

        LogUtils.d("HandleNotchView - personalCInfo, safeInset = $safeInset")
        val mWindowManager =
            mActivity.windowManager
        val rotation = mWindowManager.defaultDisplay.rotation
        val _1dp = DeviceUtils.dpToPx(mActivity, 1)

        val vcLayoutParams: FrameLayout.LayoutParams =
            mViewContainer.layoutParams as FrameLayout.LayoutParams
        val lsLayoutParams: ViewGroup.MarginLayoutParams?
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            lsLayoutParams = leftViewContainer?.layoutParams as? ViewGroup.MarginLayoutParams
            if (lsLayoutParams != null) {
                val currentLanguage: String = Locale.getDefault().language
                if ("ar" == currentLanguage) {
                    // rtl
                    lsLayoutParams.leftMargin = 0
                    lsLayoutParams.rightMargin = safeInset
                } else {
                    lsLayoutParams.leftMargin = safeInset
                    lsLayoutParams.rightMargin = 0
                }
            }
            leftViewContainer?.layoutParams = lsLayoutParams
        } else {
            lsLayoutParams = mTvBack.layoutParams as? ViewGroup.MarginLayoutParams
            lsLayoutParams?.topMargin = _1dp * 8 + safeInset
            mTvBack.layoutParams = lsLayoutParams
        }
        mViewContainer.layoutParams = vcLayoutParams
    }

    /**
     * Applied now if the view exists, and stored so that the next bindUserInfo applies it again.
     */
    fun setLogoutVisibility(visibility: Int) {
        logoutView?.visibility = visibility
        logoutVisibility = visibility
    }

    /**
     * When the user has not opted out, the ad id is fetched and the string is built in
     * onAdIdReceived. When the user has opted out, the ad id slot of the format string is filled
     * with an empty string. The arguments follow the resource's order: ad id, UDID, Android ID,
     * account id, the SDK version literal and the app version name. The appId line is added only
     * when it is not blank, and the environment line is always added.
     */
    private fun onUdidReceived(udid: String) {
        val optOut = UserPrivacyManager.isOptOut(context)
        var sdkInfo: String
        if (!optOut) {
            LogUtils.d("user not optOut, showSdkInfo with advertisingID")
            UDIDUtils.getAdIdFromGoogleService(context) { adId ->
                onAdIdReceived(udid, adId.orEmpty())
            }
        } else {
            LogUtils.d("user optOut, showSdkInfo with not advertisingID")
            val currentUser = UserDataManager.currentUser
            sdkInfo = String.format(
                getString(R.string.n_sdk_sdk_info), "", udid,
                DeviceUtils.getAndroidID(context), currentUser?.accountId,
                "1.27.0", DeviceUtils.getVersionName(context)
            )
            if (SdkConfigHolder.appId.isNotBlank()) {
                sdkInfo += "\nServer_Version: ${SdkConfigHolder.appId}"
            }
            sdkInfo += "\nEnvironment: ${EnvApiManager.currentEnv.name}"
            LogUtils.d("sdkInfo = $sdkInfo")

            // The text is AES-128 encoded with the fixed key bytes and Base64-encoded without line
            // breaks, then posted to the UI thread before the view is touched.
            sdkInfo = SecurityUtils.safeBase64Encode(
                SecurityUtils.getAES128Encode(
                    "SDK_INFO_AES_KEY".toByteArray(Charsets.UTF_8),
                    sdkInfo.toByteArray(Charsets.UTF_8)
                ), Base64.NO_WRAP
            )
            LogUtils.d("sdkInfo = $sdkInfo")
            ThreadHelper.postUIThread {
                applySdkInfo(sdkInfo)
            }
        }
    }

    /**
     * Same string as the opted-out branch of onUdidReceived, but with the ad id filled in; a null
     * ad id arrives here as an empty string through orEmpty.
     */
    private fun onAdIdReceived(udid: String, adId: String) {
        val currentUser = UserDataManager.currentUser
        var sdkInfo = String.format(
            getString(R.string.n_sdk_sdk_info), adId, udid,
            DeviceUtils.getAndroidID(context), currentUser?.accountId,
            "1.27.0", DeviceUtils.getVersionName(context)
        )
        if (SdkConfigHolder.appId.isNotBlank()) {
            sdkInfo += "\nServer_Version: ${SdkConfigHolder.appId}"
        }
        sdkInfo += "\nEnvironment: ${EnvApiManager.currentEnv.name}"
        LogUtils.d("sdkInfo = $sdkInfo")

        sdkInfo = SecurityUtils.safeBase64Encode(
            SecurityUtils.getAES128Encode(
                "SDK_INFO_AES_KEY".toByteArray(Charsets.UTF_8),
                sdkInfo.toByteArray(Charsets.UTF_8)
            ), Base64.NO_WRAP
        )
        LogUtils.d("sdkInfo = $sdkInfo")
        ThreadHelper.postUIThread {
            applySdkInfo(sdkInfo)
        }
    }

    private fun applySdkInfo(sdkInfo: String) {
        tvSdkInfo.text = sdkInfo
        tvSdkInfo.visibility = View.VISIBLE
    }

    /**
     * In landscape the panel width comes from the screen height: 105/240 on a pad and 52/72 on a
     * phone, so a phone height of 1080 gives 780. In portrait the height comes from the screen
     * width: 1/4 on a pad and 51/108 on a phone, so a phone width of 1080 gives 510. All of this
     * is integer arithmetic, so fractions are dropped.
     */
    private fun adjustLeftViewSize() {
        val leftView = findViewById<View>(R.id.left_view)
        val leftViewLayoutParams = leftView.layoutParams
        if (DeviceUtils.isLandscape(mActivity)) {
            val contentHeight = DeviceUtils.getScreenHeight(mActivity)
            if (DeviceUtils.isPad(mActivity)) {
                leftViewLayoutParams.width = contentHeight * 105 / 240
            } else {
                leftViewLayoutParams.width = contentHeight * 52 / 72
            }
        } else {
            val contentWidth = DeviceUtils.getScreenWidth(mActivity)
            if (DeviceUtils.isPad(mActivity)) {
                leftViewLayoutParams.height = contentWidth / 4
            } else {
                leftViewLayoutParams.height = contentWidth * 51 / 108
            }
        }
        leftView.layoutParams = leftViewLayoutParams
    }

    /**
     * Passing null makes the next updateMarketingView ask the server again.
     */
    fun setAllowSellState(state: Int?) {
        LogUtils.d("personal info setAllowSellState => $state")
        this.allowSellState = state
    }

    /**
     * The linked dialog is told of each switch change and closed by dismissAllDialogs; dismiss
     * clears the reference.
     */
    fun setAllowSellDialog(dialog: PersonalCenterDialog) {
        allowSellDialog = dialog
    }

    /**
     * A cached pin is returned only for the same account and when it is not blank. The account id
     * is stored before the request, so a failed request leaves the pin blank and the next call
     * fetches again; the caller saves the result as cachedPin. The loading dialog is shown only
     * while the request is in flight.
     */
    private suspend fun requestPin(currentUser: User): String {
        if (currentUser.accountId == cachedAccountId && cachedPin.isNotBlank()) {
            return cachedPin;
        }
        cachedAccountId = currentUser.accountId
        val pinLoadingDialog = LoadingDialog(mActivity)
        pinLoadingDialog.show()
        val apiResponse = AccountApi.requestPinCode(currentUser.token)
        pinLoadingDialog.dismiss()
        val isNetSuccess: Boolean = apiResponse.isSuccess()
        if (!isNetSuccess) {
            return ""
        }
        val dataJson = apiResponse.getData()
        // Missing data or a missing "pin" field gives an empty string, which showPinDialog treats
        // as a network error.
        return dataJson?.optString("pin", "") ?: ""
    }
}
