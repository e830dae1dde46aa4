/*
 * Reads cumulative traffic counters from TrafficStats, both for this app's uid and for the whole
 * device. The unsupported value -1 and any exception are mapped to 0, so callers get 0 rather than
 * -1.
 */
package com.wellevex.common.utils

import android.net.TrafficStats
import android.os.Process

object NetworkFlowUtils {

    /**
     * 获取当前app累计接收数据量
     */
    @JvmStatic
    fun getCurrentAppReceiveBytes(): Long {
        try {
            // Values are totals since boot, so usage over a period is the difference of two
            // readings.
            return TrafficStats.getUidRxBytes(Process.myUid()).takeIf { it != -1L } ?: 0L
        } catch (e:Exception){
        }
        return 0L
    }

    /**
     * 获取当前app累计发送数据量
     */
    @JvmStatic
    fun getCurrentAppTransmitBytes(): Long {
        try {
            return TrafficStats.getUidTxBytes(Process.myUid()).takeIf { it != -1L } ?: 0L
        } catch (e:Exception){
        }
        return 0L
    }

    /**
     * 获取设备累计接收数据量
     */
    @JvmStatic
    fun getTotalReceiveBytes() :Long {
        try {
            return TrafficStats.getTotalRxBytes().takeIf { it != -1L } ?: 0
        }catch (e:Exception){
        }
        return 0L
    }

    /**
     * 获取设备累计发送数据量
     */
    @JvmStatic
    fun getTotalTransmitBytes() :Long {
        try {
            return TrafficStats.getTotalTxBytes().takeIf { it != -1L } ?: 0
        }catch (e:Exception){
        }
        return 0L
    }

}
