/*
 * Defines integer codes for whether a channel token has expired, and turns a code into a readable
 * label through a method Java can call statically.
 */
package com.wellevex.nosdk.constants

import kotlin.jvm.JvmStatic

class ChannelTokenStatus {
    companion object {
        const val STATUS_NOT_EXPIRED = 0 // 没过期
        const val STATUS_EXPIRED = 1     // 过期
        const val STATUS_UNKNOWN = -1    // 未知状态

        @JvmStatic
        fun getChannelTokenStatusText(status: Int): String {
            // Codes other than 0 and 1 fall through to the unknown label, so 5 gives the same text
            // as -1.
            return when (status) {
                STATUS_NOT_EXPIRED -> "STATUS_NOT_EXPIRED, token没过期"
                STATUS_EXPIRED -> "STATUS_EXPIRED, token过期"
                STATUS_UNKNOWN -> "STATUS_UNKNOWN, 未知状态"
                else -> "STATUS_UNKNOWN, 未知状态"
            }
        }
    }
}
