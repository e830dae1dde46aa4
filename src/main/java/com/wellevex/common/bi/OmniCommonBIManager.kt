package com.wellevex.common.bi

import com.wellevex.common.debugview.DebugViewManager
import com.wellevex.common.debugview.LogType
import com.wellevex.common.env.EnvApiManager
import com.wellevex.common.utils.LogUtils
import com.wellevex.common.utils.ThreadHelper
import com.wellevex.network.HttpUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 各SDK共用的BI打点：按tag登记上报类型，事件攒批后POST到OmniLog
 */
object OmniCommonBIManager {
    private const val BATCH_SIZE = 10

    private val uploadActions = ConcurrentHashMap<String, String>()
    private val pendingEvents = ArrayList<JSONObject>()

    @JvmStatic
    fun addTagUploadAction(tag: String, action: String) {
        uploadActions[tag] = action
    }

    @JvmStatic
    fun logEvent(tag: String, logType: String, data: Map<String, Any?>) {
        ThreadHelper.postSingleWorkThread { logEventSync(tag, logType, data, false) }
    }

    @JvmStatic
    fun logEventSync(tag: String, logType: String, params: Map<String, Any?>, forceUpload: Boolean) {
        val event = JSONObject()
        event.put("type", uploadActions[tag] ?: tag)
        event.put("log_type", logType)
        event.put("time", System.currentTimeMillis())
        event.put("data", JSONObject(params))
        LogUtils.d("BI $tag: $event")
        DebugViewManager.logWithTime(LogType.BI_LOG, event.toString())
        val batch = synchronized(pendingEvents) {
            pendingEvents.add(event)
            if (!forceUpload && pendingEvents.size < BATCH_SIZE) return
            val events = JSONArray(pendingEvents)
            pendingEvents.clear()
            events
        }
        HttpUtils.post(EnvApiManager.omniLogBaseUrl, emptyMap(), mapOf("logs" to batch), object : HttpUtils.Callback {
            override fun onSuccess(content: String?) {
                LogUtils.d("BI upload success")
            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtils.e("BI upload failed: $code $msg")
            }
        })
    }
}
