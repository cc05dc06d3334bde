/*
 * Sets the brightness of one Activity window while home mode is shown, either toward a saved level
 * or by following the ambient light sensor. init has to run first because it sets the lateinit
 * context. It reads the platform's backlight, nits, auto-brightness and hysteresis tables into a
 * BrightnessConfig, builds a BrightnessCurve, sizes lightSampleBuffer from the sensor rate and
 * sets the upper cap brightnessLimit. restoreHomeModeBrightness binds the window and picks a
 * target clamped to [minScreenBrightness, brightnessLimit], then either enables auto brightness or
 * posts a step message to brightnessHandler. Sensor readings collect in lightSampleBuffer and
 * calculateAmbientLux turns them into a time-weighted average. saveHomeModeBrightness stores the
 * window's value as a 0–255 preference.
 */
package com.samsung.android.homemode.infra.manager

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.Window
import brightness.BrightnessConfig
import brightness.BrightnessCurve
import brightness.BrightnessUtils
import com.bumptech.glide.c
import com.samsung.android.homemode.infra.utils.FeatureFlags
import app.core.MultiRoleTask
import app.log.HomeModeLog
import app.settings2.PrefRepository
import app.system.FloatingFeatures
import app.settings.CallbackAdapter
import util.MathUtils
import java.lang.ref.WeakReference
import java.util.Arrays
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Control HomeMode brightness
 */
class BrightnessManager {

    lateinit var context: Context
    @JvmField
    val brightnessHandler = UiMessageHandler(this, Looper.getMainLooper(), 0)
    @JvmField
    var lightSampleBuffer: SensorSampleBuffer? = null
    @JvmField
    var homeModeBrightness = -1f
    @JvmField
    var windowRef: WeakReference<Window>? = null
    var sensorManager: SensorManager? = null
    var lightSensor: Sensor? = null
    var lightSensorListener: LightSensorListener? = null
    var autoBrightnessAvailable = true
    @JvmField
    var windowUpdatePending = false
    @JvmField
    var hysteresisConfig: MultiRoleTask? = null
    @JvmField
    var brightnessCallback: BrightnessCallback? = null
    var brightnessConfig: BrightnessConfig? = null
    @JvmField
    var brightnessCurve: BrightnessCurve? = null
    @JvmField
    var brightnessAnimator: CallbackAdapter? = null
    @JvmField
    val brightnessSettleTask = BrightnessUpdateTask(this, 0)
    val brightnessRampTask = BrightnessUpdateTask(this, 1)

    var isActive = false
    @JvmField
    var sensorActive = false
    @JvmField
    var manualBrightnessMode = false

    @JvmField
    var brightnessLocked = false
    /**
     * Upper cap in the 0–1 scale for any level this class picks. initLimitBrightness overwrites
     * it.
     */
    @JvmField
    var brightnessLimit = 1f
    /**
     * One hundredth of the range between minScreenBrightness and brightnessLimit.
     */
    var brightnessStep = 0f
    @JvmField
    var minScreenBrightness = 0f
    @JvmField
    var minBrightnessLimit = 0f
    @JvmField
    var maxBrightnessLimit = 0f

    @JvmField
    var lightSensorRate: Long = 0

    companion object {
        private const val TAG = "BrightnessMgr"
        /**
         * Message codes for brightnessHandler. They are separate from the two Runnable tasks, so
         * removeBrightnessMessage does not cancel those tasks.
         */
        private const val MSG_BRIGHTNESS_UP = 1
        private const val MSG_BRIGHTNESS_DOWN = 2
        /**
         * Sensor type requested only when the device reports no TYPE_LIGHT sensor.
         */
        private const val SEM_TYPE_CAMERA_LIGHT = 65604

        @JvmField
        val MIN_BRIGHTNESS_STEP = BrightnessUtils.fromInt(2)

        @JvmField
        val NEG_MIN_BRIGHTNESS_STEP = -MIN_BRIGHTNESS_STEP
    }

