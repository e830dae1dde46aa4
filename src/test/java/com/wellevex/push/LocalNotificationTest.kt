/*
 * Checks that the SDK's local-notification calls each leave a stored database row and an
 * AlarmManager alarm, fire and cancel correctly, and come back after a reboot. Every SDK call here
 * finishes in the background, so each check waits through await, which idles the main looper until
 * the row, alarm or BI event appears. The reboot tests write rows straight through the DAO and
 * then send BOOT_COMPLETED, so the restore path has only the database to work from.
 */
package com.wellevex.push

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.wellevex.push.bean.NotificationParam
import com.wellevex.push.data.database.PushDatabaseHolder
import com.wellevex.push.data.database.entity.LocalNotificationEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** Jobs 6-8 and 15: schedule, show, cancel and restore local notifications. */
class LocalNotificationTest : PushTestBase() {
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Read on each access because the reboot test closes the database and nulls the holder; while
     * the holder is empty the !! makes any read throw.
     */
    private val dao get() = PushDatabaseHolder.database!!.baseDao()

    /**
     * Title, body and extra info all carry the id, so a shown "T7" or an extra "x7" ties a
     * notification back to the id it was scheduled under.
     */
    private fun param(id: Int) = NotificationParam().apply {
        notificationId = id
        title = "T$id"
        messageContentText = "B$id"
        extraInfo = "x$id"
    }

    /**
     * Builds an entity without going through the SDK; only the id, trigger time, repeat flag,
     * interval and the inexact flag vary, and the id is reused as a Long in a later slot.
     */
    private fun row(id: Int, trigger: Long, repeat: Boolean, interval: Long, inexact: Boolean) =
        LocalNotificationEntity(id, "T", "B", trigger, repeat, interval, "c", "n", 0, null, id.toLong(), "", "", "", inexact, "default")

    @Test
    fun scheduleStoresRowAndSetsAlarmWithinTheCap() {
        // Makes canScheduleExactAlarms() report true, so the run does not depend on the shadow's
        // default.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Taken before the call, so the window allows for scheduling delay: with now at 1 000 000,
        // the alarm must land between 1 060 000 and 1 065 000.
        val now = System.currentTimeMillis()
        OmniPushSdkManager.setLocalNotification(app, param(7), 60_000)
        await { biEvents("push_add_succ").isNotEmpty() }
        // single() also fails on a duplicate alarm, not only on a missing one.
        val alarm = alarms.scheduledAlarms.single()
        assertTrue(alarm.triggerAtTime in now + 60_000..now + 65_000)
        assertEquals("T7", runBlocking { dao.getNotificationById(7) }!!.title)

        OmniPushSdkManager.setLocalRepeatNotification(app, param(8), 1_000, 3_600_000)
        await { runBlocking { dao.getNotificationById(8) }?.repeat == true }

        // Ids 100..397 add 298 rows, which with rows 7 and 8 makes exactly 300.
        runBlocking { (100 until 398).forEach { dao.insertNotification(row(it, now, false, 0, true)) } }
        assertEquals(300, runBlocking { dao.countNotifications() })
        // Scheduling one more at the cap must keep the count at 300, with row 100 expected to be
        // the one removed.
        OmniPushSdkManager.setLocalNotification(app, param(999), 60_000)
        await { runBlocking { dao.getNotificationById(999) } != null }
        assertEquals(300, runBlocking { dao.countNotifications() })
        assertNull(runBlocking { dao.getNotificationById(100) })
    }

    @Test
    fun firedAlarmPostsTheNotification() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        installLauncher()
        OmniPushSdkManager.setLocalNotification(app, param(7), 60_000)
        await { alarms.scheduledAlarms.isNotEmpty() }
        // Sends the alarm's PendingIntent by hand, in place of the alarm going off at its time.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        await { nm.allNotifications.isNotEmpty() }
        val notification = nm.allNotifications.single()
        assertEquals("T7", shadowOf(notification).contentTitle)
        assertEquals("B7", shadowOf(notification).contentText)
        // The Intent inside the content PendingIntent, which carries the param's extraInfo as
        // extra_info.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals("push_local", opened.getStringExtra("push_type"))
        assertEquals("x7", opened.getStringExtra("extra_info"))
        // A one-shot row is expected to be deleted once it has been shown.
        await { runBlocking { dao.getNotificationById(7) } == null }
    }

    @Test
    fun cancelOneAndAll() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        OmniPushSdkManager.setLocalNotification(app, param(1), 60_000)
        OmniPushSdkManager.setLocalNotification(app, param(2), 60_000)
        await { alarms.scheduledAlarms.size == 2 }
        OmniPushSdkManager.cancelLocalNotification(app, 1)
        await { alarms.scheduledAlarms.size == 1 }
        await { runBlocking { dao.getNotificationById(1) } == null }
        assertEquals(1, runBlocking { dao.countNotifications() })
        OmniPushSdkManager.cancelAllLocalNotification(app)
        // Both alarms and rows are checked in one condition, since the two are cleared at
        // different moments.
        await { alarms.scheduledAlarms.isEmpty() && runBlocking { dao.countNotifications() } == 0 }
    }

    @Test
    fun rebootRestoresAlarmsAtTheirTimeAndMode() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val now = System.currentTimeMillis()
        runBlocking {
            // a one-shot, inexact alarm ahead; a repeating exact one first fired 90 s ago every 60 s
            dao.insertNotification(row(1, now + 100_000, false, 0, true))
            dao.insertNotification(row(2, now - 90_000, true, 60_000, false))
            // a repeating one that has not fired yet
            dao.insertNotification(row(3, now + 200_000, true, 60_000, false))
        }
        // after a reboot the process is new and the database closed
        PushDatabaseHolder.database!!.close()
        // With the holder empty, the boot path has to open the database itself.
        PushDatabaseHolder.database = null
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        await { alarms.scheduledAlarms.size == 3 }
        val byTime = alarms.scheduledAlarms.sortedBy { it.triggerAtTime }
        val repeating = byTime[0]
        val oneShot = byTime[1]
        assertEquals(now + 100_000, oneShot.triggerAtTime)
        assertEquals(now + 200_000, byTime[2].triggerAtTime)
        // Row 2 fired at -90 000 and -30 000, so its next run is about +30 000; that is why it
        // sorts first, ahead of the one-shot at +100 000.
        assertTrue(repeating.triggerAtTime - now in 29_000..31_000)
        // The row built with inexact = true must not get an allow-while-idle alarm; the exact
        // repeating one must.
        assertFalse(oneShot.isAllowWhileIdle)
        assertTrue(repeating.isAllowWhileIdle)
    }

    @Test
    fun rebootRestoresTheOtherAlarmsWhenOneEntryFails() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val now = System.currentTimeMillis()
        runBlocking {
            // a repeating entry stored with a zero interval, then a plain one-shot
            dao.insertNotification(row(1, now - 90_000, true, 0, false))
            dao.insertNotification(row(2, now + 100_000, false, 0, true))
        }
        // Unlike the previous test, the database stays open here.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        await { alarms.scheduledAlarms.isNotEmpty() }
        assertEquals(now + 100_000, alarms.scheduledAlarms.single().triggerAtTime)
    }
}
