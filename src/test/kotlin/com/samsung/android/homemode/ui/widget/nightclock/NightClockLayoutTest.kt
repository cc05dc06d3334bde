package com.samsung.android.homemode.ui.widget.nightclock

import Boards
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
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
import java.util.concurrent.TimeUnit
import app.settings.Screens.views

@RunWith(RobolectricTestRunner::class)
class NightClockLayoutTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The board runs on for [seconds], a frame at a time as Start runs it. */
    private fun idle(seconds: Int) = repeat(seconds * 10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    @After
    fun tearDown() = Boards.endAll()

    @Test
    fun theDigitsDriftEveryMinuteAndTheBackdropWithThem() {
        // The board, darkened by the light sensor so that the night clock shows
        val root = Boards.start(".ui.activity.main.HomeModeActivity").decorView
        val sensors = app.getSystemService(SensorManager::class.java)!!
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT)!!)
                .setValues(floatArrayOf(0f)).setTimestamp(0).build()
        )
        idle(10)
        val digits = views(root).filterIsInstance<GlitchClockLayout>().single { it.isShown }
        val backdrop = views(root).filterIsInstance<ClockBackgroundLayer>().single { it.isShown }
        val places = mutableSetOf(digits.offset.toList())
        repeat(5) {
            // The system's minute tick
            idle(60)
            app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
            ShadowLooper.idleMainLooper()
            assertEquals(digits.offset.toList(), backdrop.offset.toList())
            places.add(digits.offset.toList())
        }
        assertTrue(places.size > 1)
        // The glitch played before a minute turned.
        assertTrue(digits.animatorSet != null)
    }
}
