/*
 * Removes every notification this app has posted, through the system NotificationManager service.
 */
package com.brinovel.mc.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    // Clears the app's notifications
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