    /**
     * Returns the weighted mean of the buffered readings over the last `horizon` ms before `now`,
     * or -1 when the buffer is empty. A null buffer throws. It walks the readings from newest to
     * oldest and gives each the integral of (t + 2500) over its span.
     */
    fun calculateAmbientLux(now: Long, horizon: Long): Float {
        val buffer = lightSampleBuffer
        val bufferLen = buffer!!.size
        if (bufferLen == 0) {
            HomeModeLog.logError(TAG, "calculateAmbientLux: No ambient light readings available")
            return -1f
        } else {
            val horizonStart = now - horizon

            // Skips readings whose successor is already at or before the horizon start. This
            // relies on times rising with index, so the oldest reading kept is the last one taken
            // before the window opened.
            var start = 0
            while (start < bufferLen - 1 && buffer.timeAt(start + 1) <= horizonStart) {
                start++
            }

            var totalWeight = 0f
            var weightedSum = 0f
            // The span of the newest reading ends 100 ms after `now`.
            var nextDuration = 100L

            for (i in bufferLen - 1 downTo start) {
                var endTime = buffer.timeAt(i)
                // The oldest kept reading may begin before the window, so its span is cut at the
                // horizon start.
                if (i == start && endTime < horizonStart) {
                    endTime = horizonStart
                }
                val duration = endTime - now
                val startBias = nextDuration.toFloat()
                val endBias = duration.toFloat()

                // Integral of the weight (t + 2500) over the time span of the sample
                val integratedWeight =
                    (startBias * 0.5f + 2500f) * startBias - (0.5f * endBias + 2500f) * endBias

                // Example: the newest reading is at now-200, so its span runs from -200 to 100 and
                // gets weight 735000; the next reading, at now-700, spans -700 to -200 and gets
                // 1025000. Each millisecond counts less the older it is.
                val value = buffer.valueAt(i)
                totalWeight += integratedWeight
                weightedSum += value * integratedWeight

                nextDuration = duration
            }
            // Returns the weighted average of the values. The result is in the same unit as the
            // readings.
            return weightedSum / totalWeight
        }
    }

    fun getWindowBrightness(): Float {
        // Returns -1, the layout value for no override, when the window reference is unset or
        // already collected.
        return windowRef?.get()?.attributes?.screenBrightness ?: -1.0f
    }

    fun setWindowBrightness(brightness: Float) {
        HomeModeLog.logInfo(TAG, "setWindowBrightness : $brightness")
        val window = windowRef?.get()
        if (window != null) {
            val lp = window.attributes
            lp.screenBrightness = brightness
            // The window applies the change only after its attributes are assigned back. Calls
            // made after the window is gone do nothing.
            window.attributes = lp
        }
    }

