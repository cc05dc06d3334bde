/*
 * Drives the board's background services under Robolectric and checks what each does to shared app
 * state. The quick-settings tile switches the main setting off and on, which closes a running
 * board, toggles the screen saver component and posts a notification. The sensor service decides
 * from fake sensor readings whether the device is still and tilted into the stored dock angle
 * range, then broadcasts an auto start and stops itself. The settings observer job re-arms a
 * content trigger on the screen saver setting. Each test begins from the device state and finished
 * first run that setUp sets, and tearDown ends any board that a test started.
 */
package com.samsung.android.homemode.external.service

import Boards
import DeviceState
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.provider.Settings
import android.service.quicksettings.Tile
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.ui.dream.HomeModeDreamService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BoardServicesTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The main thread runs on for [seconds] (a shown board's frames let its other work through). */
    private fun idle(seconds: Int = 0) = repeat(seconds * 10 + 3) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    /**
     * Read anew on each access, so it holds every notification posted so far in the test.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val sensors get() = app.getSystemService(SensorManager::class.java)!!

    /**
     * True only for the explicit enabled state, so a component left in its default state counts as
     * not enabled.
     */
    private fun dreamEnabled() = app.packageManager.getComponentEnabledSetting(ComponentName(app, HomeModeDreamService::class.java)) ==
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED

    /**
     * Counts every auto-start broadcast sent since the test began, whether or not any receiver
     * took it.
     */
    private fun autoStarts() = shadowOf(app).broadcastIntents.count { it.action == "com.samsung.android.homemode.action.HOMEMODE_START.FROM_AUTO_START" }

    /** The tablet's motion sensors, as Robolectric's sensor manager holds them for the device. */
    private fun motionSensors() {
        // A sensor is added only when the manager has no default of that type, so calling this
        // twice adds no duplicates; sense() needs it first because it dereferences the default
        // sensor with !!.
        for (type in listOf(Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            if (sensors.getDefaultSensor(type) == null) shadowOf(sensors).addSensor(ShadowSensor.newInstance(type))
        }
    }

    /** The sensor of [type] reads [values]. */
    private fun sense(type: Int, vararg values: Float) {
        // The timestamp is fixed at 0, so only the readings differ between events; the event goes
        // to every listener registered on the shadow manager for that sensor.
        val event = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type)!!).setValues(values).setTimestamp(0).build()
        shadowOf(sensors).sendSensorEventToListeners(event)
    }

    @Before
    fun setUp() {
        // Set up before the permission and settings steps so that each test starts from the same
        // device state.
        DeviceState.setUp(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        EntryPointMgr.hideEntryPoint(app)
        // With the first run marked done, starting the board opens the board screen itself rather
        // than the welcome screens.
        DailyBoardSettings.setOobeStateDone(true)
    }

    @After
    fun tearDown() = Boards.endAll()

    @Test
    fun theTileTurnsTheMainSwitchOffAndOn() {
        // The charger is connected before the tile starts listening, and the tile is expected to
        // report active at once.
        DeviceState.charger(app, true)
        val tile = Robolectric.buildService(HomeModeTileService::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        // A running board must be open so the first click can be seen to finish it.
        val board = Boards.start(".ui.activity.main.HomeModeActivity").context as Activity
        // The first click turns the main switch off; the board finishing and the screen saver
        // being disabled are seen only after the looper has idled.
        tile.onClick()
        idle()
        assertFalse(DailyBoardSettings.isHomeModeEnabled())
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertTrue(board.isFinishing)
        assertFalse(dreamEnabled())
        // The second click turns the switch back on, and the enabled state, the screen saver and
        // the single notification are all checked without idling first.
        tile.onClick()
        assertTrue(DailyBoardSettings.isHomeModeEnabled())
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertTrue(dreamEnabled())
        assertEquals(1, notifications.size)
        // The tile is unregistered from the shared preference listeners so that it outlives this
        // test in no way.
        PrefRepository.removeListener(tile)
    }

    @Test
    fun aStillDeviceTiltedIntoTheDockAngleRangeStartsTheBoardAndTheServiceStops() {
        // commit() writes synchronously, so the service reads the range of 100 to 130 degrees once
        // it is created.
        PrefRepository.sharedPref.getPrefs("DailyBoardSettingPrefs").edit()
            .putFloat("auto_start_dock_min_angle", 100f).putFloat("auto_start_dock_max_angle", 130f).commit()
        motionSensors()
        val service = Robolectric.buildService(HomeModeSensorService::class.java).create().startCommand(0, 1).get()
        // A linear acceleration of 0.05 on two axes is taken as still; the moving test uses 0.5
        // and expects no start.
        sense(Sensor.TYPE_LINEAR_ACCELERATION, 0.05f, 0f, 0.05f)
        // Lying flat (180 degrees) is outside the range; standing 120 degrees open is inside.
        sense(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f)
        sense(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -30f)
        // No start while the device lies flat, even though all three sensors have reported.
        assertEquals(0, autoStarts())
        sense(Sensor.TYPE_ACCELEROMETER, -8.5f, 0f, 4.9f)
        // Once the accelerometer reports a tilt within the range, exactly one auto-start broadcast
        // goes out and the service stops itself.
        assertEquals(1, autoStarts())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aMovingDeviceStartsNothingAndTheServiceStopsAfterFiveSeconds() {
        motionSensors()
        val service = Robolectric.buildService(HomeModeSensorService::class.java).create().startCommand(0, 1).get()
        // Here the readings arrive in a different order, and the tilt reading would lie in range,
        // yet no start follows because the device is moving.
        sense(Sensor.TYPE_LINEAR_ACCELERATION, 0.5f, 0f, 0f)
        sense(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -30f)
        sense(Sensor.TYPE_ACCELEROMETER, -8.5f, 0f, 4.9f)
        assertEquals(0, autoStarts())
        assertFalse(shadowOf(service).isStoppedBySelf)
        // Five seconds on the looper clock is when the service is expected to give up and stop
        // itself.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Destroyed by hand so that the service's sensor listeners do not carry over into other
        // tests.
        service.onDestroy()
    }

    @Test
    fun theSettingsObserverJobArmsItselfAgain() {
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        // Cancelling every job first makes single() below see only the job that onStartJob
        // schedules.
        scheduler.cancelAll()
        // The system runs the job when the screen saver setting changes; the job parameters are
        // the system's, made here with their hidden constructor.
        val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!.apply { isAccessible = true }
        // Each primitive parameter gets zero or false and every other parameter gets null, so the
        // instance only has to exist, not to carry real values.
        val params = constructor.newInstance(*constructor.parameterTypes.map {
            when (it) { Int::class.javaPrimitiveType -> 0; Long::class.javaPrimitiveType -> 0L; Boolean::class.javaPrimitiveType -> false; else -> null }
        }.toTypedArray()) as JobParameters
        val job = Robolectric.buildService(SettingsObserverJobService::class.java).create().get()
        // false tells the scheduler that the job has no work still running; before returning, the
        // job is expected to have scheduled itself again.
        assertFalse(job.onStartJob(params))
        val armed = scheduler.allPendingJobs.single()
        assertEquals(SettingsObserverJobService.DEFAULT_JOB_ID, armed.id)
        // The new job must be triggered by changes to the screen saver components setting.
        assertEquals(Settings.Secure.getUriFor("screensaver_components"), armed.triggerContentUris!!.single().uri)
    }
}
