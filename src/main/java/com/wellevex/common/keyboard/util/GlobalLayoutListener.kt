/*
 * Reports on each global layout whether the soft keyboard is up, by comparing the root view's full
 * height with the bottom of the window's visible frame.
 */
package com.wellevex.common.keyboard.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 通过可见区域高度判断软键盘是否弹出
 * listener(keyboardShown, keyboardHeight, visibleHeight, rootHeight)
 */
class GlobalLayoutListener(
    private val rootView: View,
    private val listener: (Boolean, Int, Int, Int) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val rootHeight = rootView.rootView.height
        val visibleHeight = rect.height()
        // Whatever the frame leaves uncovered at the bottom counts as keyboard. For example, root
        // 2000 and frame bottom 1300 give 700, which is above 300 (15% of 2000), so the keyboard
        // is reported as shown.
        val keyboardHeight = rootHeight - rect.bottom
        // 超过根视图高度的15%才认为是软键盘
        val keyboardShown = keyboardHeight > rootHeight * 0.15
        listener(keyboardShown, keyboardHeight, visibleHeight, rootHeight)
    }
}
