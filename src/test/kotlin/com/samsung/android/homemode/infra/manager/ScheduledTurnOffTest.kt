/*
 * Checks two ways in which a running screen is closed without the user: the scheduled turn-off
 * alarm and the finish broadcast. The first test stores a turn-off time, starts the board, waits
 * in real time until the board's alarm task is posted, then runs the looper clock past that time.
 * The second test sends the finish broadcast through the local broadcast manager to an open
 * first-run screen. tearDown ends every board that a test started.
 */
package com.samsung.android.homemode.infra.manager

import Boards
import android.app.Activity
import android.content.Intent
import android.text.format.DateUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScheduledTurnOffTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The main thread runs on for [seconds] (a shown board's frames let its other work through). */
    private fun idle(seconds: Int = 0) = repeat(seconds * 10 + 3) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    @After
    fun tearDown() = Boards.endAll()

    @Test
    fun theScheduledTurnOffEndsTheBoardAtItsTime() {
        // The turn-off time is two minutes from now, stored as the time of day.
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 2) }
        // The stored value is milliseconds since midnight: 14:07 gives 14 × 3,600,000 + 7 × 60,000
        // = 50,820,000.
        PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").edit().putBoolean("turn_off_as_scheduled", true)
            .putLong("turn_off_as_scheduled_time", at.get(Calendar.HOUR_OF_DAY) * DateUtils.HOUR_IN_MILLIS + at.get(Calendar.MINUTE) * DateUtils.MINUTE_IN_MILLIS)
            .commit()
        val board = Boards.start(".ui.activity.main.HomeModeActivity").context as HomeModeActivity
        val alarms = board.presenter!!.alarmMgr
        // The alarm is armed off the main thread.
        val armedBy = System.currentTimeMillis() + 5000
        // Polls the real clock every 10 ms for up to 5 s until the turn-off task is posted on the
        // alarm handler; if the looper ran before the task was posted, it would have nothing to
        // fire.
        while (!alarms.handler.hasCallbacks(alarms.turnOffTask) && System.currentTimeMillis() < armedBy) Thread.sleep(10)
        // 55.3 s of looper time is short of the earliest possible turn-off at 60 s, so the board
        // must still be open.
        idle(55)
        assertFalse(board.isFinishing)
        // This brings the total to 175.6 s, past the latest possible turn-off at 120 s.
        idle(120)
        assertTrue(board.isFinishing)
    }

    @Test
    fun theFinishBroadcastClosesTheFirstRunScreens() {
        // Clearing the first-run flag lets the welcome screen open instead of the board.
        DailyBoardSettings.setOobeStateDone(false)
        val welcome = Boards.start(".ui.activity.oobe.OOBESettingsActivity").context as Activity
        // The quit-where extra names the charger as the reason for quitting, and the welcome
        // screen is expected to close for that reason as well.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH")
                .putExtra("com.samsung.android.homemode.extra.QUIT_WHERE", "com.samsung.android.homemode.extra.QUIT_CHARGER")
        )
        idle()
        assertTrue(welcome.isFinishing)
    }
}