    /**
     * Loads every table and device service this manager needs. A backlight table that does not
     * cover the backlight range throws IllegalStateException. A missing light sensor or curve only
     * turns auto brightness off, and bad hysteresis or rate values are logged.
     */
    fun init(context: Context) {
        HomeModeLog.logInfo(TAG, "init")

        this.context = context
        val config = BrightnessConfig(context)
        val resources = context.resources
        val minimumFloat = resources.getFloat(
            resources.getIdentifier("config_screenBrightnessSettingMinimumFloat", "dimen", "android")
        )
        // The maximum is raised to at least 255 before scaling, so it is always at least 1.0. The
        // vendor's extended maximum (e.g. 365, about 1.43) is not in this framework; the AOSP
        // setting maximum stands for it.
        val maximumFloat = max(
            255,
            resources.getInteger(resources.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android"))
        ) / 255f
        // A -2 float minimum leads to reading the integer minimum setting and converting it with
        // fromInt. The maximum is used unchanged in both branches.
        if (minimumFloat != -2f && maximumFloat != -2f) {
            config.backlightMinimum = minimumFloat
            config.backlightMaximum = maximumFloat
        } else {
            config.backlightMinimum = BrightnessUtils.fromInt(
                context.resources.getInteger(
                    resources.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android")
                )
            )
            config.backlightMaximum = maximumFloat
        }

        val nitsResources = context.resources
        val nitsArray = nitsResources.obtainTypedArray(
            nitsResources.getIdentifier("config_screenBrightnessNits", "array", "android")
        )
        val screenNits: FloatArray?
        if (nitsArray != null) {
            // Nits values missing from the array are read as 0.
            val length = nitsArray.length()
            screenNits = FloatArray(length)
            for (i in 0 until length) {
                screenNits[i] = nitsArray.getFloat(i, 0f)
            }
            nitsArray.recycle()
        } else {
            screenNits = null
        }
        val backlightInts = nitsResources.getIntArray(
            nitsResources.getIdentifier("config_screenBrightnessBacklight", "array", "android")
        )
        val screenBacklight = FloatArray(backlightInts.size)
        for (i in backlightInts.indices) {
            screenBacklight[i] = BrightnessUtils.fromInt(backlightInts[i])
        }

        // The nits and backlight tables are used only when both are non-empty. Otherwise
        // config.nits and config.backlight stay null, which initLimitBrightness checks.
        if (screenBacklight.isNotEmpty() && screenNits!!.isNotEmpty()) {
            config.screenNits = screenNits
            config.screenBacklight = screenBacklight
            val last = screenBacklight.size - 1

            // Snap raw end points that are close to the backlight range onto it
            if (BrightnessUtils.floatEquals(screenBacklight[0], config.backlightMinimum)) {
                if (screenBacklight[0] != config.backlightMinimum) {
                    screenBacklight[0] = config.backlightMinimum
                }
            }
            if (BrightnessUtils.floatEquals(screenBacklight[last], config.backlightMaximum)) {
                if (screenBacklight[last] != config.backlightMaximum) {
                    screenBacklight[last] = config.backlightMaximum
                }
            }

            // After snapping, the raw table has to reach from at least the backlight minimum up to
            // the maximum, and the minimum cannot exceed the maximum.
            if (screenBacklight[0] > config.backlightMinimum ||
                screenBacklight[last] < config.backlightMaximum ||
                config.backlightMinimum > config.backlightMaximum
            ) {
                throw IllegalStateException(
                    "Min or max values are invalid; raw min=" + screenBacklight[0] +
                        "; raw max=" + screenBacklight[last] +
                        "; backlight min=" + config.backlightMinimum +
                        "; backlight max=" + config.backlightMaximum
                )
            }

            val nits = FloatArray(screenBacklight.size)
            val backlight = FloatArray(screenBacklight.size)

            // First segment that reaches above the minimum backlight
            var start = 0
            // Finds the last point at or below the backlight minimum, so that the next point is
            // above it. If there is no such point, the copy starts at 0.
            while (start < screenBacklight.size - 1 && !(screenBacklight[start + 1] > config.backlightMinimum)) {
                start++
            }
            if (start >= screenBacklight.size - 1) {
                start = 0
            }

            var reachedMaximum = false
            var lastIndex = 0
            var index = start
            // Copies points from `start` until the first one at or above the maximum, or the
            // table's last point. lastIndex counts from 0 in the trimmed arrays.
            while (index < screenBacklight.size && !reachedMaximum) {
                lastIndex = index - start
                var value = screenBacklight[index]
                reachedMaximum = value >= config.backlightMaximum || index >= screenBacklight.size - 1
                // The first point is raised to the minimum and the last is lowered to the maximum,
                // with nits interpolated at the new value. Middle points keep their raw nits.
                // Example: raw backlight [0, 0.2, 0.5, 1.0] with a range of 0.1–1.0 gives [0.1,
                // 0.2, 0.5, 1.0].
                val nitsValue = if (lastIndex == 0) {
                    value = max(value, config.backlightMinimum)
                    config.nitsForBacklight(value, index)
                } else if (reachedMaximum) {
                    value = min(value, config.backlightMaximum)
                    config.nitsForBacklight(value, index - 1)
                } else {
                    screenNits[index]
                }
                backlight[lastIndex] = value
                nits[lastIndex] = nitsValue
                index++
            }
            // Trims both arrays to the points actually filled.
            val mappedBacklight = Arrays.copyOf(backlight, lastIndex + 1)
            config.backlight = mappedBacklight
            config.nits = Arrays.copyOf(nits, lastIndex + 1)
            val brightness = FloatArray(mappedBacklight.size)
            config.brightness = brightness
            for (i in brightness.indices) {
                // Stretches the trimmed backlight ends onto [backlightMinimum, backlightMaximum].
                // After the clamps above, the ends already equal those bounds, so the values
                // mostly come out unchanged.
                brightness[i] = MathUtils.constrainedMap(
                    mappedBacklight[0],
                    mappedBacklight[mappedBacklight.size - 1],
                    config.backlightMinimum,
                    config.backlightMaximum,
                    mappedBacklight[i]
                )
            }
        } else {
            config.nits = null
            config.backlight = null
        }

        val autoResources = context.resources
        val displayNitsArray = autoResources.obtainTypedArray(
            autoResources.getIdentifier("config_autoBrightnessDisplayValuesNits", "array", "android")
        )
        val displayNitsLength = displayNitsArray.length()
        val displayNits = FloatArray(displayNitsLength)
        for (i in 0 until displayNitsLength) {
            displayNits[i] = displayNitsArray.getFloat(i, 0f)
        }
        displayNitsArray.recycle()
        config.autoBrightnessDisplayNits = displayNits
        val levels = autoResources.getIntArray(
            autoResources.getIdentifier("config_autoBrightnessLevels", "array", "android")
        )
        // Slot 0 is left at 0 lux and the configured levels are shifted by one. For example,
        // levels [10, 100] become [0, 10, 100].
        val levelsLux = FloatArray(levels.size + 1)
        for (i in levels.indices) {
            levelsLux[i + 1] = levels[i].toFloat()
        }
        config.autoBrightnessLux = levelsLux
        brightnessConfig = config

        val powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager != null) {
            // minScreenBrightness stays 0 when the power service is unavailable.
            minScreenBrightness = BrightnessUtils.fromInt(powerManager.minimumScreenBrightnessSetting)
        }

        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensorManager?.run {
            // Falls back to the other sensor type when no light sensor is reported.
            // autoBrightnessAvailable goes false only if both are missing.
            lightSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
            if (lightSensor == null) {
                lightSensor = sensorManager!!.getDefaultSensor(SEM_TYPE_CAMERA_LIGHT)
                HomeModeLog.logInfo(TAG, "sensor type : SEM_TYPE_CAMERA_LIGHT")
            }
        }

        if (lightSensor == null) {
            autoBrightnessAvailable = false
        } else {
            val currentConfig = brightnessConfig
            if (currentConfig != null) {
                brightnessCurve = BrightnessCurve.create(context.resources, currentConfig)
            }
            if (brightnessCurve == null) {
                autoBrightnessAvailable = false
            }

            val hysteresisResources = context.resources
            // Invalid or absent hysteresis arrays (the vendor's framework tables) are only logged
            // and leave hysteresisConfig null. Init carries on.
            try {
                val brightInputLux = hysteresisResources.getIntArray(
                    hysteresisResources.getIdentifier("config_HysteresisBrightInputLux", "array", "android")
                )
                val brightOutputLux = hysteresisResources.getIntArray(
                    hysteresisResources.getIdentifier("config_HysteresisBrightOutputLux", "array", "android")
                )
                val darkInputLux = hysteresisResources.getIntArray(
                    hysteresisResources.getIdentifier("config_HysteresisDarkInputLux", "array", "android")
                )
                val darkOutputLux = hysteresisResources.getIntArray(
                    hysteresisResources.getIdentifier("config_HysteresisDarkOutputLux", "array", "android")
                )
                hysteresisConfig = MultiRoleTask(brightInputLux, brightOutputLux, darkInputLux, darkOutputLux)
            } catch (e: IllegalArgumentException) {
                HomeModeLog.logError(TAG, e.toString())
            } catch (e: Resources.NotFoundException) {
                HomeModeLog.logError(TAG, e.toString())
            }

            // Read outside the try block, so a missing rate resource is not caught here.
            lightSensorRate = hysteresisResources.getInteger(
                hysteresisResources.getIdentifier("config_autoBrightnessLightSensorRate", "integer", "android")
            ).toLong()

            try {
                val buffer = SensorSampleBuffer()
                if (lightSensorRate <= 0L) {
                    throw IllegalArgumentException("lightSensorRate must be above 0")
                }
                // Room for one and a half 2500 ms horizons of samples
                val capacity = ceil((2500 * 1.5f / lightSensorRate).toDouble()).toInt()
                // Example: a rate of 250 ms gives ceil(3750 / 250) = 15 slots.
                buffer.capacity = capacity
                buffer.values = FloatArray(capacity)
                buffer.times = LongArray(capacity)
                lightSampleBuffer = buffer
            } catch (e: IllegalArgumentException) {
                HomeModeLog.logError(TAG, e.toString())
            }
        }

        // Runs after brightnessConfig is set because the AMOLED branch reads its nits and
        // brightness tables.
        initLimitBrightness()
    }

