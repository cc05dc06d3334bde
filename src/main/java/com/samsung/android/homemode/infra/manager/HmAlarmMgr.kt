/*
 * Keeps home mode's theme and its scheduled turn-off in step with settings and the clock.
 * updateDarkMode broadcasts dark or light. handleAlarmOnBackground computes delays on a background
 * coroutine and posts the three AlarmTaskRunnable jobs on a main-looper handler. needDarkMode
 * writes darkStartMillis and darkEndMillis, and the dark and light alarms read them, so the theme
 * must be recomputed before those alarms are armed. whenOnStart subscribes to preference and
 * date/time changes. whenOnStop undoes both subscriptions and cancels all three posts, so the two
 * are meant to be paired.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.utils.DeviceUtils
import java.util.Calendar
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HmAlarmMgr(context: Context): PrefChangeListener, MessageLogger {

    @JvmField
    val appContext: Context = context.applicationContext

    /**
     * Uses the main looper, so the jobs and their broadcasts run on the main thread whichever
     * thread posts them.
     */
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Default

    /**
     * One runnable per job, reused for every post, so removeCallbacks with the same instance
     * cancels an earlier post.
     */
    @JvmField
    val turnOffTask: AlarmTaskRunnable = AlarmTaskRunnable(this, AlarmTaskRunnable.TASK_TURN_OFF)
    @JvmField
    val darkModeTask: AlarmTaskRunnable = AlarmTaskRunnable(this, AlarmTaskRunnable.TASK_DARK_MODE)
    @JvmField
    val lightModeTask: AlarmTaskRunnable = AlarmTaskRunnable(this, AlarmTaskRunnable.TASK_LIGHT_MODE)

    /**
     * Epoch millis of today's dark-window start and end, in the default time zone. They stay 0
     * until needDarkMode handles an AUTO or CUSTOM type.
     */
    @JvmField
    var darkStartMillis: Long = 0
    @JvmField
    var darkEndMillis: Long = 0

    fun whenOnStart() {
        HomeModeLog.logTrace(TAG, "whenOnStart")
        // Runs synchronously before the coroutine is launched, so the window times are set before
        // the alarms read them.
        updateDarkMode()
        handleAlarmOnBackground(ALARM_TURN_OFF, ALARM_DARK_MODE, ALARM_LIGHT_MODE)
        // Every key in PREF_KEYS is routed to onPrefChanged.
        PrefRepository.addListener(this, *PREF_KEYS)
        DateTimeChangeManager.addObserver(appContext, this, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED)
    }

    /**
     * Detaches the alarm manager from its listeners and cancels its pending tasks.
     */
    fun whenOnStop() {
        HomeModeLog.logInfo(TAG, "whenOnStop")
        DateTimeChangeManager.removeObserver(appContext, this)
        PrefRepository.removeListener(this)
        handler.removeCallbacks(lightModeTask)
        handler.removeCallbacks(darkModeTask)
        handler.removeCallbacks(turnOffTask)
    }

    /**
     * The message content is ignored. The theme and all three alarms are rebuilt from the current
     * clock, since every stored time is turned into today's epoch millis.
     */
    override fun onMessage(message: String?) {
        updateDarkMode()
        handleAlarmOnBackground(ALARM_TURN_OFF, ALARM_DARK_MODE, ALARM_LIGHT_MODE)
    }

    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : $prefKey")

        // Start-time keys re-arm only the dark alarm and end-time keys only the light one. Enable
        // and type re-arm both. The turn-off keys leave the theme alone, and keys not listed do
        // nothing.
        when (prefKey) {
            "night_theme_custom_start_time",
            "night_theme_sunset_time" -> {
                updateDarkMode()
                handleAlarmOnBackground(ALARM_DARK_MODE)
            }

            "night_theme_sunrise_time",
            "night_theme_custom_end_time" -> {
                updateDarkMode()
                handleAlarmOnBackground(ALARM_LIGHT_MODE)
            }

            "night_theme_enable",
            "night_theme_activate_type" -> {
                updateDarkMode()
                handleAlarmOnBackground(ALARM_DARK_MODE, ALARM_LIGHT_MODE)
            }

            "turn_off_as_scheduled",
            "turn_off_as_scheduled_time",
            "use_as_screen_saver" -> {
                handleAlarmOnBackground(ALARM_TURN_OFF)
            }
        }
    }

    fun handleAlarmOnBackground(vararg ids: Int) {
        // Each call launches a new scope on the default dispatcher, so the settings reads happen
        // off the main thread. Each requested alarm is cancelled first and posted again only if
        // its settings still enable it.
        CoroutineScope(dispatcher).launch {
            // Re-arm the requested alarms on the main handler
            val now = System.currentTimeMillis()
            // A time still ahead today waits the difference, and a time already past moves to
            // tomorrow. Example: now 23:00, target 07:00, so 07:00 + 24 h − 23:00 = 8 h.
            fun delayUntil(time: Long): Long =
                if (time >= now) time - now else time + DateUtils.DAY_IN_MILLIS - now

            for (id in ids) {
                when (id) {
                    ALARM_TURN_OFF -> {
                        handler.removeCallbacks(turnOffTask)
                        // Armed only when scheduled turn-off is on and screen-saver use is off.
                        // Otherwise the job stays cancelled.
                        if (DailyBoardSettings.isTurnOffAsScheduled() && !DailyBoardSettings.isUseAsScreenSaver()) {
                            handler.postDelayed(
                                turnOffTask,
                                delayUntil(toMillisOfDay(DailyBoardSettings.getTurnOffAsScheduledTime()))
                            )
                        }
                    }

                    ALARM_DARK_MODE -> {
                        handler.removeCallbacks(darkModeTask)
                        if (DailyBoardSettings.isNightThemeEnabled() && DailyBoardSettings.getNightThemeActivateType().let { it == Constant.DarkMode.Type.AUTO || it == Constant.DarkMode.Type.CUSTOM }) {
                            // Uses darkStartMillis as last set by needDarkMode; only the AUTO and
                            // CUSTOM types update it.
                            handler.postDelayed(darkModeTask, delayUntil(darkStartMillis))
                        }
                    }

                    ALARM_LIGHT_MODE -> {
                        handler.removeCallbacks(lightModeTask)
                        // Same gate as the dark alarm, but it waits until darkEndMillis.
                        if (DailyBoardSettings.isNightThemeEnabled() && DailyBoardSettings.getNightThemeActivateType().let { it == Constant.DarkMode.Type.AUTO || it == Constant.DarkMode.Type.CUSTOM }) {
                            handler.postDelayed(lightModeTask, delayUntil(darkEndMillis))
                        }
                    }
                }
            }
        }
    }

    fun updateDarkMode() {
        // Sends exactly one of the two theme broadcasts on every call, even when the theme has not
        // changed.
        if (needDarkMode()) {
            setDarkMode()
        } else {
            setLightMode()
        }
    }

    fun needDarkMode(): Boolean {
        // The type is read before the enabled check. With the night theme off, the result is false
        // whatever the type.
        val type: Constant.DarkMode.Type = DailyBoardSettings.getNightThemeActivateType()!!
        HomeModeLog.logInfo(TAG, "needDarkMode() : $type")

        var isNeededDarkMode = false

        if (DailyBoardSettings.isNightThemeEnabled()) {
            // ALWAYS means dark without touching the window times.
            if (Constant.DarkMode.Type.ALWAYS == type) {
                isNeededDarkMode = true
            } else if (type == Constant.DarkMode.Type.AUTO || Constant.DarkMode.Type.CUSTOM == type) {
                HomeModeLog.logInfo(TAG, "initDarkModeTime() : $type")

                if (Constant.DarkMode.Type.CUSTOM == type) {
                    darkStartMillis = toMillisOfDay(DailyBoardSettings.getNightThemeCustomStartTime())
                    darkEndMillis = toMillisOfDay(DailyBoardSettings.getNightThemeCustomEndTime())
                } else if (type == Constant.DarkMode.Type.AUTO) {
                    // If the PermissionGroupMgr check or location is unavailable, AUTO falls back:
                    // the stored type is rewritten to CUSTOM and the custom times are used.
                    if (!PermissionGroupMgr.isGranted(appContext, 102) || !DeviceUtils.isLocationEnabled(appContext)) {
                        DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.CUSTOM)
                        darkStartMillis = toMillisOfDay(DailyBoardSettings.getNightThemeCustomStartTime())
                        darkEndMillis = toMillisOfDay(DailyBoardSettings.getNightThemeCustomEndTime())
                    } else {
                        // Sunset and sunrise are read directly from the preference file, with the
                        // fixed evening and morning defaults when a key is missing.
                        darkStartMillis = toMillisOfDay(PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getLong("night_theme_sunset_time", Constant.DarkMode.eveningStartMillis))
                        darkEndMillis = toMillisOfDay(PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").getLong("night_theme_sunrise_time", Constant.DarkMode.morningEndMillis))
                    }
                }

                val nowInMillis = System.currentTimeMillis()
                // A start later than the end means the window crosses midnight. Example: start
                // 22:00 and end 07:00 give dark at 23:00 and at 06:00, and light at 12:00. When
                // start equals end, neither branch matches and the result is light.
                if (darkStartMillis > darkEndMillis) {
                    if (nowInMillis >= darkStartMillis || nowInMillis < darkEndMillis) {
                        isNeededDarkMode = true
                    }
                } else if (darkStartMillis < darkEndMillis && nowInMillis >= darkStartMillis && nowInMillis < darkEndMillis) {
                    isNeededDarkMode = true
                }
            }
        }

        return isNeededDarkMode
    }

    fun setDarkMode() {
        HomeModeLog.logInfo(TAG, "setDarkMode()")
        // Both theme setters send a local broadcast carrying the theme name in the OWN_THEME
        // extra.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("com.samsung.android.homemode.action.THEME_CHANGED").putExtra(
            "com.samsung.android.homemode.extra.OWN_THEME", "dark_theme"))
    }

    fun setLightMode() {
        HomeModeLog.logInfo(TAG, "setLightMode()")
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(
            Intent("com.samsung.android.homemode.action.THEME_CHANGED").putExtra(
                "com.samsung.android.homemode.extra.OWN_THEME",
                "light_theme"
            )
        )
    }

    companion object {
        private const val TAG = "HmAlarmMgr"

        const val ALARM_TURN_OFF: Int = 1
        const val ALARM_DARK_MODE: Int = 2
        const val ALARM_LIGHT_MODE: Int = 3

        @JvmField
        val PREF_KEYS = arrayOf(
            "night_theme_enable", "night_theme_activate_type",
            "night_theme_custom_start_time", "night_theme_sunset_time", "night_theme_custom_end_time",
            "night_theme_sunrise_time", "turn_off_as_scheduled", "turn_off_as_scheduled_time",
            "use_as_screen_saver"
        )

        @JvmStatic
        fun toMillisOfDay(millisOfDay: Long): Long {
            val hourOfDay = (millisOfDay / DateUtils.HOUR_IN_MILLIS).toInt()
            val minuteOfDay = (millisOfDay % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS).toInt()
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minuteOfDay)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time.time
        }

        @JvmStatic
        fun resetDarkModeToDefault() {
            HomeModeLog.logInfo(TAG, "setDarkModeToDefaultValue()")

            DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.CUSTOM)
            PrefRepository.sharedPref.putLong(
                Constant.DarkMode.eveningStartMillis,
                "DailyBoardSettingPrefs",
                "night_theme_custom_start_time"
            )
            PrefRepository.sharedPref.putLong(
                Constant.DarkMode.morningEndMillis,
                "DailyBoardSettingPrefs",
                "night_theme_custom_end_time"
            )
        }
    }
}
