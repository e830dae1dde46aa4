/*
 * Starts a fixed-rate timer that first fires 10 seconds after start and then every 10 seconds,
 * each time launching a GlobalScope coroutine that calls heartbeat with this scheduler.
 */
package com.wellevex.nosdk.chat.manager

import com.wellevex.common.utils.TimerManager
import com.wellevex.nosdk.chat.socket.ChatWebSocket
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 定时心跳调度器：
 * - 每隔 10 秒发送一次心跳。
 */
class HeartbeatScheduler() {

    var task: ScheduledFuture<*>? = null
    var socket: ChatWebSocket? = null

    /** 启动心跳任务 */
    fun start() {
        task = TimerManager.scheduleAtFixedRate({
            GlobalScope.launch {
                heartbeat(this@HeartbeatScheduler)
            }
        }, 10, 10, TimeUnit.SECONDS)
    }

    /** 停止心跳任务 */
    fun stop() {
        // Only a live, uncancelled task is cancelled; cancel(true) may interrupt a run in
        // progress. Clearing task lets start be called again.
        if (null != task && !task!!.isCancelled) {
            task!!.cancel(true)
            task = null
        }
    }
}
