/*
 * Receives a scheduled local-push alarm and reports push_receive. It builds the Room push database
 * if PushDatabaseHolder has none, then hands the push id to showLocalPush in a coroutine. The same
 * reportData map flows into showLocalPush, which writes its own code and msg fields into it.
 */
package com.wellevex.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.room.Room
import com.wellevex.common.utils.AppFrontDeskStateManager
import com.wellevex.push.bi.BiReporter
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.PushSdkDatabase
import com.wellevex.push.utils.PushLogger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AlarmPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // This is null when the intent has no extras, and the check below treats that like a
        // missing key.
        val hasPushId = intent.extras?.containsKey("push_id")
        Log.e("FcmPushSdk", "AlarmPushReceiver#onReceive() notificationId = ${intent.getIntExtra("push_id", 0)}")

        val reportData = hashMapOf<String, Any>().apply {
            put("push_id", intent.getIntExtra("push_id", 0).toString())
            put("event_type", "local")
            put("is_front_desk", if (AppFrontDeskStateManager.isFrontDesk) 1 else 0)
        }
        val tempPushDb = PushDatabaseHolder.database
        val needInitDb = tempPushDb == null
        // Code 0 marks a receive where the database had to be built here, and 1 one where it
        // already existed.
        reportData.put("code", if (needInitDb) 0 else 1)
        BiReporter.report("push_receive", reportData, true)

        // is push db null
        if (needInitDb) {
            PushLogger.log("Push db is null, init it")
            val applicationContext = context.applicationContext
            if (PushDatabaseHolder.database != null) {
                PushLogger.log("db had init")
            } else {
                PushLogger.log("init push db")
                // Uses the application context and applies migrations 1 through 4 in the holder's
                // order.
                PushDatabaseHolder.database = Room.databaseBuilder(
                    applicationContext,
                    PushSdkDatabase::class.java,
                    "push-sdk-database"
                ).addMigrations(
                    PushDatabaseHolder.migration1,
                    PushDatabaseHolder.migration2,
                    PushDatabaseHolder.migration3,
                    PushDatabaseHolder.migration4
                ).build()
            }
        }

        // push error, not exits.
        if (hasPushId != true) {
            // Overwrites the receive code that was already reported.
            reportData.put("code", 1)
            reportData.put("msg", "push id is null")
            BiReporter.report("push_fail", reportData, true)
            return
        }

        // onReceive returns before showLocalPush finishes. The coroutine captures the intent, the
        // map and the context.
        GlobalScope.launch {
            showLocalPush(intent.getIntExtra("push_id", 0), reportData, context)
        }

    }
}
