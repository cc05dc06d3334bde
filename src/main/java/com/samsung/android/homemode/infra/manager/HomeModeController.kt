/*
 * Decides whether the home mode entry notification should appear, then builds it and posts,
 * reposts or cancels it under notification id 1. showNotification checks permission, the
 * notificationPosted flag and needToShowNotification, in that order, before posting.
 * hideNotification and updateNotification read or clear the same flag, and all three run inside
 * the companion lock, which every instance shares. buildNotification registers its channel on each
 * call and picks title and text through isLockedAndSecure, then resets keyguardAllowed, so that
 * flag covers one build only.
 */
package com.samsung.android.homemode.infra.manager

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.log.HomeModeLog
import app.resources.DrawableIds
import app.resources.Strings
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository

class HomeModeController {
     val handler = Handler(Looper.getMainLooper())

     /**
      * Read by isLockedAndSecure. While it is false, the notification gets the unlocked title and
      * text. buildNotification sets it back to false after each build.
      */
     var keyguardAllowed = false
     /**
      * Set after a post in showNotification and cleared by hideNotification, always under the
      * lock. It blocks a second post and gates updateNotification.
      */
     var notificationPosted = false

    companion object {
        /**
         * Held on the companion, so the check-and-set of notificationPosted is serialized across
         * all controller instances.
         */
        val lock = Any()

         fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * Gives true only when at least one navigation condition holds (hardware navigation,
         * hidden gesture bar or classic DeX) and the screen saver, apps-screen icon and auto start
         * on charging are all off. Example: hardware navigation with all three off gives true, and
         * turning on auto start while charging alone makes it false.
         */
        fun needToShowNotification(context: Context): Boolean {
            val isHwNavigation =
                com.samsung.android.homemode.infra.utils.FeatureFlags.isHwNavigation(context)
            val isGestureHideNavigation =
                DailyBoardSettings.isNavigationBarGestureWhileHidden()
            var isClassicDexMode = false
            // The new_dex setting is read only in DeX mode. A value of 0 sets isClassicDexMode,
            // and any other value leaves it false.
            if (DexModeManager.isDexMode(context)) {
                isClassicDexMode = PrefRepository.systemPref.getSettingInt(
                    0,
                    "SYSTEM",
                    "new_dex"
                ) == 0
            }
            val isUseAsScreenSaver = DailyBoardSettings.isUseAsScreenSaver()
            val isAddToAppsScreen = DailyBoardSettings.isAddDailyBoardToAppsScreen()
            val isAutoStartWhenCharging = DailyBoardSettings.isAutoStartWhenCharging()
            HomeModeLog.logInfo(
                "HmNotificationMgr",
                "needToShowNotification isHWNavigationSupported:" + isHwNavigation +
                        ", isNavigationBarGestureEnabled:" + isGestureHideNavigation +
                        ", isClassicDexMode:" + isClassicDexMode +
                        ", isUseAsScreenSaver:" + isUseAsScreenSaver +
                        ", isAddIconToAppScreenEnabled:" + isAddToAppsScreen +
                        ", isAutoStartWhenChargingEnabled:" + isAutoStartWhenCharging
            )
            if ((isHwNavigation || isGestureHideNavigation || isClassicDexMode) &&
                !isUseAsScreenSaver &&
                !isAddToAppsScreen &&
                !isAutoStartWhenCharging
            ) {
                return true
            }
            return false
        }
    }

    fun buildNotification(context: Context): Notification {
        val name = context.resources
            .getString(Strings.notification_channel_name)
        val channel =
            NotificationChannel("HOMEMODE_CHANNEL_DEFAULT", name, NotificationManager.IMPORTANCE_DEFAULT)

        channel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT)
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setShowBadge(false)
        getNotificationManager(context).createNotificationChannel(channel)

        val builder = Notification.Builder(context, channel.id)

        // Tapping dismisses the notification. VISIBILITY_PRIVATE hides its content on a secure
        // lock screen.
        builder.setAutoCancel(true)
        builder.setCategory(Notification.CATEGORY_RECOMMENDATION)
        builder.setSmallIcon(DrawableIds.stat_notify_daily_board)
        builder.setVisibility(Notification.VISIBILITY_PRIVATE)

