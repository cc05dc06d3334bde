/*
 * Runs the main settings screen against the running board and system state. Turning the memo off
 * removes the memo page, and the master switch disables home mode and the dream service component.
 * Rows open their own screens, while the switch inside a row only toggles. Choosing the screen
 * saver writes the system's screensaver component list, and a scheduled turn-off finishes the
 * board. Screens are opened through Screens and all closed after each test.
 */
package app.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.TimePicker
import java.util.Calendar
import org.robolectric.shadows.ShadowAlertDialog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.homemode.ui.activity.setting.AboutHomeModeActivity
import com.samsung.android.homemode.ui.activity.setting.SettingsDarkModeActivity
import com.samsung.android.homemode.ui.dream.HomeModeDreamService
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.pages.MemoPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.settings.Screens.views

@RunWith(RobolectricTestRunner::class)
class HomeModeSettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun end() = Screens.closeAll()

    private fun openSettings() = Screens.preferences(Screens.open(Intent("com.samsung.android.homemode.settings")))

    @Test
    fun switchingMemoOffInSettingsTakesTheMemoPageOffTheRunningBoard() {
        // The board is made to open on the memo page, so there is a memo page for the switch to
        // take away.
        PrefRepository.sharedPref.putString("DailyBoardPrefs", "last_page_index", Page.MemoPage.type)
        val board = Screens.open(Intent("com.samsung.android.homemode.main"))
        assertTrue(views(board.window.decorView).any { it is MemoPage })

        Screens.tap(openSettings(), "memo_enable")

        assertFalse(DailyBoardSettings.isMemoEnabled())
        assertFalse(views(board.window.decorView).any { it is MemoPage })
    }

    @Test
    fun theMainSwitchTurnsHomeModeAndItsScreenSaverOff() {
        val screen = openSettings()
        // The switch is found by its class among the row's views; single() fails on none or on
        // more than one.
        views(Screens.row(screen, "home_mode_master")).filterIsInstance<androidx.appcompat.widget.SwitchCompat>().single().performClick()
        Screens.idle()

        assertFalse(DailyBoardSettings.isHomeModeEnabled())
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, HomeModeDreamService::class.java))
        )
    }

    @Test
    fun rowsOpenTheirScreensAndASwitchInARowOnlyToggles() {
        val screen = openSettings()
        Screens.tap(screen, "dark_mode_enable")
        // preferences() also requires the started activity to hold exactly one
        // PreferenceFragmentCompat.
        assertTrue(Screens.preferences(Screens.openStarted()).activity is SettingsDarkModeActivity)

        Screens.tap(screen, "about_daily_board")
        assertTrue(Screens.openStarted() is AboutHomeModeActivity)

        Screens.tapSwitch(screen, "slide_show_enable")
        assertFalse(DailyBoardSettings.isSlideShowEnabled())
        // started() pops the next started intent. The earlier openStarted calls consumed theirs,
        // so null here means the switch started nothing.
        assertEquals(null, Screens.started())
    }

    @Test
    fun choosingTheScreenSaverMakesTheBoardTheSystemScreenSaverAndDropsAppOnlyOptions() {
        DailyBoardSettings.setOobeStateDone(true)
        val screen = openSettings()

        Screens.tap(screen, "use_as_screen_saver")

        assertTrue(DailyBoardSettings.isUseAsScreenSaver())
        // screensaver_components is the secure setting that lists the system's dream components;
        // the board's service class name must appear in it.
        assertTrue(Settings.Secure.getString(app.contentResolver, "screensaver_components").contains(HomeModeDreamService::class.java.name))
        // The safe call gives null both when the preference has left its group and when it is not
        // found at all.
        assertEquals(null, screen.findPreference<androidx.preference.Preference>("add_daily_board_to_apps_screen")?.parent)
        assertFalse(screen.findPreference<androidx.preference.Preference>("smart_things_enable")!!.isEnabled)
    }

    @Test
    fun aScheduledTurnOffFinishesTheRunningBoardAtItsTime() {
        val board = Screens.open(Intent("com.samsung.android.homemode.main"))
        val screen = openSettings()
        // Seconds are kept here, but the picker takes only the hour and minute, so the turn-off
        // falls between one and two minutes from now.
        val time = Calendar.getInstance().apply { add(Calendar.MINUTE, 2) }

        Screens.tap(screen, "turn_off_as_scheduled")
        Screens.tap(screen, "turn_off_as_scheduled_time")
        val picker = ShadowAlertDialog.getLatestDialog() as AlertDialog
        Screens.views(picker.window!!.decorView).filterIsInstance<TimePicker>().single().apply {
            hour = time.get(Calendar.HOUR_OF_DAY)
            minute = time.get(Calendar.MINUTE)
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Screens.minutesPass(0)
        assertTrue(DailyBoardSettings.isTurnOffAsScheduled())
        // Saving the schedule alone must not end the board.
        assertFalse(board.isFinishing)

        // Two minutes always reaches the truncated turn-off time set above.
        Screens.minutesPass(2)
        assertTrue(board.isFinishing)
    }
}
