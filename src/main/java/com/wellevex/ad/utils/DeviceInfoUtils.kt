package com.wellevex.ad.utils

import android.app.ActivityManager
import android.content.Context
import java.io.File
import kotlin.math.sqrt

/**
 * Device facts sent to the ad server: memory, CPU and screen density.
 */
object DeviceInfoUtils {

    /**
     * Total RAM in bytes from /proc/meminfo, 0 when unreadable.
     */
    @JvmStatic
    fun getTotalMemorySize(): Long {
        return try {
            File("/proc/meminfo").useLines { lines ->
                lines.firstOrNull { it.startsWith("MemTotal") }
                    ?.replace(Regex("[^0-9]"), "")?.toLong()?.times(1024) ?: 0L
            }
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Available RAM in bytes.
     */
    @JvmStatic
    fun getAvailableMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return 0L
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, null when absent.
     */
    @JvmStatic
    fun getCpuName(): String? {
        return try {
            File("/proc/cpuinfo").useLines { lines ->
                lines.firstOrNull { it.startsWith("Hardware") }?.substringAfter(":")?.trim()
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun calculatePPI(context: Context): Number {
        val metrics = context.resources.displayMetrics
        val widthInch = metrics.widthPixels / metrics.xdpi
        val heightInch = metrics.heightPixels / metrics.ydpi
        val diagonalInch = sqrt((widthInch * widthInch + heightInch * heightInch).toDouble())
        if (diagonalInch <= 0) return 0
        val diagonalPixels = sqrt((metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels).toDouble())
        return (diagonalPixels / diagonalInch).toInt()
    }
}
