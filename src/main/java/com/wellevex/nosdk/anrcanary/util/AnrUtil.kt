package com.wellevex.nosdk.anrcanary.util

import android.content.Context
import com.wellevex.common.utils.SpUtils

/**
 * The server's ANR switch, kept for the next process start.
 */
object AnrUtil {
    private const val KEY_ANR_SWITCH = "omni_anr_switch_state"

    fun getAnrSwitchState(context: Context): Boolean {
        return SpUtils.getBoolean(context, KEY_ANR_SWITCH)
    }

    fun setAnrSwitchState(context: Context, on: Boolean) {
        SpUtils.putBoolean(context, KEY_ANR_SWITCH, on)
    }
}
