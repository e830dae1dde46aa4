/*
 * Shows a round floating badge labelled with the environment and toggles a DebugView panel when
 * the badge is tapped. While building the badge, it records the environment base URLs and label
 * through DebugViewManager. The panel is created lazily on the first tap or log and sized to three
 * quarters of the screen's long side. It is placed by orientation and, in landscape, by whether
 * the screen has a notch and by the rotation. Rotation and orientation callbacks reposition a
 * panel that is showing, and moving the badge is turned off while the panel is shown.
 */
package com.wellevex.common.debugview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellevex.common.R
import com.wellevex.common.baseview.BaseFloatView
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.NotchUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

class SdkDebugFloatView constructor(
    private val mActivity: Activity,
    private val env : Int
) : BaseFloatView(mActivity) {

    private var mDebugView: DebugView? = null

    /**
     * The larger of the real height and width, taken once, so it stays the same across rotations.
     * For example, 1080 by 2400 gives 2400.
     */
    private val longSideSize: Int

    /**
     * Last rotation seen, compared with the new one in onRotationChanged.
     */
    private var tempRotation: Int? = null

    /**
     * Null until first needed. The notch check then runs once, and the click, rotation and
     * orientation handlers reuse the result.
     */
    private var hasNotch: Boolean? = null

    init {
        setLongPressHideFloatView(true)
        setLongPressHideFloatViewTimeoutMills(5000L)
        longSideSize = max(DeviceUtils.getRealHeight(mActivity), DeviceUtils.getRealWidth(mActivity))

        tempRotation = getCurrentRotation()
    }

    override fun createView(context: Context): View {
        val floatView = initView(context)
        addClickEvent(floatView)
        return floatView
    }

    @SuppressLint("SetTextI18n")
    private fun initView(context: Context): View {
        val view = TextView(context).apply {
            width = sFloatViewSize
            height = sFloatViewSize
            gravity = Gravity.CENTER
            // Maps env values 0 to 3 to a label; any other value gets a fallback label.
            this.text = when(env) {
                0 -> "正式"
                1 -> "预发"
                2 -> "测试"
                3 -> "QA1"
                else -> "未知"
            }
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.bg_back_circle)
        }

        val omniSdkBaseUrl = EnvApiManager.omniSdkBaseUrl
        val omniLogBaseUrl = EnvApiManager.omniLogBaseUrl
        val wellevexBaseUrl = EnvApiManager.wellevexLoginBaseUrl
        val mtcBaseUrl = EnvApiManager.mtcBaseUrl
        val pushBaseUrl = EnvApiManager.pushBaseUrl
        val chatBaseUrl = EnvApiManager.chatBaseUrl
        val chatHttpsBaseUrl = EnvApiManager.chatHttpsBaseUrl
        val personalDataRequestUrl = EnvApiManager.personalDataRequestUrl
        val specialPersonalDataRequestUrl = EnvApiManager.specialDataRequestUrl

        // Records all base URLs plus the environment label as one CHECK_TOOL entry, then the label
        // alone. The casts hold because the text was set from a String.
        DebugViewManager.logIgnoreInit(
            LogType.CHECK_TOOL,
            ToolsType.ENV_URL,
            "OmniSdkBaseUrl = $omniSdkBaseUrl\n" +
                    "OmniLogBaseUrl = $omniLogBaseUrl\n" +
                    "WellevexBaseUrl = $wellevexBaseUrl\n" +
                    "MtcBaseUrl = $mtcBaseUrl\n" +
                    "PushBaseUrl = $pushBaseUrl\n" +
                    "ChatBaseUrl = $chatBaseUrl\n" +
                    "ChatHttpsBaseUrl = $chatHttpsBaseUrl\n" +
                    "PersonalDataRequestUrl = $personalDataRequestUrl\n" +
                    "SpecialPersonalDataRequestUrl = $specialPersonalDataRequestUrl\n" +
                    "env = ${view.text as String}"
        )

        DebugViewManager.logIgnoreInit(LogType.CHECK_TOOL, ToolsType.ENV, view.text as String)

        return view
    }

    private fun addClickEvent(view: View) {
        view.setOnClickListener {
            if (mDebugView == null) {
                initDebugView()
            }
            // Tapping toggles the panel: hiding it lets the badge move again, and showing it turns
            // movement off.
            mDebugView?.apply {
                if (isShowing) {
                    dismiss()

                    setCanMove(true)
                } else {
                    if (isLandscape()) {
                        // With a long side of 2400, the panel is round(1800f) = 1800 wide and full
                        // height, and by default is shown at offsets (1200, 0).
                        width = (longSideSize * 3 / 4f).roundToInt()
                        height = ViewGroup.LayoutParams.MATCH_PARENT

                        if (hasNotch == null) {
                            hasNotch = NotchUtils.hasNotchInScreen(mActivity)
                        }

                        // On a notched screen in rotation 3 the panel starts at offset 0. Every
                        // other landscape case starts at half the long side.
                        if (hasNotch == true) {
                            val rotation = this@SdkDebugFloatView.getCurrentRotation()
                            if (rotation != null && rotation == 3) {
                                show(0, 0)
                            } else {
                                show(longSideSize / 2, 0)
                            }
                        } else {
                            show(longSideSize / 2, 0)
                        }
                    } else {
                        // In portrait the panel is full width, 1800 tall for a 2400 long side, and
                        // shown at offsets (0, 1200).
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = (longSideSize * 3 / 4f).roundToInt()

                        show(0, longSideSize / 2)
                    }

                    setCanMove(false)
                }
            }
        }
    }

    private fun initDebugView() {
        mDebugView = DebugView(mActivity).also {
            it.init()
        }
        // Dismissing the panel by other means also re-enables moving the badge.
        mDebugView?.setOnDismissListener {
            setCanMove(true)
        }
    }

    override fun onRotationChanged(rotation: Int) {
        super.onRotationChanged(rotation)

        val temp = tempRotation
        tempRotation = rotation

        mDebugView?.let {
            if (hasNotch == null) {
                hasNotch = NotchUtils.hasNotchInScreen(mActivity)
            }

            if (hasNotch == true && it.isShowing) {

                // Acts only when the rotation changed by an even step. For example, 1 to 3 gives 2
                // and is handled, while 0 to 1 gives 1 and is skipped. The same rotation twice
                // gives 0 and also passes.
                if (temp != null && abs(temp - rotation) % 2 == 0) {
                    if (rotation == 3) {
                        //反向横放
                        it.updatePosition(0, 0)
                    } else {
                        //横放
                        it.updatePosition(longSideSize /2, 0)
                    }

                    it.refreshView()
                }
            }
        }
    }

    override fun onOrientationChanged(rotation: Int) {
        super.onOrientationChanged(rotation)

        val isShowing = mDebugView?.isShowing ?: false
        if (!isShowing) {
            return
        }

        // Swaps the panel's width and height, so 1800 by MATCH_PARENT becomes MATCH_PARENT by
        // 1800, then places it for the new orientation.
        mDebugView?.let {
            val currentWidth = it.width
            it.width = it.height
            it.height = currentWidth

            if (isLandscape()) {
                if (hasNotch == null) {
                    hasNotch = NotchUtils.hasNotchInScreen(mActivity)
                }

                if (hasNotch == true && rotation == 3) {
                    it.updatePosition(0, 0)
                } else {
                    it.updatePosition(longSideSize / 2, 0)
                }

            } else {
                it.updatePosition(0, longSideSize / 2)
            }

            it.refreshView()
        }
    }

    /**
     * Each log method creates the panel if needed, so lines are collected before the first tap.
     */
    fun addLog(logType: LogType, log: String) {
        if (mDebugView == null) {
            initDebugView()
        }

        mDebugView?.addLog(logType, log)
    }

    fun addLogs(logType: LogType, logs: ArrayList<String>?) {
        // Null or empty lists return before a panel would be created.
        if (logs.isNullOrEmpty()) {
            return
        }

        if (mDebugView == null) {
            initDebugView()
        }

        mDebugView?.addLogs(logType, logs)
    }

    fun addLog(logType: LogType, type: ToolsType, content: String?) {
        if (mDebugView == null) {
            initDebugView()
        }

        mDebugView?.addLog(logType, type, content)
    }

    companion object {
        /**
         * Side length of the badge in pixels.
         */
        const val sFloatViewSize = 150
    }
}
