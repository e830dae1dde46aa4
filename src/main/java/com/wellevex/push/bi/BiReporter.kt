package com.wellevex.push.bi

import com.wellevex.common.bi.OmniCommonBIManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends push events to the shared BI uploader under the tag "push_sdk", each with the common
 * params (sdk_version, sdk_account_id, udid, game_id) merged in.
 */
object BiReporter {
    private const val TAG = "push_sdk"

    val commonParams: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * @param sync true from the broadcast receivers, whose process may end right after onReceive:
     * the event is then uploaded at once instead of queued.
     */
    fun report(event: String, params: Map<String, Any>?, sync: Boolean) {
        val data = HashMap<String, Any>(commonParams)
        params?.let { data.putAll(it) }
        if (sync) {
            OmniCommonBIManager.logEventSync(TAG, event, data, true)
        } else {
            OmniCommonBIManager.logEvent(TAG, event, data)
        }
    }
}