    private fun initLimitBrightness() {
        // The AMOLED lookup is cached in the shared feature cache, under the lock FeatureFlags'
        // synchronized accessors hold.
        val isAmoled = synchronized(FeatureFlags) {
            // The AMOLED lookup runs once and is then read from the cache.
            val cache = FeatureFlags.featureCache
            var amoled = cache["AMOLED"] as? Boolean
            if (amoled == null) {
                amoled = FloatingFeatures.isAmoledDisplaySupported()
                HomeModeLog.logInfo("Feature", "Feature AMOLED is $amoled")
                cache["AMOLED"] = amoled
            }
            amoled
        }

        HomeModeLog.logDebug(TAG, "initLimitBrightness isAMOLED : $isAmoled")

        if (isAmoled) {
            brightnessLimit = BrightnessUtils.fromInt(60)
            brightnessConfig?.let { config ->
                val brightness = config.brightness
                config.nits?.let { nits ->
                    var index = Arrays.binarySearch(nits, 90f) /* Search 90 nits */
                    // When the search misses, the insertion point minus one is the largest nits
                    // entry below 90, floored at 0. Example: nits [2, 50, 120] returns -3, which
                    // gives index 1 and the brightness at 50 nits.
                    if (index < 0)
                        index = kotlin.math.max(0, -index - 2)
                    if (index < brightness!!.size)
                        brightnessLimit = brightness[index]
                }
            }
        } else {
            brightnessLimit = BrightnessUtils.fromInt(124)
        }

        // Example: a limit of 0.5 and a minimum of 0.1 give a step of 0.004.
        brightnessStep = (brightnessLimit - minScreenBrightness) / 100f
    }

