/*
 * Drives the dark-mode settings screen and judges each night mode (always, custom times, and auto
 * with its location prompt) by the running board's background brightness. The helpers open the
 * screen, read the luminance of the decor view's ColorDrawable, round a clock time to the minute
 * and fill the custom-time dialog. Time is moved with Screens.minutesPass or the main looper.
 * After each step the main looper is idled again, so the alarms that re-arm from a background
 * thread can post back and apply.
 */
package app.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.provider.Settings
import androidx.preference.PreferenceFragmentCompat
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TimePicker
import app.resources.ViewIds
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DarkModePreferenceFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun end() = Screens.closeAll()

    private fun openDarkMode() = Screens.open(Intent("com.samsung.android.homemode.settings.DARK_MODE"))

    /**
     * The cast fails if the board draws any background other than a plain colour. Luminance runs
     * from 0 for black to 1 for white, so a smaller value means darker.
     */
    private fun brightness(board: Activity) =
        Color.luminance((board.window.decorView.background as ColorDrawable).color)

    /** The clock time [minutes] on, to the minute. */
    private fun later(minutes: Int) = Calendar.getInstance().apply {
        // Seconds and milliseconds are zeroed because the pickers hold only the hour and minute.
        // For example, at 10:15:42, later(3) is 10:18:00.
        add(Calendar.MINUTE, minutes)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** Sets the custom night from [start] to [end] in its time picker. */
    private fun setCustomTime(screen: PreferenceFragmentCompat, start: Calendar, end: Calendar) {
        Screens.tap(screen, "dark_mode_scheduled_custom_set_time")
        val picker = ShadowAlertDialog.getLatestDialog() as AlertDialog
        for ((id, time) in listOf(ViewIds.start_time_picker to start, ViewIds.end_time_picker to end)) {
            picker.findViewById<TimePicker>(id)!!.apply {
                hour = time.get(Calendar.HOUR_OF_DAY)
                minute = time.get(Calendar.MINUTE)
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With zero minutes the clock does not move; only posted work and the background re-arm
        // run.
        Screens.minutesPass(0)
    }

    @Test
    fun alwaysMakesTheRunningBoardDarkAndTheMainSwitchMakesItLightAgain() {
        val board = Screens.open(Intent("com.samsung.android.homemode.main"))
        val screen = Screens.preferences(openDarkMode())

        Screens.tap(screen, "dark_mode_always")
        assertEquals(Constant.DarkMode.Type.ALWAYS, DailyBoardSettings.getNightThemeActivateType())
        // The reading taken under ALWAYS is the dark baseline that the main switch must rise
        // above.
        val dark = brightness(board)

        Screens.tapMainSwitch(screen, "dark_mode_enable_main")
        assertFalse(DailyBoardSettings.isNightThemeEnabled())
        assertTrue(brightness(board) > dark)
    }

    @Test
    fun alwaysKeepsTheRunningBoardDarkWhenTheEndOfTheCustomNightPasses() {
        val board = Screens.open(Intent("com.samsung.android.homemode.main"))
        val screen = Screens.preferences(openDarkMode())
        // The night is set to end two minutes from now. Its start, 30 minutes on, is never reached
        // in this test.
        setCustomTime(screen, later(30), later(2))
        Screens.tap(screen, "dark_mode_always")
        val dark = brightness(board)

        // The custom night ends within two minutes: three minutes pass, and ten seconds at least
        // for the alarms, which re-arm from a background thread.
        val deadline = System.currentTimeMillis() + 10_000
        var minutes = 0
        // The loop stops as soon as the board changes. Otherwise it takes at least three
        // one-minute steps, and keeps stepping until ten real seconds have gone. The short-circuit
        // keeps minutes counting only while it is below 3.
        while (brightness(board) == dark && (minutes++ < 3 || System.currentTimeMillis() < deadline)) Screens.minutesPass(1)
        // A delta of 0 requires exactly the same colour, not just a similar one.
        assertEquals(dark, brightness(board), 0f)
        assertEquals(Constant.DarkMode.Type.ALWAYS, DailyBoardSettings.getNightThemeActivateType())
    }

    @Test
    fun autoAsksForTheLocationAndIsKeptOnlyWhenTheLocationSettingsComeBackOk() {
        // Location is granted but both providers are off, so choosing auto must go through the
        // dialog to the system location settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = openDarkMode()
        val screen = Screens.preferences(activity)
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)

        fun toLocationSettingsAndBack(result: Int) {
            Screens.tap(screen, "dark_mode_scheduled_auto")
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.idle()
            Screens.idle()
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.action)
            // The network provider is turned on before the result is delivered, so on RESULT_OK
            // the screen finds location available.
            if (result == Activity.RESULT_OK) locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            shadowOf(activity).receiveResult(request, result, null)
            Screens.idle()
        }

        toLocationSettingsAndBack(Activity.RESULT_CANCELED)
        // A cancelled trip to the location settings falls back to CUSTOM, and the radio buttons
        // follow that choice.
        assertEquals(Constant.DarkMode.Type.CUSTOM, DailyBoardSettings.getNightThemeActivateType())
        assertTrue(screen.findPreference<RadioButtonPreference>("dark_mode_scheduled_custom")!!.isChecked)
        assertFalse(screen.findPreference<RadioButtonPreference>("dark_mode_scheduled_auto")!!.isChecked)

        toLocationSettingsAndBack(Activity.RESULT_OK)
        assertEquals(Constant.DarkMode.Type.AUTO, DailyBoardSettings.getNightThemeActivateType())
        assertTrue(screen.findPreference<RadioButtonPreference>("dark_mode_scheduled_auto")!!.isChecked)
    }

    @Test
    fun aCustomTimeTurnsTheRunningBoardDarkAtItsStartAndLightAtItsEnd() {
        val board = Screens.open(Intent("com.samsung.android.homemode.main"))
        val screen = Screens.preferences(openDarkMode())
        val now = Calendar.getInstance()
        val start = later(3)
        val end = later(4)
        // The alarms count from the wall clock, which stands nearly still here while the looper's
        // clock moves: a fired alarm re-arms for the same time, a minute or more on. The looper is
        // moved to shortly after each time, and no further.
        fun pass(millis: Long) {
            ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
            Screens.minutesPass(0)
        }

        setCustomTime(screen, start, end)
        // The start is stored as milliseconds since midnight. For example, 21:05 is 21 × 3,600,000
        // + 5 × 60,000 = 75,900,000.
        assertEquals(
            TimeUnit.HOURS.toMillis(start.get(Calendar.HOUR_OF_DAY).toLong()) + TimeUnit.MINUTES.toMillis(start.get(Calendar.MINUTE).toLong()),
            DailyBoardSettings.getNightThemeCustomStartTime()
        )
        val light = brightness(board)

        // This lands 20 seconds past the start: the start minus now, plus 20,000 ms.
        pass(start.timeInMillis - now.timeInMillis + 20_000)
        assertTrue(brightness(board) < light)
        // Moving on by the one minute between start and end lands 20 seconds past the end.
        pass(end.timeInMillis - start.timeInMillis)
        assertTrue(brightness(board) == light)
    }
}
