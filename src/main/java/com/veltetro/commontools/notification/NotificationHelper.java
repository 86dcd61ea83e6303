/*
 * Keeps the application-wide context taken from whatever context is passed in, and the
 * notification system service fetched from it at construction.
 */
package com.veltetro.commontools.notification;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public Context context;
    private NotificationManager notificationManager ;

    public NotificationHelper(Context context){
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
