/*
 * Tracks this app's started activities to tell when the home mode UI is on screen, and uses that
 * to drive EntryPointMgr. A start that leaves home mode visible hides the entry point. A stop that
 * leaves it not visible asks for the entry point to be shown. activities is keyed by each
 * activity's hashCode. Activities launched with a FROM_WHERE extra of global settings or tile are
 * never added or removed. fromAppsIcon records whether the first tracked activity came from the
 * apps icon.
 */
package com.samsung.android.homemode.infra.manager

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.log.HomeModeLog

object HmActivityMgr : ActivityLifecycleListener {

    private const val TAG = "HmActivityMgr"

    @JvmField
    val activities: HashMap<Int, Activity> = HashMap()

    @JvmField
    var fromAppsIcon: Boolean = false

    @JvmStatic
    fun isTopActivityNamed(context: Context, className: String): Boolean {
        val activityManager = context.getSystemService(ActivityManager::class.java)
        val topActivity = activityManager?.let {
            val tasks: List<ActivityManager.AppTask?> = it.appTasks
            val firstTask = tasks.firstOrNull()

            val taskInfo: ActivityManager.RecentTaskInfo? = firstTask?.taskInfo
            val baseActivityComponent: ComponentName? = taskInfo?.baseActivity

            baseActivityComponent?.className ?: ""
        }

        return className == (topActivity ?: "")
    }

    @JvmStatic
    fun isExcludedActivity(intent: Intent?): Boolean {
        if (intent != null) {
            // A missing intent or a missing extra counts as not excluded.
            val fromStr = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            if ("com.samsung.android.homemode.extra.FROM_GLOBAL_SETTINGS" == fromStr
                || "com.samsung.android.homemode.extra.FROM_TILE" == fromStr
                ) {
                HomeModeLog.logInfo(TAG, "isExcludeActivity - Don't get involved in HmNotificationMgr")
                return true
            }
        }

        return false
    }

    @JvmStatic
    fun isHomeModeVisible(context: Context): Boolean {
        val homeModeActivity = "com.samsung.android.homemode.ui.activity.main.HomeModeActivity"
        // activities is checked first, so with nothing tracked the task lookups are skipped and
        // the result is false.
        return activities.isNotEmpty() &&
                (isTopActivityNamed(context, homeModeActivity) ||
                        isTopActivityNamed(
                            context,
                            "com.samsung.android.homemode.ui.activity.oobe.OOBESettingsActivity"
                        ))
    }

    @JvmStatic
    fun isHomeModeTopActivity(context: Context): Boolean {
        // Unlike isTopActivityNamed, this reads the top activity of the app's first task.
        val topActivity = context.getSystemService(ActivityManager::class.java)?.let {
            val tasks = it.appTasks
            val firstTask = tasks.firstOrNull()

            val taskInfo = firstTask?.taskInfo
            val topActivityComponent = taskInfo?.topActivity

            topActivityComponent?.className ?: ""
        }

        return "com.samsung.android.homemode.ui.activity.main.HomeModeActivity" == (topActivity ?: "")
    }

    override fun onActivityStarted(activity: Activity) {
        HomeModeLog.logInfo(TAG, "onActivityStarted E, activity Status : " + activities.size)

        val intent = activity.intent
        if (isExcludedActivity(intent)) return

        // Only the first tracked activity can set fromAppsIcon. Without the START_FROM extra, the
        // earlier value is kept.
        if (intent != null && activities.isEmpty()) {
            val startFromStr = intent.getStringExtra("com.samsung.android.homemode.extra.START_FROM")
            if (startFromStr != null) {
                HomeModeLog.logInfo(TAG, "EXTRA_START_FROM : $startFromStr")

                fromAppsIcon = "com.samsung.android.homemode.action.HOMEMODE_START.FROM_APPS_ICON" == startFromStr
            }
        }

        // Adding before the visibility check lets the activity just started count toward
        // isHomeModeVisible. putIfAbsent keeps one entry per hash code across repeated starts.
        activities.putIfAbsent(activity.hashCode(), activity)

        val applicationContext = activity.applicationContext
        if (isHomeModeVisible(applicationContext)) {
            HomeModeLog.logInfo(TAG, "Hide notification when launch HomeMode App")
            EntryPointMgr.hideEntryPoint(activity)
        }

        HomeModeLog.logInfo(
            TAG,
            "onActivityStarted X, activity Status : " + activities.size
        )
    }

    override fun onActivityStopped(activity: Activity) {
        HomeModeLog.logInfo(TAG, "onActivityStopped E, activity Status : " + activities.size)
        if (isExcludedActivity(activity.intent)) return

        // Removal comes first so that stopping the last tracked activity makes isHomeModeVisible
        // false. showEntryPoint still applies its own checks before showing anything.
        activities.remove(activity.hashCode())

        val applicationContext = activity.applicationContext
        if (!isHomeModeVisible(applicationContext)) {
            EntryPointMgr.showEntryPoint(activity)
        }
        HomeModeLog.logInfo(
            TAG,
            "onActivityStopped X, activity Status : " + activities.size
        )
    }
}
