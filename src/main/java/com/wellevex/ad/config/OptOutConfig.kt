package com.wellevex.ad.config

import android.content.Context
import com.wellevex.common.utils.SpUtils

/**
 * The user's privacy choices as the core SDK stores them (same keys as nosdk UserPrivacyManager).
 */
object OptOutConfig {
    @JvmStatic
    fun isOptOut(context: Context?): Boolean {
        return SpUtils.getBoolean(context, "omni_user_opt_out")
    }

    @JvmStatic
    fun isDoNotSell(context: Context?): Boolean {
        return SpUtils.getBoolean(context, "omni_user_do_not_sell")
    }
}
