/*
 * Reports a click as too fast when under 300 ms passed since the previous call, using one
 * timestamp shared process-wide.
 */
package com.wellevex.common.utils

object FastClick {


    private val MIN_CLICK_DELAY_TIME = 300
    private var lastClickTime: Long = 0

    fun isFastClick(): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            flag = true
        }
        // Updated even on fast clicks, so taps every 200 ms keep returning true.
        lastClickTime = curClickTime
        return flag
    }

}