    /**
     * Stops sensor-driven brightness: it resets the curve, empties the buffer, unregisters the
     * listener, cancels the settle task and reports mode 2 to the callback.
     */
    fun disableAutoBrightness() {
        HomeModeLog.logInfo(TAG, "disableAutoBrightness")
        brightnessCurve?.reset()

        val buffer = lightSampleBuffer
        if (buffer != null) {
            buffer.head = 0
            buffer.tail = 0
            buffer.size = 0
        }

        val sensorManager = sensorManager
        val lightSensor = lightSensor
        val lightSensorListener = lightSensorListener
        if (sensorManager != null && lightSensor != null && lightSensorListener != null) {
            HomeModeLog.logInfo(TAG, "unregisterSensorEventListener")
            // Clearing the listener field lets a later enableAutoBrightness register a new one.
            sensorManager.unregisterListener(lightSensorListener)
            this.lightSensorListener = null
            lightSampleBuffer!!.head = 0
            lightSampleBuffer!!.tail = 0
            lightSampleBuffer!!.size = 0
        }

        if (brightnessHandler.hasCallbacks(brightnessSettleTask)) {
            brightnessHandler.removeCallbacks(brightnessSettleTask)
        }

        // Called after the listener has been unregistered, so no new reading can arrive after the
        // callback.
        brightnessCallback?.onModeChanged(2)

        sensorActive = false
        manualBrightnessMode = false
    }

