/*
 * Shows a full-screen personal center for the signed-in user: name, avatar and login-channel icon,
 * buttons for linking more login channels, a horizontal row of suggested games, and logout,
 * privacy request and dnss actions. A PersonalCenterPresenter created in onCreate loads the
 * account, links channels and fetches suggestions. It reports back through the PersonalCenterView
 * callbacks, which update the channel buttons, the linkedChannelSet and the logout visibility. Age
 * gate data from UserDataManager and flags from AgeGateConfig decide which sections appear and
 * whether a linked account is offered the allow-sell consent popup. onStart refreshes texts after
 * a language change and recomputes notch margins, and dismiss hands the presenter its onDismiss
 * call before dropping it.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.NotchUtils
import com.wellevex.common.utils.ToastUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.OmniSdkApiManager
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.ChannelLoginData
import com.wellevex.nosdk.bean.GameLanguage
import com.wellevex.nosdk.bean.LoginMode
import com.wellevex.nosdk.bean.SuggestGameItem
import com.wellevex.nosdk.bean.User
import com.wellevex.nosdk.bi.BiTracker
import com.wellevex.nosdk.callback.OnLinkChannelListener
import com.wellevex.nosdk.callback.OnSdkCallback
import com.wellevex.nosdk.callback.OnSwitchAccountListener
import com.wellevex.nosdk.channel.ChannelType
import com.wellevex.nosdk.config.AgeGateConfig
import com.wellevex.nosdk.config.GameConfig
import com.wellevex.nosdk.data.UserDataManager
import com.wellevex.nosdk.manager.AllowSellManager
import com.wellevex.nosdk.manager.UserPrivacyManager
import com.wellevex.common.utils.MultiLanguageUtils
import com.wellevex.nosdk.utils.ImageLoader
import com.wellevex.nosdk.view.PersonalCenterView
import com.wellevex.nosdk.view.adapter.SuggestGameAdapter
import com.wellevex.nosdk.view.presenter.PersonalCenterPresenter
import com.wellevex.nosdk.widget.ChannelLinkButton
import com.wellevex.nosdk.web.OmniUrl
import com.wellevex.nosdk.web.OmniWebOptions
import com.wellevex.nosdk.web.activity.OmniWebActivity

import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 个人中心dialog
 */
class PersonalCenterDialog(mContext: Activity) : BaseDialog(mContext, R.style.NosdkPersonalDialog), PersonalCenterView {
    /**
     * Root content view whose FrameLayout margins are moved away from a display cutout by
     * handleNotchForContent and onOrientationChanged.
     */
    private var viewContainer: ViewGroup? = null
    private var loginChannelIcon: ImageView? = null
    private var settingButton: View? = null
    private var userInfoView: View? = null
    private var userIconView: ImageView? = null
    private var linkChannelView: ScrollView? = null
    private var suggestGameList: RecyclerView? = null
    private var backText: TextView? = null
    private var privacyRequestText: TextView? = null
    private var suggestTitleText: TextView? = null
    private var switchAccountText: TextView? = null
    private var userNameText: TextView? = null
    private var userAccountText: TextView? = null

    /**
     * These channel buttons stay null until showLinkChannelView creates them for enabled channels,
     * so every later update goes through ?. and does nothing for channels that were never shown.
     */
    private var facebookButton: ChannelLinkButton? = null
    private var googleButton: ChannelLinkButton? = null
    private var wellevexButton: ChannelLinkButton? = null
    private var snapchatButton: ChannelLinkButton? = null
    private var lineButton: ChannelLinkButton? = null
    private var dnssText: TextView? = null
    private var presenter: PersonalCenterPresenter? = null
    /**
     * Same Activity that is passed to BaseDialog; used to build the adapter, the channel buttons,
     * the web pages and the alert dialogs.
     */
    private val activity: Activity = mContext

    /**
     * Set in the initializer so the flag is in place before onCreate and onStart run.
     */
    init {
        enableHideSystemUI = true
    }

    /**
     * Read once at construction, so a later change to suggestGameSwitch does not affect an open
     * dialog.
     */
    private val suggestEnabled: Boolean = AgeGateConfig.suggestGameSwitch == 1
    /**
     * Set by onSuggestGamesLoaded, even for an empty list, so onStart does not request again;
     * onSuggestLoadFailed clears it so the next onStart retries.
     */
    private var suggestLoaded: Boolean = false
    private var suggestAdapter: SuggestGameAdapter? = null
    private var linkChannelListener: OnLinkChannelListener? = null
    /**
     * Snapshot of the language the texts were built with; onStart compares it with
     * GameConfig.gameLanguage to decide whether refreshTexts is needed.
     */
    private var gameLanguage: GameLanguage? = GameConfig.gameLanguage
    /**
     * Keeps showLinkChannelView from adding a second set of buttons when both initView and
     * onLinkedChannelsChanged call it.
     */
    private var linkChannelInitialized: Boolean = false
    /**
     * Channel ids taken from the latest linked-channel map; each update clears it first, so it
     * holds only the last map's keys.
     */
    private val linkedChannelSet: HashSet<Int> = HashSet()
    /**
     * Inset stored by handleNotchForContent; onOrientationChanged reuses it as the top margin when
     * the display turns back to a non-landscape rotation.
     */
    private var initialSafeOffset: Int = 0
    private var switchAccountListener: OnSwitchAccountListener? = null
    // 用户是否允许卖数据的结果
    private var allowSellState: Int? = null

    /**
     * Captured once in onCreate; layoutButtonsByOrientation uses it to choose the landscape or
     * portrait button layout even if the device rotates later.
     */
    private var landscape: Boolean = false

