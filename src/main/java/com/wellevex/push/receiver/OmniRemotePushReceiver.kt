/*
 * Reports a remote_push_receive event for broadcasts whose extras carry scheme omni-push-sdk. It
 * forwards taskID, taskName, aid and extra, along with whether the app is in the foreground. Other
 * broadcasts are only logged.
 */
package com.wellevex.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.wellevex.common.utils.AppFrontDeskStateManager
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.utils.PushLogger

internal class OmniRemotePushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        PushLogger.log("OmniRemotePushReceiver onReceiver: ${intent?.action}")

        // Any exception while reading extras or reporting is printed and swallowed rather than
        // propagated.
        try {
            val bundle = intent?.extras
            if (bundle?.getString("scheme") == "omni-push-sdk") {
                // is omni message
                val taskID = bundle.getString("taskID") ?: ""
                val taskName = bundle.getString("taskName") ?: ""
                val aid = bundle.getString("aid") ?: ""
                val extra = bundle.getString("extra") ?: ""
                val isFront = if (AppFrontDeskStateManager.isFrontDesk) 1 else 0
                //数据上报
                BiReporter.report(
                    "remote_push_receive", hashMapOf<String, Any>().apply {
                        put("taskid", taskID)
                        put("taskname", taskName)
                        put("aid", aid)
                        put("extra", extra)
                        put("is_front_desk", isFront)
                    }, true
                )
            } else {
                PushLogger.log("receiver not omni-push-sdk message")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
