/*
 * Robolectric tests that send light-sensor readings to a running board and check when the night
 * clock page takes over and when it leaves. light() builds one TYPE_LIGHT event carrying a single
 * lux value and sends it to every registered listener. It then idles the looper, so the board's
 * timers see that reading for the given seconds. shownPage() reads which Page the single visible
 * PageLayout holds, and tests compare it with the page the board started on. The tests expect 0
 * lux to bring the clock and 50 lux to remove it, while 2 or 3 lux changes neither state.
 */
package com.samsung.android.homemode.ui.pages

import Boards
import android.hardware.Sensor
import android.hardware.SensorManager
import android.text.format.DateFormat
import android.view.View
import android.view.Window
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.widget.nightclock.ClockNumberLayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

@RunWith(RobolectricTestRunner::class)
class NightClockPageTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var window: Window

    /**
     * single throws unless exactly one PageLayout is shown, so a page change caught halfway also
     * fails here.
     */
    private fun shownPage(): Page = views(window.decorView).filterIsInstance<PageLayout>().single { it.isShown }.page

    /** The board runs on for [seconds], a frame at a time as Start runs it. */
    private fun idle(seconds: Int) = repeat(seconds * 10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    /** The device's light sensor reads [lux], and the board runs on for [seconds]. */
    private fun light(lux: Float, seconds: Int) {
        val sensors = app.getSystemService(SensorManager::class.java)!!
        val event = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT)!!)
            .setValues(floatArrayOf(lux)).setTimestamp(0).build()
        // Every event has timestamp 0; waits are measured by idling the looper, not by event
        // times.
        shadowOf(sensors).sendSensorEventToListeners(event)
        idle(seconds)
    }

    private fun startBoard(): Page {
        // The window is kept so tests can read its brightness attribute as well as its views.
        window = Boards.start(".ui.activity.main.HomeModeActivity")
        idle(1)
        return shownPage()
    }

    @After
    fun tearDown() = Boards.endAll()

    @Test
    fun aDarkRoomBringsTheDimNightClockWithTheCurrentTime() {
        startBoard()
        // Zero lux held for ten seconds, which is 100 looper steps of 100 ms.
        light(0f, 10)
        assertEquals(Page.NightClockPage, shownPage())
        // In the dark, the window brightness is set to the brightness manager's minimum.
        assertEquals(BrightnessMgrHolder.instance.minScreenBrightness, window.attributes.screenBrightness)
        // It shows the minute it was made in, which may have just passed.
        val now = Calendar.getInstance()
        // The pattern follows the system's 12/24-hour setting, so 9:05 pm is expected as "2105" or
        // as "0905".
        val format = if (DateFormat.is24HourFormat(app)) "HHmm" else "hhmm"
        // Both the current and the previous minute are accepted, since the clock may have been
        // drawn just before the minute turned.
        val times = listOf(now, (now.clone() as Calendar).apply { add(Calendar.MINUTE, -1) }).map { DateFormat.format(format, it).toString() }
        // The first ClockNumberLayer's digits are joined with no separator, giving four characters
        // to compare with the formatted times.
        val digits = views(window.decorView).filterIsInstance<ClockNumberLayer>().first().timeDigits.joinToString("")
        assertTrue(digits in times)
    }

    @Test
    fun aLitRoomTakesTheNightClockAwayAgain() {
        val board = startBoard()
        light(0f, 10)
        assertEquals(Page.NightClockPage, shownPage())
        // 50 lux for three seconds brings back the page the board started on.
        light(50f, 3)
        assertEquals(board, shownPage())
    }

    @Test
    fun readingsBetweenTheTwoThresholdsChangeNothing() {
        val board = startBoard()
        // Not dark enough to bring the night clock, and then not bright enough to take it away.
        light(2f, 10)
        assertEquals(board, shownPage())
        light(0f, 10)
        // Once the clock is up, 3 lux leaves it in place.
        light(3f, 5)
        assertEquals(Page.NightClockPage, shownPage())
    }

    @Test
    fun withTheBoardsAutoBrightnessOffADarkRoomLeavesTheBoard() {
        // The pref is written before the board starts, so the board begins with its auto
        // brightness off and ignores the dark reading.
        PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "homemode_auto_brightness", false)
        val board = startBoard()
        light(0f, 10)
        assertEquals(board, shownPage())
    }
}
