/*
 * Runs one of three scheduled jobs for HmAlarmMgr, chosen by taskId: turning home mode off, or
 * switching the theme to dark or to light. HmAlarmMgr creates one instance per job and posts it
 * with postDelayed on its main-looper handler. The theme jobs re-arm themselves through
 * handleAlarmOnBackground. The turn-off job does not, so it is armed again only by HmAlarmMgr's
 * start, clock or preference handling.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

class AlarmTaskRunnable(
    @JvmField val owner: HmAlarmMgr,
    @JvmField val taskId: Int
) : Runnable {

    override fun run() {
        // These TASK_ ids (0, 1, 2) differ from HmAlarmMgr's ALARM_ ids (1, 2, 3), so only TASK_
        // values belong here. Any id other than 0 or 1 takes the light branch.
        when (taskId) {
            TASK_TURN_OFF -> {
                HomeModeLog.logInfo(TAG, "turnOffBySchedule")
                // Drops any other pending post of this same runnable before the two finish
                // broadcasts go out.
                owner.handler.removeCallbacks(owner.turnOffTask)
                val appContext = owner.appContext
                LocalBroadcastManager.getInstance(appContext)
                    .sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"))
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                    Intent("com.samsung.android.homemode.settings.TURN_OFF")
                )
            }

            TASK_DARK_MODE -> {
                owner.handler.removeCallbacks(owner.darkModeTask)
                // When the night theme is off at fire time, nothing is sent and the dark alarm is
                // not re-armed.
                if (DailyBoardSettings.isNightThemeEnabled()) {
                    owner.setDarkMode()
                    owner.handleAlarmOnBackground(HmAlarmMgr.ALARM_DARK_MODE)
                }
            }

            else -> {
                owner.handler.removeCallbacks(owner.lightModeTask)
                owner.setLightMode()
                owner.handleAlarmOnBackground(HmAlarmMgr.ALARM_LIGHT_MODE)
            }
        }
    }

    companion object {
        private const val TAG = "HmAlarmMgr"

        const val TASK_TURN_OFF: Int = 0
        const val TASK_DARK_MODE: Int = 1
        const val TASK_LIGHT_MODE: Int = 2
    }
}
