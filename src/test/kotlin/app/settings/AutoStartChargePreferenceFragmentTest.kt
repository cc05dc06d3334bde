/*
 * Exercises the auto-start settings screen. With its main switch on, a simulated charger plug
 * starts the board; with the dock angle also set, the plug starts the sensor service instead. A
 * third test builds the dock-angle range control by hand to see how it reacts when the saved angle
 * is cleared. Every test begins on a device past setup with the screen off, and closes its screens
 * and clears the cached feature flags at the end.
 */
package app.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.PowerManager
import android.provider.Settings
import androidx.preference.PreferenceManager
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.homemode.external.service.HomeModeSensorService
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.activity.setting.DockAngleActivity
import com.samsung.android.homemode.ui.fragment.preference.DockAngleRangeControlPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoStartChargePreferenceFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // A tablet past its setup, with the screen off, that the user has been through the
        // first-run screens on.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.USER_SETUP_COMPLETE, 1)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        DailyBoardSettings.setOobeStateDone(true)
        // Cleared before and after each test, so feature values read in one test, such as the
        // sensors turned on in the second test, are not reused by another.
        FeatureFlags.featureCache.clear()
    }

    @After
    fun end() {
        Screens.closeAll()
        FeatureFlags.featureCache.clear()
    }

    /** The charger is plugged in: the system's power-connected broadcast, then the battery's state. */
    private fun plugCharger() {
        // The battery is charging from an AC plug.
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
        // The battery state is sticky before the power broadcast, so a receiver registered while
        // handling that broadcast can read it. It is sent again after the idle, so receivers
        // registered in the meantime also get it as a new broadcast.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(battery)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        Screens.idle()
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(battery)
        Screens.idle()
    }

    /**
     * Reads Screens.started() until it gives null or an intent with the board's action; the result
     * is true only in the second case.
     */
    private fun boardStarted(): Boolean =
        generateSequence { Screens.started() }.any { it.action == "com.samsung.android.homemode.main" }

    private fun openAutoStart() =
        Screens.preferences(Screens.open(Intent("com.samsung.android.homemode.settings.AUTO_START_WHEN_CHARGE")))

    @Test
    fun switchedOnTheBoardStartsWhenTheChargerIsPluggedIn() {
        val screen = openAutoStart()
        plugCharger()
        // With the switch still off, the plug must not start the board.
        assertFalse(boardStarted())

        Screens.tapMainSwitch(screen, "when_auto_start_with_charger")
        assertTrue(DailyBoardSettings.isAutoStartWhenCharging())
        plugCharger()
        assertTrue(boardStarted())
    }

    @Test
    fun withTheDockAngleSetTheChargerStartsTheAngleWatchInsteadOfTheBoard() {
        // Both sensor features are reported as present before the screen opens. The dock-angle row
        // is then checked to be visible once the main switch is on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true)
        val screen = openAutoStart()
        Screens.tapMainSwitch(screen, "when_auto_start_with_charger")
        assertTrue(screen.findPreference<androidx.preference.Preference>("auto_start_dock_angle")!!.isVisible)

        Screens.tap(screen, "auto_start_dock_angle")
        val dockAngle = Screens.openStarted()
        assertTrue(dockAngle is DockAngleActivity)
        val angle = Screens.preferences(dockAngle)
        Screens.tapMainSwitch(angle, "dock_angle_enable")
        assertTrue(DailyBoardSettings.isAutoStartDockAngle())
        assertTrue(angle.findPreference<androidx.preference.Preference>("dock_angle_view")!!.isEnabled)

        // With the angle watch switched on, the plug leaves the board unstarted, and the next
        // started service is HomeModeSensorService.
        plugCharger()
        assertFalse(boardStarted())
        assertEquals(
            ComponentName(app, HomeModeSensorService::class.java),
            shadowOf(app).nextStartedService?.component
        )
    }

    @Test
    fun clearingTheSavedAngleBeforeTheRangeBarIsShownDisablesTheRangeAtTheBarsMinimum() {
        // Built by hand: on the dock-angle screen the range row is shown before the user can clear
        // the saved angle. Here the range control is in a shown screen (attached) but has no row yet.
        PrefRepository.sharedPref.putInt(3000, "DailyBoardSettingPrefs", "auto_start_dock_angle_range")
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "auto_start_save_dock_angle", true)
        val range = DockAngleRangeControlPreference(app, null)
        // onAttached is called on the screen before the control is added, so the control becomes
        // attached when it is added, though no view row is ever bound for it.
        PreferenceManager(app).createPreferenceScreen(app).apply { onAttached() }.addPreference(range)

        // Clearing the save flag after the control is attached is the change under test. The idle
        // lets any work it posts run before the checks.
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "auto_start_save_dock_angle", false)
        Screens.idle()
        // The saved range was 3000, so 1000 here shows the progress was reset to the bar's minimum
        // rather than kept.
        assertEquals(1000, range.selectedProgress)
        assertFalse(range.isEnabled)
    }
}
