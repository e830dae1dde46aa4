/*
 * After device boot, runs LocalNotificationRestorer's restore in a coroutine. Any other broadcast
 * action is ignored.
 */
package com.wellevex.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RebootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // TextUtils.equals treats a null intent or action as a mismatch.
        if (TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, intent?.action)) {
            Log.e("FcmPushSdk", "Receiver reboot broadcast. Reset the alarm push.")
            GlobalScope.launch {
                LocalNotificationRestorer(context).restore()
            }
        }
    }
}
