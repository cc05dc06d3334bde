/*
 * Makes this app a notification listener so its component can be handed to the media session
 * service, and reports the listener's lifecycle inside the app. The static check asks the
 * notification manager whether the user has granted listener access to this exact component. The
 * connect and disconnect callbacks each send a local broadcast, so only receivers registered in
 * this process hear them.
 */
package com.samsung.android.homemode.manager;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.support.v4.content.LocalBroadcastManager;

public class SessionManagerHelper$MusicNotificationListener extends NotificationListenerService {
        /**
         * Test whether this application has permission to access notification.
         */
        public static boolean isNotificationAccessGranted(Context context) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The component must name this service class, because listener access is granted per
            // component.
            ComponentName component = new ComponentName(context, SessionManagerHelper$MusicNotificationListener.class);
            return notificationManager.isNotificationListenerAccessGranted(component);
        }

        @Override
        public void onListenerConnected() {
            super.onListenerConnected();
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.samsung.android.homemode.action.NOTIFICATION_LISTENER_CONNECTED"));
        }

        @Override
        public void onListenerDisconnected() {
            super.onListenerDisconnected();
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.samsung.android.homemode.action.NOTIFICATION_LISTENER_DISCONNECTED"));
        }
    }
