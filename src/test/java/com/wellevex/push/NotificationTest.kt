/*
 * Checks the SDK's notification helpers against Robolectric's NotificationManager: removing posted
 * notifications by id or all at once, reading the enabled flag, opening the app's notification
 * settings, and creating channels from a JSON array. Notifications are posted straight through
 * NotificationManager, so removal is tested apart from the SDK's own posting. Each result is
 * checked right after the call, with no await, so these helpers are expected to act at once.
 */
package com.wellevex.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 9-11: shown notifications, the permission and its settings page, channels from JSON. */
class NotificationTest : PushTestBase() {
    private val nm get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun removeShownNotifications() {
        nm.notify(1, Notification())
        nm.notify(2, Notification())
        // Removing id 1 must leave id 2 posted.
        OmniPushSdkManager.removeNotification(app, 1)
        assertEquals(1, shadowOf(nm).allNotifications.size)
        assertNull(shadowOf(nm).getNotification(1))
        OmniPushSdkManager.removeAllNotification(app)
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }

    @Test
    fun permissionQueryAndSettingsPage() {
        assertTrue(OmniPushSdkManager.areNotificationsEnabled(app))
        // Flips the shadow's flag, which the SDK's query is expected to reflect.
        shadowOf(nm).setNotificationsEnabled(false)
        assertFalse(OmniPushSdkManager.areNotificationsEnabled(app))
        OmniPushSdkManager.goNotificationSettingPage(app)
        // Pops the most recent intent started from the application.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(app.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun channelsFromJsonAndBadJsonRefused() {
        // Text that is not JSON must create no channel and must not throw.
        OmniPushSdkManager.addNotificationChannels(app, "not json")
        assertTrue(nm.notificationChannels.isEmpty())
        OmniPushSdkManager.addNotificationChannels(
            app, """[{"channelId":"c1","channelName":"News","importance":4,"channelSound":""},{"channelId":"c2","channelName":"Other"}]"""
        )
        // Importance 4 maps to IMPORTANCE_HIGH; c2 gives none and gets IMPORTANCE_DEFAULT.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("c1").importance)
        assertEquals("News", nm.getNotificationChannel("c1").name)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("c2").importance)
    }

    @Test
    fun channelWithoutSoundGetsTheDefaultSound() {
        OmniPushSdkManager.addNotificationChannels(app, """[{"channelId":"c3","channelName":"Quiet"}]""")
        // A channel with no channelSound key is expected to get the system's default notification
        // sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, nm.getNotificationChannel("c3").sound)
    }
}