    /**
     * Does nothing when init found no sensor or curve. The listener is registered only once, while
     * the curve is built on first use if it was missing.
     */
    fun enableAutoBrightness() {
        HomeModeLog.logInfo(TAG, "enableAutoBrightness")

        if (autoBrightnessAvailable) {
            if (brightnessCurve == null) {
                brightnessConfig?.let { config ->
                    brightnessCurve = BrightnessCurve.create(context.resources, config)
                }
                if (brightnessCurve == null) {
                    autoBrightnessAvailable = false
                }
            }

            if (sensorManager != null && lightSensor != null) {
                if (lightSensorListener == null) {
                    HomeModeLog.logInfo(TAG, "registerSensorEventListener")

                    lightSensorListener = LightSensorListener(this)

                    sensorManager!!.registerListener(
                        lightSensorListener,
                        lightSensor,
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                }
            } else {
                HomeModeLog.logInfo(TAG, "Cannot registerSensorEventListener, null manager : ${sensorManager == null} null sensor : ${lightSensor == null}")
            }

            windowUpdatePending = true

            brightnessHandler.run {
                // Both tasks are removed before being posted again, so repeated calls do not queue
                // duplicates. The settle task runs at 600 ms and the ramp task at 2500 ms.
                removeCallbacks(brightnessRampTask)
                removeCallbacks(brightnessSettleTask)
                postDelayed(brightnessRampTask, 2500L)
                postDelayed(brightnessSettleTask, 600L)
            }
        }
    }

    /**
     * Does nothing unless isActive. `context` has to be an Activity, because the cast throws
     * otherwise.
     */
    fun restoreHomeModeBrightness(context: Context) {
        if (isActive) {
            /** Save Window. */
            val window = (context as Activity).window
            if (window != null) {
                windowRef = WeakReference(window)
            } else {
                windowRef = null
                // Without a window there is nothing to step, so pending step messages are
                // cancelled.
                removeBrightnessMessage()
            }

            // Reads the system setting on the 0–255 scale, defaulting to brightnessLimit converted
            // to that scale, and divides by 255 to get the 0–1 scale.
            val systemScreenBrightness =
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS,
                    BrightnessCurve.toSettingValue(brightnessLimit)
                ) / 255f
            HomeModeLog.logDebug(TAG, "getSystemBrightness : $systemScreenBrightness")

            /** Restore previous homeMode brightness.  */
            val windowBrightness = getWindowBrightness()
            val prefHomeModeBrightnessSetting =
                PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
                    .getInt("homemode_brightness", -1)

            homeModeBrightness = BrightnessUtils.fromInt(prefHomeModeBrightnessSetting)
            // A stored -1 means nothing was saved, so the target is the system level capped at
            // brightnessLimit. A saved value is clamped to [minScreenBrightness, brightnessLimit];
            // with a limit of 0.47, a saved 0.6 becomes 0.47.
            if (prefHomeModeBrightnessSetting == -1) {
                homeModeBrightness = min(systemScreenBrightness, brightnessLimit)
            } else {
                if (homeModeBrightness > brightnessLimit) {
                    homeModeBrightness = brightnessLimit
                } else if (homeModeBrightness < minScreenBrightness) {
                    homeModeBrightness = minScreenBrightness
                }
            }

            HomeModeLog.logDebug(TAG, "restoreHomeModeBrightness : $systemScreenBrightness >> $homeModeBrightness")

            // A brightness already set on the window is kept as the starting point. Otherwise the
            // window starts at the capped system level.
            if (windowBrightness != -1.0f) {
                setWindowBrightness(windowBrightness)
            } else {
                setWindowBrightness(min(systemScreenBrightness, brightnessLimit))
            }

            // When the isAutoBrightnessEnabled check passes, the target is not stepped toward and
            // the sensor path takes over.
            if (c.isAutoBrightnessEnabled()) {
                brightnessAnimator?.syncProgress()
                enableAutoBrightness()
            } else {
                // Sends a step message 30 ms later in the direction of the target. No message is
                // sent when the target equals the system level.
                if (homeModeBrightness > systemScreenBrightness) {
                    brightnessHandler.sendEmptyMessageDelayed(MSG_BRIGHTNESS_UP, 30L)
                } else if (homeModeBrightness < systemScreenBrightness) {
                    brightnessHandler.sendEmptyMessageDelayed(MSG_BRIGHTNESS_DOWN, 30L)
                }
            }
        }
    }

    /**
     * Cancels any step in progress, jumps the window straight to the target, and then stores the
     * window's brightness on the 0–255 scale.
     */
    fun saveHomeModeBrightness() {
        HomeModeLog.logDebug(TAG, "saveHomeModeBrightness")
        /** Turning off brightness increase/decrease and save current brightness*/
        if (brightnessHandler.hasMessages(MSG_BRIGHTNESS_DOWN) || brightnessHandler.hasMessages(MSG_BRIGHTNESS_UP)) {
            removeBrightnessMessage()
            setWindowBrightness(homeModeBrightness)
        }

        val brightness = getWindowBrightness()

        PrefRepository.sharedPref.putInt(BrightnessCurve.toSettingValue(brightness), "DailyBoardPrefs", "homemode_brightness")
    }

    /** Holds the window at the minimum brightness while enabled. */
    fun applyManualBrightnessMode(enabled: Boolean) {
        manualBrightnessMode = enabled
        if (enabled) {
            setWindowBrightness(minScreenBrightness)
        } else {
            // Leaving manual mode does not change the window here. It only marks the window as
            // needing an update.
            windowUpdatePending = true
        }
    }

    /**
     * Cancels only the step messages. The settle and ramp tasks stay queued.
     */
    fun removeBrightnessMessage() {
        HomeModeLog.logDebug(TAG, "removeBrightnessMessage")
        brightnessHandler.removeMessages(MSG_BRIGHTNESS_DOWN)
        brightnessHandler.removeMessages(MSG_BRIGHTNESS_UP)
    }
}
