package com.wellevex.imageloader.util

import com.wellevex.common.utils.LogUtils

/**
 * Image loader log, written through the common SDK log.
 */
object LogUtil {
    @JvmStatic
    fun d(msg: String) {
        LogUtils.d(msg)
    }
}