    /**
     * 处理异形屏适配问题
     */
    private fun handleNotchForContent() {
        // Current display rotation; it decides which edge of the container gets the cutout margin.
        val rotation = mActivity.windowManager.defaultDisplay.rotation
        // From Android P the real cutout insets are used; on older versions a vendor notch check
        // stands in and the status bar height serves as the inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is null until the decor view is attached, and displayCutout is null
            // without a cutout; in both cases the margins are left unchanged.
            val displayCutout = mActivity.window.decorView.rootWindowInsets?.displayCutout
            if (displayCutout != null) {
                LogUtils.d("Handle API >= Android P Notch.")
                val offset: Int
                val paddingLayoutParams: FrameLayout.LayoutParams?
                paddingLayoutParams = viewContainer?.layoutParams as FrameLayout.LayoutParams?
                when (rotation) {
                    // Rotated so the cutout sits on the left: the container is pushed right by
                    // safeInsetLeft, e.g. 96 px gives margins (96, 0, 0, 0).
                    Surface.ROTATION_90 -> {
                        paddingLayoutParams?.setMargins(displayCutout.safeInsetLeft, 0, 0, 0)
                        offset = displayCutout.safeInsetLeft
                    }
                    // Margins are cleared here, but offset still records safeInsetRight, so
                    // initialSafeOffset holds that value for later portrait use.
                    Surface.ROTATION_270 -> {
                        paddingLayoutParams?.setMargins(0, 0, 0, 0)

                        offset = displayCutout.safeInsetRight
                    }
                    else -> {
                        // Portrait-like rotations push the content down, e.g. safeInsetTop 80
                        // gives margins (0, 80, 0, 0) and initialSafeOffset 80.
                        paddingLayoutParams?.setMargins(0, displayCutout.safeInsetTop, 0, 0)
                        offset = displayCutout.safeInsetTop
                    }
                }
                initialSafeOffset = offset
                // Reassigning the mutated params makes the view request a new layout; setMargins
                // alone only changes the object.
                viewContainer?.layoutParams = paddingLayoutParams
            }
        } else {
            // Without the P cutout API, the status bar height is used as the inset whenever
            // NotchUtils reports a notch.
            if (NotchUtils.hasNotchInScreenUnderAndroidP(mActivity)) {
                LogUtils.d("Handle API < Android P Notch.")
                val paddingLayoutParams: FrameLayout.LayoutParams?
                initialSafeOffset = DeviceUtils.getStatusBarHeight(mActivity)
                paddingLayoutParams = viewContainer?.layoutParams as FrameLayout.LayoutParams?
                when (rotation) {
                    Surface.ROTATION_90 -> {
                        paddingLayoutParams?.setMargins(initialSafeOffset, 0, 0, 0)
                    }
                    Surface.ROTATION_270 -> {
                        paddingLayoutParams?.setMargins(0, 0, 0, 0)
                    }
                    else -> {
                        paddingLayoutParams?.setMargins(0, initialSafeOffset, 0, 0)
                    }
                }
                viewContainer?.layoutParams = paddingLayoutParams
            }
        }
    }

    /**
     * The presenter is told first, then dropped, so later presenter?. calls such as the delayed
     * release in onStart do nothing.
     */
    override fun dismiss() {
        presenter?.onDismiss()
        presenter = null
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must be set before initView, because its findViewById calls resolve against
        // this layout.
        setContentView(R.layout.n_sdk_dialog_personal_center)
        val attributes = window?.attributes
        // The window is stretched to MATCH_PARENT in both directions so the dialog covers the
        // whole screen.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
        window?.setBackgroundDrawableResource(R.color.n_sdk_wellevex_red)

        // Created before initView and loadAccountInfo, because the channel button listeners and
        // the account callbacks go through it.
        presenter = PersonalCenterPresenter(this, activity)
        landscape = DeviceUtils.isLandscape(mActivity)
        initView()
        // Called after initView so the views exist when the presenter calls onUserInfoUpdated or
        // onLinkedChannelsChanged.
        presenter?.loadAccountInfo()
        WindowUtils.hideSystemUI(window)
        // Rotation tracking is turned on only for landscape screens with a notch, where
        // onOrientationChanged has to move the margins.
        if (landscape && NotchUtils.hasNotchInScreen(mActivity)) {
            enableObservedOrientationChanged()
        }

        val ageGateItem = UserDataManager.ageGateItem
        // The consent state is not fetched when the age gate type is 1 or the popup switch is
        // anything but 1; allowSellState then stays null, which blocks the popup in
        // showAllowSellPopup.
        if (ageGateItem?.type == 1 || AgeGateConfig.allowSellPopupConfig.switchState != 1) {
            LogUtils.d("Don't getAllowSellState, isAdult=${UserDataManager.ageGateItem?.isAdult}, allowSellPopupSwitch=${AgeGateConfig.allowSellPopupConfig.switchState}")
        } else {
            LogUtils.d("User is adult and allowSellPopupSwitch is open, get user allow sell state.")
            // Asynchronous: the result lands in allowSellState whenever it arrives, and a failure
            // leaves it null, so a link that finishes earlier sees no popup.
            AllowSellManager
                .getAllowSellState(object : OnSdkCallback<Int> {
                    override fun onSuccess(data: Int?) {
                        LogUtils.d("getAllowSellState success => $data")
                        allowSellState = data
                    }
                    override fun onFailed(code: Int, msg: String?) {
                        LogUtils.d("getAllowSellState fail")
                    }
                })
        }
    }

    /**
     * orientation is compared with Surface rotation constants: 90 and 270 clear the margins, any
     * other value restores the top margin from initialSafeOffset.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        LogUtils.d("onOrientationChanged $orientation")
        val paddingLayoutParams: FrameLayout.LayoutParams?
        paddingLayoutParams = viewContainer?.layoutParams as FrameLayout.LayoutParams?
        when (orientation) {
            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                paddingLayoutParams?.setMargins(0, 0, 0, 0)
            }
            else -> {
                // Example: initialSafeOffset 80 gives margins (0, 80, 0, 0) when the display
                // returns to ROTATION_0 or ROTATION_180.
                paddingLayoutParams?.setMargins(0, initialSafeOffset, 0, 0)
            }
        }
        viewContainer?.layoutParams = paddingLayoutParams
    }

    override fun onStart() {
        super.onStart()
        // presenter.release runs 10 ms after start on the decor view; if the dialog was dismissed
        // before then, presenter is null and nothing runs.
        window?.decorView?.postDelayed({ presenter?.release() }, 10)
        // Suggestions load only when the feature is on and no earlier load succeeded, so reopening
        // the dialog does not refetch.
        if (suggestEnabled) {
            if (!suggestLoaded) {
                presenter?.loadSuggestGames()
            }
        }

        // && binds tighter than ||, so texts refresh when the stored language differs, or when the
        // game follows the system language and the default locale no longer matches the SDK's
        // game locale (MultiLanguageUtils).
        if (gameLanguage != GameConfig.gameLanguage
            || GameConfig.gameLanguage == GameLanguage.SYSTEM
            && MultiLanguageUtils.getGameLocale() != Locale.getDefault()) {
            // After refreshTexts the snapshot is updated; in SYSTEM mode the check runs again on
            // each start while the locales still differ.
            LogUtils.d("语言发生变化，需要更新文本")
            refreshTexts()
            gameLanguage = GameConfig.gameLanguage
        }

        // Margins are recomputed on every start, because the rotation or the cutout may have
        // changed while the dialog was hidden.
        handleNotchForContent()
    }

    private fun initView() {
        viewContainer = findViewById(R.id.view_container)

        loginChannelIcon = findViewById(R.id.iv_current_login_channel_icon)
        settingButton = findViewById(R.id.iv_setting)
        userInfoView = findViewById(R.id.user_info_view)
        userIconView = findViewById(R.id.iv_user_icon)
        linkChannelView = findViewById(R.id.link_channel_view)
        suggestGameList = findViewById(R.id.rv_suggest_game)
        backText = findViewById(R.id.tv_back)
        suggestTitleText = findViewById(R.id.tv_suggest_title)
        switchAccountText = findViewById(R.id.tv_switch_account)
        userAccountText = findViewById(R.id.tv_user_account)
        userNameText = findViewById(R.id.tv_user_name)
        // With suggestions disabled the section is hidden at once and onStart never loads it.
        if (!suggestEnabled) {
            suggestTitleText?.visibility = View.GONE
            suggestGameList?.visibility = View.GONE
        }
        backText?.text = getString(R.string.n_sdk_exit)
        suggestTitleText?.text = getString(R.string.n_sdk_suggest_game_title)
        suggestAdapter = SuggestGameAdapter(activity)
        // Suggested games scroll horizontally; the spacing comes from a dimension rounded to whole
        // pixels.
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        suggestGameList?.layoutManager = layoutManager
        suggestGameList?.adapter = suggestAdapter
        val padding = activity.resources.getDimension(R.dimen.n_sdk_margin_suggest_game_item).roundToInt()
        suggestGameList?.addItemDecoration(SuggestSpaceDecoration(padding))
        // Back only closes the dialog; it does not log out.
        backText?.setOnClickListener {
            dismiss()
        }

        // Tapping the user card and tapping the settings icon open the same account popup.
        userInfoView?.setOnClickListener {
            showExitPopup()
        }

        settingButton?.setOnClickListener {
            showExitPopup()
        }
        // A null age gate item or an adult user shows the link buttons; an underage guest never
        // sees them here; an underage non-guest sees them only when bindCheckSwitch is 1.
        val ageGateInfo = UserDataManager.ageGateItem
        if (ageGateInfo != null && !ageGateInfo.isAdult) {
            val user = UserDataManager.currentUser
            if (user != null && user.loginChannel == ChannelType.LOGIN_GUEST.channelId) {
                LogUtils.d("The current user[guest] is underage, hide the link channel view")
                linkChannelView?.visibility = View.GONE
            } else {
                if (ageGateInfo.bindCheckSwitch == 1) {
                    LogUtils.d("The current user[no guest] is underage, and the bindCheckSwitch is open.Show the link channel view")
                    showLinkChannelView()
                } else {
                    LogUtils.d("The current user[no guest] is underage, and the bindCheckSwitch is close.Hide the link channel view")
                    linkChannelView?.visibility = View.GONE
                }
            }
        } else {
            LogUtils.d("The current user is adult, show the link channel view")
            showLinkChannelView()
        }
        // Runs after the buttons exist so the current login channel's button can be marked
        // selected.
        refreshUserInfo()

        switchAccountText?.text = getString(R.string.n_sdk_logout)
        // Logout asks for confirmation; the alert cannot be cancelled, and the positive button
        // closes both dialogs before calling logout with the source "user_center".
        switchAccountText?.setOnClickListener {
            AlertDialog.Builder(activity, R.style.NosdkTipsDialogTheme)
                .setMessage(getString(R.string.n_sdk_logout_dialog_message))
                .setPositiveButton(getString(R.string.n_sdk_sure)) { dialog1, _ ->
                    dialog1.dismiss()
                    dismiss()
                    OmniSdkApiManager.getInstance().logout("user_center")
                }.setNegativeButton(getString(R.string.n_sdk_cancel)) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false).show()
        }
        // INVISIBLE keeps the logo's space in the layout, so the rest of the layout does not
        // shift.
        if (GameConfig.isTaiWanSdk) {
            LogUtils.d("It's TaiWanSdk, personal center dialog, dismiss wellevex logo.")
            findViewById<View>(R.id.iv_wellevex_logo).visibility = View.INVISIBLE
        }

        val config = AgeGateConfig
        // privacyRequestText is assigned only here, so it stays null when the switch is off, and
        // both button layout routines check for that.
        if (config.privacyRequestSwitch == 1) {
            privacyRequestText = findViewById(R.id.tv_privacy_request)
            privacyRequestText?.visibility = View.VISIBLE
            privacyRequestText?.text = getString(R.string.n_sdk_privacy_request)
            privacyRequestText?.setOnClickListener {
                LogUtils.d("Click the private request")
                BiTracker.trackEvent("click_privacyrequest")
                // Opens the privacy request page in OmniWebActivity with web back navigation
                // turned off.
                val privacyRequestUrl = OmniUrl(EnvApiManager.privacyRequestUrl, isSdkRouter = true)
                val optinos = OmniWebOptions()
                optinos.setEnableWebBack(false)
                OmniWebActivity.open(
                    mActivity,
                    privacyRequestUrl,
                    optinos,
                    null,
                    null
                    )
            }
        } else {
            findViewById<View>(R.id.tv_privacy_request).visibility = View.GONE
        }

        // Same pattern as the privacy request: dnssText stays null unless dnssSwitch is 1, and the
        // page opens with back navigation off.
        if (config.dnssSwitch == 1) {
            dnssText = findViewById(R.id.tv_dnss)
            dnssText?.visibility = View.VISIBLE
            dnssText?.setOnClickListener {
                LogUtils.d("Click the dnss")
                BiTracker.trackEvent("click_dnss")
                val dnssUrl = OmniUrl(EnvApiManager.dnssUrl, isSdkRouter = true)
                val optinos = OmniWebOptions()
                optinos.setEnableWebBack(false)
                OmniWebActivity.open(
                    mActivity,
                    dnssUrl,
                    optinos,
                    null,
                    null
                )
            }
        } else {
            findViewById<View>(R.id.tv_dnss).visibility = View.GONE
        }

        // Only when both switches are exactly 0, so only the logout text remains in this block:
        // the user icon gets a 64 dp top margin and the logo a 24 dp bottom margin.
        if (switchAccountText != null && config.privacyRequestSwitch == 0 && config.dnssSwitch == 0) {
            LogUtils.d("Handle land personal layout, only switch account button")
            val layoutParams = userIconView?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.topMargin = DeviceUtils.dpToPx(activity, 64)
            userIconView?.layoutParams = layoutParams
            val wellevexLogo = findViewById<ImageView>(R.id.iv_wellevex_logo)
            val wellevexLogoParams = wellevexLogo?.layoutParams as? ViewGroup.MarginLayoutParams
            wellevexLogoParams?.bottomMargin = DeviceUtils.dpToPx(activity, 24)
            wellevexLogo?.layoutParams = wellevexLogoParams
        }

        // Runs last, after every button text is set, so the measured widths match the final texts.
        layoutButtonsByOrientation()
    }

    private fun showLinkChannelView() {
        // Visibility is set on every call, even when the buttons already exist, so a later call
        // can reveal a section that initView hid.
        linkChannelView?.visibility = View.VISIBLE

        if (linkChannelInitialized) {
            LogUtils.d("Had init link channel view")
            return
        } else {
            LogUtils.d("init link channel view")
            linkChannelInitialized = true
        }
        val container = findViewById<LinearLayout>(R.id.linear_link_channel_container)
        val iconResourceMap = HashMap<ChannelType, Int>()
        iconResourceMap[ChannelType.LOGIN_FACE_BOOK] = R.drawable.n_sdk_channel_facebook_icon
        iconResourceMap[ChannelType.LOGIN_GOOGLE_PLAY] = R.drawable.n_sdk_channel_google_icon
        iconResourceMap[ChannelType.LOGIN_WELLEVEX_163] = R.drawable.n_sdk_channel_wellevex_icon
        iconResourceMap[ChannelType.LOGIN_SNAP_CHAT] = R.drawable.n_sdk_channel_snapchat_icon

        val textResourceMap = HashMap<ChannelType, Int>()
        textResourceMap[ChannelType.LOGIN_FACE_BOOK] = R.string.n_sdk_link_fb
        textResourceMap[ChannelType.LOGIN_GOOGLE_PLAY] = R.string.n_sdk_link_google
        textResourceMap[ChannelType.LOGIN_WELLEVEX_163] = R.string.n_sdk_link_wellevex
        textResourceMap[ChannelType.LOGIN_SNAP_CHAT] = R.string.n_sdk_link_snapchat
        // One LayoutParams is shared by every button: full width, height from a dimension, and a 5
        // dp top margin.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            activity.resources.getDimensionPixelSize(R.dimen.n_sdk_height_link_channel_button)
        )
        params.topMargin = DeviceUtils.dpToPx(activity, 5)
        // Buttons follow the order of AgeGateConfig.channelBindings; entries without a
        // channelType, or whose client login flag is off, are skipped, and only four channel types
        // can pass the flag check.
        for (config in AgeGateConfig.channelBindings) {
            val channelType = config.channelType ?: continue
            val enableChannelByClientConfig = when (channelType) {
                ChannelType.LOGIN_FACE_BOOK -> GameConfig.isEnableFacebookLogin
                ChannelType.LOGIN_GOOGLE_PLAY -> GameConfig.isEnableGoogleLogin
                ChannelType.LOGIN_WELLEVEX_163 -> GameConfig.isEnableWellevex163Login
                ChannelType.LOGIN_SNAP_CHAT -> GameConfig.isEnableSnapChatLogin
                else -> false
            }
            LogUtils.d("Channel = $channelType, enableLogin = $enableChannelByClientConfig")
            if (!enableChannelByClientConfig) {
                LogUtils.d("Channel = $channelType is disable in client, don't show in personal center.")
                continue
            }
            val button = ChannelLinkButton(activity)
            // A channel without a mapped string or icon passes resource id 0.
            button.setChannelText(textResourceMap[channelType] ?: 0)
            button.setChannelIcon(iconResourceMap[channelType] ?: 0)
            // Each button starts linking its own channel through the presenter; results come back
            // through onLinkChannelSuccess or onLinkChannelFailure.
            button.setOnClickListener { presenter?.linkChannel(channelType) }
            // Each button is kept in a field so the later callbacks can enable, disable, select
            // and relabel it; other types fall to a no-op branch.
            when (channelType) {
                ChannelType.LOGIN_FACE_BOOK -> facebookButton = button
                ChannelType.LOGIN_GOOGLE_PLAY -> googleButton = button
                ChannelType.LOGIN_WELLEVEX_163 -> wellevexButton = button
                ChannelType.LOGIN_SNAP_CHAT -> snapchatButton = button
                else -> null
            }
            container.addView(button, params)
        }
    }

    /**
     * Public entry for linking a channel: a null type is reported to the listener with channel -1
     * and code 10000 and goes no further.
     */
    fun linkChannel(channelType: ChannelType?) {
        if (channelType == null) {
            linkChannelListener?.onFailure(-1, 10000, "channelType is null.")
            return
        }
        presenter?.linkChannel(channelType)
    }

    override fun onLinkChannelSuccess(
        linkedChannelId: Int,
        linkChannelUserInfoMaps: Map<Int, ChannelLoginData>?,
        linkedChannelLoginData: ChannelLoginData
    ) {
        // On success the toast and the listener come first; then the views update, starting with
        // the newly linked channel.
        ToastUtils.showToast(context, getString(R.string.n_sdk_link_success))
        linkChannelListener?.onSuccess(linkedChannelId, linkChannelUserInfoMaps, linkedChannelLoginData)
        refreshUserInfo()
        markChannelLinked(linkedChannelId)
        // When a full map arrives, the set is replaced, logout visibility is recalculated, and
        // every linked channel's button is disabled and relabeled.
        linkChannelUserInfoMaps?.apply {
            linkedChannelSet.clear()
            linkedChannelSet.addAll(keys)
            updateSwitchAccountVisibility()
            keys.forEach {
                markChannelLinked(it)
            }
        }

        // Checked last, after the views reflect the new link.
        showAllowSellPopup(linkedChannelId, linkedChannelLoginData)
    }

    private fun showAllowSellPopup(linkChannel: Int, linkChannelLoginData: ChannelLoginData) {
        val ageGateInfo = UserDataManager.ageGateItem
        // The popup needs several conditions to hold, checked in turn; the first that fails logs
        // its reason and returns.
        if (ageGateInfo != null && ageGateInfo.type == 1) {
            LogUtils.d("showAllowSellPopupView, don't show, user is under age")
            return
        }

        if (AgeGateConfig.allowSellPopupConfig.switchState == 0) {
            LogUtils.d("showAllowSellPopupView, don't show, allowSellPopupSwitch is close")
            return
        }

        // Only a stored state of 0 continues; null, which means not fetched or failed, and any
        // value already chosen stop here.
        if (allowSellState != 0) {
            LogUtils.d("showAllowSellPopupView, don't show, allowSellState => $allowSellState")
            return
        }

        // Only channel ids 1, 5 and 2 can lead to the popup.
        if (linkChannel != 1
            && linkChannel != 5
            && linkChannel != 2) {
            LogUtils.d("showAllowSellPopupView, don't show, linkChannel => ${ChannelType.getChannelText(linkChannel)}")
            return
        }

        // The popup also needs a non-blank account from the linked channel's login data.
        if (linkChannelLoginData.channelLoginAccount.isNullOrBlank()) {
            LogUtils.d("showAllowSellPopupView, don't show, channel mail is null or empty")
            return
        }

        LogUtils.d("showAllowSellPopupView")
        BiTracker.trackEvent("get_mailagree_pop")
        // Agree maps to 1 and decline to 2; the value is kept locally and sent with the source
        // "accountCenterBox". Example: state 0, channel 5 linked with a non-blank account, user
        // agrees, state becomes 1, so a later link in this dialog shows no popup.
        AllowSellDialog(mActivity) { agree ->
            LogUtils.d("allow sell dialog click agree => $agree")
            BiTracker.trackEvent("mailagree_pop_fin", mapOf<String, Any>("agree" to agree))
            val state = if (agree) {
                1
            } else {
                2
            }
            allowSellState = state
            AllowSellManager
                .setAllowSellState(state, "accountCenterBox", null)
        }.show()
    }

    /**
     * The toast is skipped only for error code 2 while a guest is logged in and a switch-account
     * listener is set; the listener is notified in every case.
     */
    override fun onLinkChannelFailure(linkedChannelId: Int, errorCode: Int, errorMessage: String?) {
        if (errorCode == 2
            && UserDataManager.currentUser?.loginChannel == ChannelType.LOGIN_GUEST.channelId
            && switchAccountListener != null) {
            LogUtils.d("游客状态下绑定正式账号，该账号已经是老账号，并且有了对话框提示，所以不重复Toast提示")
        } else {
            ToastUtils.showToast(context, errorMessage)
        }

        linkChannelListener?.onFailure(linkedChannelId, errorCode, errorMessage)
    }

    /**
     * Receives the results of links started from this dialog, including the null-type rejection in
     * linkChannel.
     */
    fun setLinkChannelListener(onLinkChannelListener: OnLinkChannelListener?) {
        this.linkChannelListener = onLinkChannelListener
    }

    /**
     * With no listener set, showSwitchAccountDialog shows nothing and the code 2 guest toast is
     * not suppressed.
     */
    fun setSwitchAccountListener(switchAccountListener: OnSwitchAccountListener?) {
        this.switchAccountListener = switchAccountListener
    }

    /**
     * Lets code outside this dialog overwrite the stored consent state, which gates
     * showAllowSellPopup and is handed to the account popup.
     */
    fun updateAllowSellState(state: Int) {
        LogUtils.d("update personal center allowSellState, oldState = $allowSellState => newState => $state")
        allowSellState = state
    }

    override fun onSuggestGamesLoaded(data: List<SuggestGameItem?>?) {
        // Marked as loaded even for an empty list, so onStart does not request again; null or
        // empty hides the whole section.
        suggestLoaded = true
        if (data == null || data.isEmpty()) {
            suggestTitleText?.visibility = View.GONE
            suggestGameList?.visibility = View.GONE
            return
        }
        suggestTitleText?.visibility = View.VISIBLE
        suggestGameList?.visibility = View.VISIBLE
        // The adapter receives the new list and then redraws every item.
        suggestAdapter?.setGames(data)
        suggestAdapter?.notifyDataSetChanged()
    }

    override fun onSuggestLoadFailed(errorCode: Int, errorMessage: String?) {
        // Clearing the flag makes the next onStart request the list again.
        suggestLoaded = false
        suggestTitleText?.visibility = View.GONE
        suggestGameList?.visibility = View.GONE
    }

    override fun onUserInfoUpdated(user: User) {
        // Every button is first reset to enabled with its link text; only the button for the
        // current login channel is then disabled and shown as linked.
        facebookButton?.isEnabled = true
        facebookButton?.setChannelText(R.string.n_sdk_link_fb)
        googleButton?.isEnabled = true
        googleButton?.setChannelText(R.string.n_sdk_link_google)
        wellevexButton?.isEnabled = true
        wellevexButton?.setChannelText(R.string.n_sdk_link_wellevex)
        snapchatButton?.isEnabled = true
        snapchatButton?.setChannelText(R.string.n_sdk_link_snapchat)
        lineButton?.isEnabled = true
        lineButton?.setChannelText(R.string.n_sdk_link_line)

        val loginChannel = user.loginChannel
        when {
            loginChannel == ChannelType.LOGIN_FACE_BOOK.channelId -> {
                facebookButton?.isEnabled = false
                facebookButton?.setChannelText(R.string.n_sdk_had_link_fb)
            }
            loginChannel == ChannelType.LOGIN_GOOGLE_PLAY.channelId -> {
                googleButton?.isEnabled = false
                googleButton?.setChannelText(R.string.n_sdk_had_link_google)
            }
            loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId -> {
                wellevexButton?.isEnabled = false
                wellevexButton?.setChannelText(R.string.n_sdk_had_link_wellevex)
            }
            loginChannel == ChannelType.LOGIN_SNAP_CHAT.channelId -> {
                snapchatButton?.isEnabled = false
                snapchatButton?.setChannelText(R.string.n_sdk_had_link_snapchat)
            }
        }
    }

    override fun onLinkedChannelsChanged(linkedChannels: Map<Int, ChannelLoginData>?) {
        // isGuest is read before refreshUserInfo, from the current user in UserDataManager.
        val user = UserDataManager.currentUser
        val isGuest = user?.loginChannel == ChannelType.LOGIN_GUEST.channelId
        refreshUserInfo()
        // A null map only refreshes the user info and leaves the set and the buttons alone.
        linkedChannels?.apply {
            linkedChannelSet.apply {
                clear()
                addAll(keys)
            }
            updateSwitchAccountVisibility()
            val ageGateInfo = UserDataManager.ageGateItem
            // 未成年游客已关联其他渠道且绑定检查开关打开时，显示关联列表
            if (isGuest
                && linkedChannelSet.size > 1
                && ageGateInfo != null && !ageGateInfo.isAdult && ageGateInfo.bindCheckSwitch == 1
            ) {
                LogUtils.d("The user is underage, and had link other channel: ${JSON.toJSONString(linkedChannelSet)}, and the bindCheckSwitch is open")
                LogUtils.d("show the link channel view")
                showLinkChannelView()
            }
            // 如果是游客渠道，并且不显示已经关联的渠道就不刷新关联渠道列表显示
            if (isGuest && !GameConfig.isShowLinkedChannelInfoWithGuest) {
                LogUtils.d("Current channel is guest and isShowLinkedChannelInfoWithGuest is false.Don't show the linked channel.")
            } else {
                LogUtils.d("Show the linked channel.isGuest=$isGuest, isShowLinkedChannelInfoWithGuest=${GameConfig.isShowLinkedChannelInfoWithGuest}")
                // Each key disables and relabels its channel button; ids without a button are
                // ignored by markChannelLinked.
                keys.forEach {
                    markChannelLinked(it)
                }
            }

        }
    }

    override fun showSwitchAccountDialog(channelId: Int) {
        // Without a switch-account listener no dialog is shown.
        if (switchAccountListener == null) {
            LogUtils.d("游戏不监听切换账号状态，不弹窗")
            return
        }
        AlertDialog.Builder(context, R.style.NosdkTipsDialogTheme).apply {
            setMessage(getString(R.string.n_sdk_switch_account_tips))
            setPositiveButton(getString(R.string.n_sdk_sure)) {dialog, _ ->
                dialog.dismiss()
                // Confirming closes both dialogs, then passes the channel id to the listener;
                // cancel just closes the alert.
                dismiss()
                switchAccountListener?.onSwitchAccount(channelId)
            }
            setNegativeButton(getString(R.string.n_sdk_cancel), null)
        }.show()
    }

    /**
     * Marks one channel as linked: its button is disabled and gets the linked text. The guest id
     * and unknown ids match no branch and change nothing.
     */
    private fun markChannelLinked(channelType: Int) {
        when {
            channelType == ChannelType.LOGIN_FACE_BOOK.channelId -> {
                facebookButton?.isEnabled = false
                facebookButton?.setChannelText(R.string.n_sdk_had_link_fb)
            }
            channelType == ChannelType.LOGIN_GOOGLE_PLAY.channelId -> {
                googleButton?.isEnabled = false
                googleButton?.setChannelText(R.string.n_sdk_had_link_google)
            }
            channelType == ChannelType.LOGIN_WELLEVEX_163.channelId -> {
                wellevexButton?.isEnabled = false
                wellevexButton?.setChannelText(R.string.n_sdk_had_link_wellevex)
            }
            channelType == ChannelType.LOGIN_SNAP_CHAT.channelId -> {
                snapchatButton?.isEnabled = false
                snapchatButton?.setChannelText(R.string.n_sdk_had_link_snapchat)
            }
        }
    }

    private fun refreshTexts() {
        // Rebuilds every language-dependent text after a locale change: the buttons redraw their
        // own state, and the suggestion list is rebound.
        facebookButton?.refreshState()
        googleButton?.refreshState()
        wellevexButton?.refreshState()
        snapchatButton?.refreshState()
        lineButton?.refreshState()
        suggestAdapter?.notifyDataSetChanged()
        backText?.text = getString(R.string.n_sdk_exit)
        suggestTitleText?.text = getString(R.string.n_sdk_suggest_game_title)
        val user = UserDataManager.currentUser
        // With no current user, the first two checks are false and isNullOrBlank on null is true,
        // so the generic welcome text is shown.
        userNameText?.text = when {
            user?.loginChannel == ChannelType.LOGIN_GUEST.channelId -> getString(R.string.n_sdk_welcome_guest_player)
            user?.loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId -> getString(R.string.n_sdk_welcome_player)
            user?.channelUserName.isNullOrBlank() -> getString(R.string.n_sdk_welcome_player)
            else -> user?.channelUserName
        }
        switchAccountText?.text = getString(R.string.n_sdk_logout)
        privacyRequestText?.text = getString(R.string.n_sdk_privacy_request)

        // The new texts can have other widths, so the buttons are measured and sized again.
        layoutButtonsByOrientation()
    }

    private fun refreshUserInfo() {
        // Without a current user nothing is refreshed and the views keep their previous state.
        val user = UserDataManager.currentUser ?: return
        // Selection is cleared on every button first, so at most one button, the current login
        // channel's, ends up selected.
        facebookButton?.isSelected = false
        googleButton?.isSelected = false
        wellevexButton?.isSelected = false
        snapchatButton?.isSelected = false
        lineButton?.isSelected = false
        val loginChannel: Int? = user.loginChannel
        when {
            loginChannel == ChannelType.LOGIN_FACE_BOOK.channelId -> {
                facebookButton?.isSelected = true
            }
            loginChannel == ChannelType.LOGIN_GOOGLE_PLAY.channelId -> {
                googleButton?.isSelected = true
            }
            loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId -> {
                wellevexButton?.isSelected = true
            }
            loginChannel == ChannelType.LOGIN_SNAP_CHAT.channelId -> {
                snapchatButton?.isSelected = true
            }
        }
        // Loads the channel avatar, with the default icon given as the fallback.
        userIconView?.let { ImageLoader.load(it, user.channelUserIconUrl, R.drawable.n_sdk_default_user_icon) }
        // Guest and Wellevex 163 users always get a fixed greeting; other channels show their user
        // name, or the generic greeting when it is blank.
        userNameText?.text = when {
            user.loginChannel == ChannelType.LOGIN_GUEST.channelId -> getString(R.string.n_sdk_welcome_guest_player)
            user.loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId -> getString(R.string.n_sdk_welcome_player)
            user.channelUserName.isNullOrBlank() -> getString(R.string.n_sdk_welcome_player)
            else -> user.channelUserName
        }
        userAccountText?.apply {
            // A blank account is always hidden. A non-blank Wellevex 163 account is always shown;
            // for other channels ChannelAccountManager decides.
            if (user.channelUserAccount.isNullOrBlank()
                || user.loginChannel != ChannelType.LOGIN_WELLEVEX_163.channelId
                && UserPrivacyManager.isOptOut(this@PersonalCenterDialog.context)) {
                // Reached for a blank account, or for a channel other than Wellevex 163 when
                // UserPrivacyManager.isOptOut returns true for this context.
                visibility = View.GONE
                return@apply
            }
            visibility = View.VISIBLE
            text = user.channelUserAccount
        }
        // Only the four linkable channels have an icon; guest and any other channel give null, and
        // the icon is hidden.
        val loginChannelIconId = when {
            loginChannel == ChannelType.LOGIN_FACE_BOOK.channelId -> {
                R.drawable.n_sdk_channel_facebook_icon
            }
            loginChannel == ChannelType.LOGIN_GOOGLE_PLAY.channelId -> {
                R.drawable.n_sdk_channel_google_icon
            }
            loginChannel == ChannelType.LOGIN_WELLEVEX_163.channelId -> {
                R.drawable.n_sdk_channel_wellevex_icon
            }
            loginChannel == ChannelType.LOGIN_SNAP_CHAT.channelId -> {
                R.drawable.n_sdk_channel_snapchat_icon
            }
            else -> null
        }
        if (loginChannelIconId != null) {
            loginChannelIcon?.visibility = View.VISIBLE
            loginChannelIcon?.setImageResource(loginChannelIconId)
        } else {
            loginChannelIcon?.visibility = View.GONE
        }
    }

    private fun updateSwitchAccountVisibility() {
        val linkedSet: Set<Int> = linkedChannelSet
        // True only when the set is exactly the guest id, e.g. {guest}; {guest, Facebook} gives
        // false.
        val guestIsOnlyLoginChannel = linkedSet.size == 1 && linkedSet.contains(ChannelType.LOGIN_GUEST.channelId)
        val isGuest = UserDataManager.currentUser?.loginChannel == ChannelType.LOGIN_GUEST.channelId
        // Logout is hidden only for a guest whose sole link is the guest account, and only in
        // guest auto-login mode or when autoLoginFlag is 0.
        val guestLinkOnly = isGuest && guestIsOnlyLoginChannel
                && (AgeGateConfig.loginMode == LoginMode.GUEST_AUTO_LOGIN_MODE
                || AgeGateConfig.autoLoginFlag == 0)
        // Kept so showExitPopup can give the same logout visibility to the account popup.
        this.guestLinkOnly = guestLinkOnly
        switchAccountText?.visibility = if (!guestLinkOnly) View.VISIBLE else View.GONE
    }

    /**
     * Created on first use and reused, so repeated taps never stack popups.
     */
    private var accountPopup: PersonalInfoDialog? = null
    /**
     * Starts false, so logout stays visible until linked-channel data has been processed.
     */
    private var guestLinkOnly: Boolean = false

    private fun showExitPopup() {
        if (accountPopup == null) {
            // The popup's logout action closes this dialog first, then logs out with the same
            // source as the logout button.
            accountPopup = PersonalInfoDialog(activity) {
                dismiss()
                OmniSdkApiManager.getInstance().logout("user_center")
            }
        }
        accountPopup?.run {
            // A tap while the popup is open does nothing; otherwise its logout visibility and
            // consent state are refreshed on every show.
            if (isShowing) return
            setAllowSellDialog(this@PersonalCenterDialog)
            setLogoutVisibility(if (this@PersonalCenterDialog.guestLinkOnly) View.GONE else View.VISIBLE)
            setAllowSellState(this@PersonalCenterDialog.allowSellState)
            show()
        }
    }

    private fun layoutPortraitButtons() {
        LogUtils.d("handlePortButtonView")
        // Runs only when both the privacy and the dnss texts exist, which needs both switches at
        // 1.
        val privacy = privacyRequestText ?: return
        val dnssText = dnssText ?: return
        val screenWidth = DeviceUtils.getScreenWidth(mActivity)
        val minGap = DeviceUtils.dpToPx(mActivity, 1)
        // UNSPECIFIED specs give each text its natural single-line width.
        var measureW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var measureH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        backText?.measure(measureW, measureH)
        val backWidth: Int = backText?.measuredWidth ?: 0
        dnssText.measure(measureW, measureH)
        val dnssWidth: Int = dnssText.measuredWidth
        // Room left for the privacy text is the screen width minus back and dnss and a 32 dp gap.
        // Example: 1080 px screen, back 200, dnss 250, 1 dp = 3 px gives 1080 - 200 - 250 - 96 =
        // 534.
        val maxPrivacyRequestWidth = screenWidth - backWidth - dnssWidth - (minGap * 8 * 4)

        measureW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measureH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        privacy.measure(measureW, measureH)
        LogUtils.d("tvPrivacyRequest width = ${privacy.measuredWidth}, maxPrivacyRequestWidth = $maxPrivacyRequestWidth")
        if (privacy.measuredWidth <= maxPrivacyRequestWidth) {
            LogUtils.d("Don't need handle tvPrivacyRequest button view width")
        } else {
            LogUtils.d("Handle tvPrivacyRequest button view width")
            // Only a text wider than the limit is capped; a narrower one keeps its natural width.
            privacy.width = maxPrivacyRequestWidth
        }
    }

    private fun adjustLandscapeButtons() {
        LogUtils.d("handleLandscapeButtonView")
        // Needs the logout text and at least one of the privacy and dnss texts; otherwise there is
        // nothing to match.
        val switch = switchAccountText ?: return
        val privacy = privacyRequestText
        val dnssText = dnssText
        if (privacy == null && dnssText == null) {
            LogUtils.d("tvPrivacyRequest and tvDnss is null, don't handle buttion width")
            return
        }

        LogUtils.d("handle switchAccount and privacyRequest and dnss button view width")
        var measureW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var measureH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        switch.measure(measureW, measureH)

        measureW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measureH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        privacy?.measure(measureW, measureH)

        measureW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measureH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        dnssText?.measure(measureW, measureH)

        val widthSwitch: Int = switch.measuredWidth
        val widthPrivacy: Int? = privacy?.measuredWidth
        val widthDnss = dnssText?.measuredWidth
        LogUtils.d("tvSwitchAccount width=${widthSwitch}, tvPrivacyRequest width=${widthPrivacy}, tvDnss width=${widthDnss}")

        // Missing texts count as 0. Example: logout 300, privacy 420 and no dnss give 420, so
        // logout is widened to 420 and privacy keeps its width.
        val maxWidth = max(switch.measuredWidth, max(privacy?.measuredWidth ?: 0, dnssText?.measuredWidth ?: 0))
        LogUtils.d("maxWidth = $maxWidth")
        // Each present text narrower than the maximum is widened so the column of buttons has one
        // width.
        if (switch.measuredWidth != maxWidth) {
            LogUtils.d("tvSwitchAccount.measuredWidth != maxWidth, set width")
            switch.width = maxWidth
        }
        if (privacy != null && privacy.measuredWidth != maxWidth) {
            LogUtils.d("tvPrivacyRequest.measuredWidth != maxWidth, set width")
            privacy.width = maxWidth
        }
        if (dnssText != null && dnssText.measuredWidth != maxWidth) {
            LogUtils.d("tvDnss.measuredWidth != maxWidth, set width")
            dnssText.width = maxWidth
        }
    }

    private fun layoutButtonsByOrientation() {
        LogUtils.d("Handle privacy and dnss button")
        // Uses the orientation captured in onCreate, not the current rotation.
        if (landscape) {
            adjustLandscapeButtons()
        } else {
            layoutPortraitButtons()
        }
    }
}