        // A tap sends an explicit broadcast to HomeModeStartReceiver. FLAG_UPDATE_CURRENT
        // refreshes an existing PendingIntent for the same intent instead of adding one.
        val msgIntent =
            Intent("com.samsung.android.homemode.action.HOMEMODE_START.FROM_NOTIFICATION").setClassName(
                "com.samsung.android.homemode",
                "com.samsung.android.homemode.external.receiver.HomeModeStartReceiver"
            )
        val msgPendingIntent = PendingIntent.getBroadcast(
            context, 0, msgIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(msgPendingIntent)

        // This also uses request code 0, but its action and component differ, so it stays a
        // separate PendingIntent from the tap one.
        val mappIntent = Intent("notification_cancelled")
            .setClassName(
                "com.samsung.android.homemode",
                "com.samsung.android.homemode.external.receiver.NotificationReceiver"
            )
        val deletePendingIntent = PendingIntent.getBroadcast(
            context, 0, mappIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        builder.setDeleteIntent(deletePendingIntent)

        val notificationTitle: String?
        if (isLockedAndSecure(context)) {
            notificationTitle = context.resources
                .getString(Strings.notification_message_start_pogo_direct)
        } else {
            notificationTitle = context.resources
                .getString(Strings.notification_message_start_normal)
        }

        builder.setContentTitle(notificationTitle)
        builder.setContentText(if (isLockedAndSecure(context)) null else context.resources.getString(Strings.notification_content_text))

        builder.setWhen(System.currentTimeMillis())
        builder.setShowWhen(true)

        // This runs after both isLockedAndSecure calls, so a later rebuild, such as one from
        // updateNotification, uses the unlocked texts unless keyguardAllowed is set again.
        keyguardAllowed = false
        return builder.build()
    }

    fun hideNotification(context: Context) {
        HomeModeLog.logInfo(
            "HmNotificationMgr",
            "hideNotification()"
        )
        synchronized(lock) {
            val notificationManager = getNotificationManager(context)
            notificationManager.cancel(1)
            notificationPosted = false
        }
    }

    /**
     * Posts the shown notification again under the same id, rebuilt from the current resources
     * (NotificationReceiver calls it after a locale change).
     */
    fun updateNotification(context: Context) {
        // Does nothing once hideNotification has cleared the flag, so a rebuild never brings back
        // a hidden notification.
        synchronized(lock) {
            if (notificationPosted) {
                getNotificationManager(context).notify(1, buildNotification(context))
            }
        }
    }

    /**
     * A null context throws at the !! below. Without a KeyguardManager the result is false.
     * Otherwise it needs locked, secure and keyguardAllowed all true, so a PIN-locked device with
     * keyguardAllowed false gives false.
     */
    fun isLockedAndSecure(context: Context?): Boolean {
        val manager: KeyguardManager?
        var locked: Boolean
        val service = context!!.getSystemService(Context.KEYGUARD_SERVICE)
        manager = if (service is KeyguardManager) {
            service
        } else {
            null
        }
        locked = false
        if (manager != null) {
            if (!manager.isKeyguardLocked || !manager.isKeyguardSecure || !keyguardAllowed) {
                return locked
            }
            locked = true
        }
        return locked
    }

    fun showNotification(context: Context) {
        HomeModeLog.logInfo(
            "HmNotificationMgr",
            "showNotification()"
        )
        synchronized(lock) {
            // Without permission group 104, nothing is posted and the flag stays false.
            if (!PermissionGroupMgr.isGranted(context, 104)) {
                HomeModeLog.logError(
                    "HmNotificationMgr",
                    "Notification permission is Not granted"
                )
                return
            }


            // A repeated call returns here until hideNotification clears the flag.
            if (notificationPosted) {
                HomeModeLog.logError(
                    "HmNotificationMgr",
                    "notification is duplicated build"
                )
                return
            }
            if (!needToShowNotification(context)) {
                HomeModeLog.logWarning(
                    "HmNotificationMgr",
                    "needToShowNotification returns false, so notification is skipped"
                )
                return
            }
            val notificationManager = getNotificationManager(context)
            notificationManager.notify(1, buildNotification(context))
            notificationPosted = true

        }
    }
}
