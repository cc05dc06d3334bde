/*
 * Sends the app's start and end broadcasts, then checks started activities, the board's finishing
 * state, the entry notification, the dream component and stored update state. setUp prepares the
 * device state, grants notification posting, hides the entry point, clears the apps-icon flag and
 * marks OOBE done. tearDown ends every board, sets the model back to charger only and turns the
 * screen back on. The board is opened through Boards, and a start that is handed on is followed
 * through Launcher.
 */
package com.samsung.android.homemode.external.receiver

import Boards
import DeviceState
import Launcher
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PowerManager
import android.provider.Settings
import app.settings.Screens
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.feature.SemFloatingFeature
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.activity.main.HomeModeActivity
import com.samsung.android.homemode.ui.dream.HomeModeDreamService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartAndEndReceiversTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The main thread runs on for [seconds] (a shown board's frames let its other work through). */
    private fun idle(seconds: Int = 0) = repeat(seconds * 10 + 3) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun send(intent: Intent) {
        // setPackage keeps the broadcast to this app's own receivers.
        app.sendBroadcast(intent.setPackage(app.packageName))
        idle()
    }

    private fun start(from: String) = send(Intent("com.samsung.android.homemode.action.HOMEMODE_START.$from"))

    private fun board(): Activity = Boards.start(".ui.activity.main.HomeModeActivity").context as Activity

    /** What the start handed on to, started as Android would. */
    private fun started(): Activity? = Launcher.follow(null)?.let { Boards.track(it).context as Activity }

    /** The pogo dock's own broadcast, whose action the tree does not name; its extra says it all. */
    private fun dock(plugged: Int) = DockEventReceiver().onReceive(app, Intent("pogo").putExtra("pogo_plugged", plugged))

    /** This model has a pogo dock as well as a charger. */
    private fun pogoModel(pogo: Boolean) {
        // The model's feature string is written straight into the floating-feature map: "TA,POGO"
        // for a pogo model and "TA" otherwise. Clearing the FeatureFlags cache makes the next read
        // see the change.
        ReflectionHelpers.getField<MutableMap<String, String>>(SemFloatingFeature.getInstance(), "features")["SEC_FLOATING_FEATURE_COMMON_CONFIG_DAILYBOARD"] =
            if (pogo) "TA,POGO" else "TA"
        FeatureFlags.featureCache.clear()
    }

    /**
     * Only an explicit ENABLED state counts; the default state reads as not enabled.
     */
    private fun dreamEnabled() = app.packageManager.getComponentEnabledSetting(ComponentName(app, HomeModeDreamService::class.java)) ==
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED

    @Before
    fun setUp() {
        DeviceState.setUp(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        EntryPointMgr.hideEntryPoint(app)
        HmActivityMgr.fromAppsIcon = false
        DailyBoardSettings.setOobeStateDone(true)
    }

    @After
    fun tearDown() {
        Boards.endAll()
        // The feature map lives in a singleton that outlives the test, so the charger-only model
        // is put back here.
        pogoModel(false)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(true)
    }

    @Test
    fun everyStartActionOpensTheBoard() {
        // nextStartedActivity pops one intent on each pass, so each action is checked against its
        // own start.
        for (from in listOf("FROM_NAVIGATION", "FROM_NOTIFICATION", "FROM_AUTO_START", "FROM_POGO_DOCK", "FROM_APPS_ICON")) {
            start(from)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(HomeModeActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            // The START_FROM extra carries the whole start action, not just its last part.
            assertEquals("com.samsung.android.homemode.action.HOMEMODE_START.$from", intent.getStringExtra("com.samsung.android.homemode.extra.START_FROM"))
        }
    }

    @Test
    fun aNavigationStartIsRefusedUnderAccessControl() {
        // The system setting access_control_enabled is set to 1 before the navigation start.
        Settings.System.putInt(app.contentResolver, "access_control_enabled", 1)
        start("FROM_NAVIGATION")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun connectingAChargerShowsTheEntryNotification() {
        DeviceState.charger(app, true)
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        // A charger alone gives one notification and starts nothing.
        assertEquals(1, notifications.size)
        assertNull(started())
    }

    @Test
    fun withAutoStartAChargerStartsTheBoardWhileTheScreenIsOff() {
        DailyBoardSettings.setAutoStartWhenCharging(true)
        // With auto-start on and the screen not interactive, connecting the charger must start the
        // board itself and post no notification.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        DeviceState.charger(app, true)
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        assertTrue(started() is HomeModeActivity)
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun disconnectingTheChargerEndsTheBoard() {
        val board = board()
        DeviceState.charger(app, false)
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertTrue(board.isFinishing)
    }

    @Test
    fun aBoardStartedFromTheAppsIconOutlastsTheCharger() {
        val board = board()
        // The flag is set after the board is open, so the same board outlasts the disconnect.
        HmActivityMgr.fromAppsIcon = true
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertFalse(board.isFinishing)
    }

    @Test
    fun attachingThePogoDockWhileChargingStartsTheBoard() {
        pogoModel(true)
        DeviceState.charger(app, true)
        // The dock receiver is called directly rather than through a broadcast; a value of 1 means
        // plugged in.
        dock(1)
        assertTrue(started() is HomeModeActivity)
    }

    @Test
    fun withoutPogoAutoStartTheDockShowsTheNotificationInstead() {
        pogoModel(true)
        // The pogo auto-start preference is turned off, so docking falls back to the notification.
        PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "auto-start-after-connect-pogo", false)
        DeviceState.charger(app, true)
        dock(1)
        assertNull(started())
        assertEquals(1, notifications.size)
    }

    @Test
    fun detachingThePogoDockEndsTheBoard() {
        pogoModel(true)
        val board = board()
        dock(0)
        // dock() does not idle the looper, so the finish is given time to run here.
        idle()
        assertTrue(board.isFinishing)
    }

    @Test
    fun theMainSwitchFromGlobalSettingsEndsTheBoardAndBringsItBack() {
        DeviceState.charger(app, true)
        val board = board()
        // The stored master setting is changed before the broadcast, both on the way off and on
        // the way back on.
        DailyBoardSettings.setHomeModeMaster(false)
        send(Intent("com.samsung.android.homemode.MASTER_SWITCH_ON").putExtra("switch_status", 0))
        assertTrue(board.isFinishing)
        assertFalse(dreamEnabled())
        DailyBoardSettings.setHomeModeMaster(true)
        send(Intent("com.samsung.android.homemode.MASTER_SWITCH_ON").putExtra("switch_status", 1))
        assertTrue(dreamEnabled())
        // Switching back on while charging brings back exactly one entry notification.
        assertEquals(1, notifications.size)
    }

    @Test
    fun aLocaleChangeRewritesTheNotificationUntilItIsCancelled() {
        DeviceState.charger(app, true)
        EntryPointMgr.showEntryPoint(app)
        val shown = notifications.single()
        send(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
        // assertNotSame shows that the locale change posted a new notification object in place of
        // the old one.
        assertNotSame(shown, notifications.single())
        // Once the notification is cancelled, a later locale change must not bring it back.
        NotificationReceiver().onReceive(app, Intent("notification_cancelled"))
        assertTrue(notifications.isEmpty())
        send(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun closingTheNotificationEndsTheBoard() {
        DeviceState.charger(app, true)
        EntryPointMgr.showEntryPoint(app)
        val board = board()
        send(Intent(NotificationCloseReceiver.ACTION_NOTIFICATION_CLOSE))
        idle()
        assertTrue(notifications.isEmpty())
        assertTrue(board.isFinishing)
    }

    @Test
    fun anInstalledUpdateClearsTheUpdateStateAndTheStoreIsAskedAtMostOnceADay() {
        val prefs = PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
        // commit writes at once, so the receiver reads the value 2.
        prefs.edit().putInt("backup_update_check_result", 2).commit()
        send(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // A replaced package resets the stored update check result to -1.
        assertEquals(-1, prefs.getInt("backup_update_check_result", 0))
        send(Intent("com.sec.android.app.samsungapps.UPDATE_EXISTS"))
        // The check time is written off the main thread, so this waits on real time for it to
        // appear.
        Screens.idleUntil { prefs.getLong("key_recent_app_update_check_time", 0) > 0 }
        assertTrue(prefs.getLong("key_recent_app_update_check_time", 0) > 0)
        // A nonzero check time of 1 is stored. The second broadcast must leave it unchanged,
        // meaning no new check time is written.
        prefs.edit().putLong("key_recent_app_update_check_time", 1).commit()
        send(Intent("com.sec.android.app.samsungapps.UPDATE_EXISTS"))
        assertEquals(1, prefs.getLong("key_recent_app_update_check_time", 0))
    }
}
