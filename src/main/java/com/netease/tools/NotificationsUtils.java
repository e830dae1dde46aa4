/*
 * Reports whether notifications are enabled for the app of the given context, via
 * NotificationManagerCompat.
 */
package com.netease.tools;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils 
{
    public static boolean isNotificationEnabled(Context context) {

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }
}
