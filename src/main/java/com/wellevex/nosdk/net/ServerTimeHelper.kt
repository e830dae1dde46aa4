package com.wellevex.nosdk.net

/**
 * The gap between the server's clock and the device's, from the last successful reply.
 */
object ServerTimeHelper {
    @Volatile
    private var offsetMillis = 0L

    @JvmStatic
    fun updateServerTime(serverTime: Long) {
        if (serverTime > 0) {
            offsetMillis = serverTime - System.currentTimeMillis()
        }
    }
}
