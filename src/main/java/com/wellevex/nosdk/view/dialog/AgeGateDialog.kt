/*
 * Shows a full-screen dialog that lists age ranges as selectable rows and hands the chosen
 * AgeGateItem to a confirm listener. onCreate inflates the layout and sizes the window, then calls
 * initView before initSelector, because initView captures the row container that initSelector
 * fills. Each row carries its list position as a string tag. The selector callback parses that tag
 * into mCurrentSelectorIndex, which the confirm button later reads, with -1 meaning no row has
 * been picked yet.
 */
package com.wellevex.nosdk.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.wellevex.common.utils.DeviceUtils
import com.wellevex.common.utils.NotchUtils
import com.wellevex.common.utils.ToastUtils
import com.wellevex.common.utils.WindowUtils
import com.wellevex.nosdk.R
import com.wellevex.nosdk.bean.AgeGateItem
import com.wellevex.nosdk.widget.selector.SelectorGroup
import com.wellevex.nosdk.widget.selector.SelectorItemView

/**
 * 年龄选择dialog
 */
class AgeGateDialog(private val activity: Activity, ageGateItems: List<AgeGateItem>?) :
    BaseDialog(activity, R.style.NosdkAgeGateDialog) {

    /**
     * Positions in this list double as row tags, so the row tagged "2" always stands for the item
     * at index 2.
     */
    private var mAgeGateItems: List<AgeGateItem>? = ageGateItems

    //年龄选择View所在的LinearLayout
    private var mLineSelectorContainer: LinearLayout? = null

    //选中的年龄段索引
    private var mCurrentSelectorIndex: Int = -1

    /**
     * Both setOnConfirmListener overloads write this field, so whichever is called last wins.
     */
    private var mOnConfirmListener: OnConfirmListener? = null
    private var onItemSelectedListener: OnItemSelectedListener? = null

    init {
        enableHideSystemUI = true
    }

    /**
     * 初始化年龄段View
     */
    private fun initSelector() {

        val selector = SelectorGroup()
        selector.setSelectMode(1)
        // The tapped row's tag arrives as v and is parsed back to its list index. For example,
        // tapping the third row (tag "2") stores 2 and reports item 2 to the item-selected
        // listener; the other two arguments are ignored.
        selector.setOnSelectListener { k: String?, v: String?, b: Boolean ->
            mCurrentSelectorIndex = v!!.toInt()
            onItemSelectedListener?.onItemSelected(
                mCurrentSelectorIndex,
                mAgeGateItems?.get(mCurrentSelectorIndex)
            )
        }

        // One params object is shared by every row; the margins are raw pixel values, 16 on the
        // right in landscape and 15 on the bottom in portrait.
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (DeviceUtils.isLandscape(context)) {
            lp.rightMargin = 16
        } else {
            lp.bottomMargin = 15
        }
        // With a null list no rows are added, so no selection can happen and confirm keeps showing
        // the toast.
        mAgeGateItems?.let { ageGates ->
            for (i in ageGates.indices) {
                val selectorItem = SelectorItemView(context)
                selectorItem.setLabel(ageGates[i].age)
                selectorItem.setSelectorTag(i.toString())
                selectorItem.joinGroup("single", selector)
                mLineSelectorContainer?.addView(selectorItem, lp)
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.n_sdk_age_title)
        findViewById<TextView>(R.id.tv_tips).text = getString(R.string.n_sdk_age_tips)
        // Must be assigned before initSelector runs, otherwise its safe-call addView silently adds
        // nothing.
        mLineSelectorContainer = findViewById(R.id.line_selector_container)
        val btnConfirm = findViewById<Button>(R.id.btn_confirm)
        btnConfirm.text = getString(R.string.n_sdk_btn_confirm)
        btnConfirm.setOnClickListener {
            // -1 means no row has been chosen, so a hint is shown and the dialog stays open.
            if (mCurrentSelectorIndex == -1) {
                ToastUtils.showToast(
                    context,
                    getString(R.string.n_sdk_tap_age_row_tips)
                )
                return@setOnClickListener
            }
            // The dialog is dismissed before the listener is called, so the confirm callback runs
            // with the dialog already gone.
            dismiss()
            mAgeGateItems?.let {
                mOnConfirmListener?.onConfirm(it[mCurrentSelectorIndex])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.n_sdk_dialog_age_gate, null)
        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Only in portrait on a notched screen is the content pushed down by the status-bar
        // height.
        if (!DeviceUtils.isLandscape(activity) && NotchUtils.hasNotchInScreen(activity)) {
            lp.topMargin = DeviceUtils.getStatusBarHeight(context)
        }
        setContentView(contentView, lp)
        // The window attributes are read, changed to full size with the bottom-in animation style,
        // then written back, because the changes only take effect once reassigned to the window.
        var lpDialog = window?.attributes
        lpDialog?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lpDialog?.height = ViewGroup.LayoutParams.MATCH_PARENT
        lpDialog?.windowAnimations = R.style.NosdkBottomInAndOutStyle
        window?.attributes = lpDialog
        window?.setBackgroundDrawableResource(android.R.color.white)

        initView()
        initSelector()

        WindowUtils.hideSystemUI(window)
    }

    interface OnConfirmListener {
        fun onConfirm(item: AgeGateItem)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(index: Int, age: AgeGateItem?)
    }

    fun setOnConfirmListener(confirmListener: OnConfirmListener?) {
        this.mOnConfirmListener = confirmListener
    }

    /**
     * Wraps a Kotlin lambda in an OnConfirmListener so callers can pass a plain function.
     */
    fun setOnConfirmListener(listener: (age: AgeGateItem) -> Unit) {
        this.mOnConfirmListener = object : OnConfirmListener {
            override fun onConfirm(item: AgeGateItem) {
                listener.invoke(item)
            }
        }
    }

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener?) {
        this.onItemSelectedListener = onItemSelectedListener
    }

    fun getOnItemSelectedListener(): OnItemSelectedListener? {
        return this.onItemSelectedListener
    }

}
