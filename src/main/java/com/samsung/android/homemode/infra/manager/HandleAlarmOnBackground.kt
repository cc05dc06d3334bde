/*
 * Schedules or cancels three delayed tasks on the manager's handler (scheduled turn-off, dark-mode
 * start and dark-mode end), one per integer code in a batch. Each case reads its settings, moves a
 * stored time of day forward in whole days until it lies after the current clock, and posts the
 * matching task after the remaining milliseconds. It replaces any pending copy of that task first,
 * so each task has at most one pending post. Codes other than 1, 2 and 3 are logged and otherwise
 * ignored.
 */
package com.samsung.android.homemode.infra.manager

import android.app.AlarmManager
import com.samsung.android.homemode.infra.common.Constant
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

/**
 * Codes are handled in array order, so a repeated code simply reschedules its task from the latest
 * settings.
 */
internal fun HomeModeAlarmManager.runAlarmsOnBackground(batch: IntArray) {
    for (alarm in batch) {
        HomeModeLog.logInfo("HmAlarmMgr", "handleAlarms() : $alarm")
        when (alarm) {
            // scheduled turn-off
            1 -> {
                val isTurnOffScheduledDark = DailyBoardSettings.isTurnOffAsScheduled()
                // The turn-off timer is kept only when scheduled turn-off is enabled and
                // screen-saver use is off; otherwise the else branch cancels it.
                if (isTurnOffScheduledDark && !DailyBoardSettings.isUseAsScreenSaver()) {
                    val timeMillis: Long = HomeModeAlarmManager.toMillisOfDay(
                        DailyBoardSettings.getTurnOffAsScheduledTime()
                    )
                    var delay = timeMillis
                    var currentTimeMillis = System.currentTimeMillis()
                    // Adds whole days until the target is strictly later than now; for example a
                    // target 1,000 ms in the past becomes 86,399,000 ms away after one
                    // INTERVAL_DAY step.
                    while (currentTimeMillis >= delay) {
                        delay += AlarmManager.INTERVAL_DAY
                    }
                    delay -= currentTimeMillis
                    HomeModeLog.logInfo("HmAlarmMgr", "setTurnOffAlarm : $delay")
                    // Removing the pending task before posting keeps a second post from stacking
                    // on top of an earlier one.
                    handler.removeCallbacks(turnOffTask)
                    if (delay <= 0L) HomeModeAlarmManager.resetDarkModeToDefault() else handler.postDelayed(
                        turnOffTask,
                        delay
                    )
                } else {
                    handler.removeCallbacks(turnOffTask)
                }
            }

            // dark mode start
            2 -> {
                val type = DailyBoardSettings.getNightThemeActivateType()
                val isDarkMode = DailyBoardSettings.isNightThemeEnabled()
                // Start is scheduled only for a non-ALWAYS night theme that is enabled, with -1 in
                // darkStartMillis treated as no time set.
                if (isDarkMode && type != Constant.DarkMode.Type.ALWAYS && darkStartMillis != -1L) {
                    var delay = darkStartMillis
                    var currentTimeMillis = System.currentTimeMillis()
                    while (currentTimeMillis >= delay) {
                        delay += AlarmManager.INTERVAL_DAY
                    }
                    delay -= currentTimeMillis
                    HomeModeLog.logInfo("HmAlarmMgr", "setDarkModeStartAlarm : $delay")
                    handler.removeCallbacks(darkModeTask)
                    if (delay <= 0L) HomeModeAlarmManager.resetDarkModeToDefault() else handler.postDelayed(
                        darkModeTask,
                        delay
                    )
                } else {
                    // Any condition failing cancels a start task that is still pending.
                    handler.removeCallbacks(darkModeTask)
                }
            }

            // dark mode end
            3 -> {
                val type = DailyBoardSettings.getNightThemeActivateType()
                val isDarkMode = DailyBoardSettings.isNightThemeEnabled()
                if (isDarkMode && type != Constant.DarkMode.Type.ALWAYS && darkStartMillis != -1L) {
                    // Same day-rolling as the start case, but applied to darkEndMillis and posting
                    // lightModeTask.
                    var delay = darkEndMillis
                    var currentTimeMillis = System.currentTimeMillis()
                    while (currentTimeMillis >= delay) {
                        delay += AlarmManager.INTERVAL_DAY
                    }
                    delay -= currentTimeMillis
                    HomeModeLog.logInfo("HmAlarmMgr", "setDarkModeEndAlarm : $delay")
                    handler.removeCallbacks(lightModeTask)
                    if (delay <= 0L) HomeModeAlarmManager.resetDarkModeToDefault() else handler.postDelayed(
                        lightModeTask,
                        delay
                    )
                } else {
                    handler.removeCallbacks(lightModeTask)
                }
            }
        }
    }
}
