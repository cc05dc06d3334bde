/*
 * Drives the dock-angle settings screen. A main switch turns auto-start by dock angle on or off,
 * and while no angle has been saved, SensorMgr magnetic_field events are turned into the angle
 * shown on the dock angle preference. Stored flags in DailyBoardSettings decide the description
 * text, whether the reset button is on screen and whether listening starts; PrefRepository
 * callbacks for PREF_KEYS re-run that logic. Listening starts in onResume or when the switch is
 * turned on, and stops in onPause or when it is turned off. onStop writes the preference's angles
 * and range to storage and sends analytics.
 */
package app.settings

import analytics.AppUtils
import analytics.BrightnessHandler
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import app.log.HomeModeLog
import app.resources.Strings
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.ui.listeners.AngleListener
import com.samsung.android.homemode.infra.manager.SensorMgr
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.fragment.preference.AngleResetButtonPreference
import com.samsung.android.homemode.ui.fragment.preference.DescriptionPreference
import com.samsung.android.homemode.ui.fragment.preference.DockAnglePreference
import com.samsung.android.homemode.ui.fragment.preference.DockAngleRangeControlPreference
import com.samsung.android.homemode.ui.fragment.preference.MainSwitchPreference
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Serves as listener for the main switch, the repository keys, the angle preference's range
 * callbacks and sensor property events, so all of them land in this one object.
 */
internal class DockAngleFragment : BaseSettingsFragment(),
    Preference.OnPreferenceChangeListener, PrefChangeListener, AngleListener,
    PropertyChangeListener {
    /**
     * True when the display rotation is 0 or 180 degrees, or when no display is available;
     * propertyChange then reads the angle from the X axis instead of Y. Set in onCreateView and
     * onConfigurationChanged.
     */
    private var isLandscape = false
    private var mainSwitchPref: MainSwitchPreference? = null
    var dockAnglePref: DockAnglePreference? = null
    private var descriptionPref: DescriptionPreference? = null
    var rangeControlPref: DockAngleRangeControlPreference? = null
    var resetButtonPref: AngleResetButtonPreference? = null
    var isSensorAvailable = false
    /**
     * Latch so the haptic tick plays once each time the Y reading goes past 90. propertyChange
     * clears it after a vibration and sets it again once the reading is back at 90 or below.
     */
    private var canVibrate = true
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Built once and reused for every vibration, marking each one as touch feedback.
     */
    private val touchAttributes =
        VibrationAttributes.Builder().setUsage(VibrationAttributes.USAGE_TOUCH).build()

    companion object {
        // Keys subscribed in onCreateView; onPrefChanged handles both of them.
        private val PREF_KEYS = arrayOf(
            "auto_start_save_dock_angle",
            "auto_start_dock_angle"
        )
    }

    /**
     * A change to the saved flag also re-checks listening, because startListeningSensor subscribes
     * only while no angle is saved. A change to the enable key only refreshes the screen.
     */
    override fun onPrefChanged(key: String) {
        when (key) {
            "auto_start_dock_angle" -> {
                updateDockAngleUi()
            }

            "auto_start_save_dock_angle" -> {
                updateDockAngleUi()
                startListeningSensor()
            }
        }
    }

    /**
     * The angle view and reset button always follow isEnabled. The range control is disabled on
     * any false, but is turned on only while isSensorAvailable is true, so enabling with that flag
     * false leaves it as it was.
     */
    private fun updateEnabledState(isEnabled: Boolean) {
        dockAnglePref?.isEnabled = isEnabled
        resetButtonPref?.isEnabled = isEnabled
        if (!isEnabled || isSensorAvailable) {
            rangeControlPref?.isEnabled = isEnabled
        }
    }

    private fun startListeningSensor() {
        // Subscribes only when auto-start by angle is on and no angle has been saved yet. Once an
        // angle is saved, live readings are not requested.
        if (!DailyBoardSettings.isAutoStartSaveDockAngle() && DailyBoardSettings.isAutoStartDockAngle()) {
            HomeModeLog.logInfo("DockAnglePreferenceFragment", "startToListenSensor")
            SensorMgr.getInstance().addPropertyChangeListener(
                requireContext().applicationContext, this
            )
        }
    }

    private fun updateDockAngleUi() {
        // A saved angle switches the description to the adjust-range text and puts the reset
        // button on screen; otherwise the set-up text is shown and the button is removed.
        if (DailyBoardSettings.isAutoStartSaveDockAngle()) {
            descriptionPref?.setTitle(Strings.adjust_the_range)
            resetButtonPref?.let { preferenceScreen.addPreference(it) }
        } else {
            descriptionPref?.setTitle(Strings.set_your_tablet)
            resetButtonPref?.let { preferenceScreen.removePreference(it) }
        }
        // Keeps the switch in step with the stored value, which can change outside this screen.
        mainSwitchPref?.isChecked = DailyBoardSettings.isAutoStartDockAngle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Same rotation test as onCreateView; a null display also sets isLandscape to true.
        val display = requireContext().display
        isLandscape =
            (display == null || display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        HomeModeLog.logInfo("DockAnglePreferenceFragment", "onCreatePreferences")
        // Lookups below work only after this inflation. A key missing from the XML leaves its
        // field null, and the later ?. calls on it then do nothing.
        setPreferencesFromResource(XmlIds.settings_dock_angle_preference, rootKey)
        mainSwitchPref = findPreference("dock_angle_enable")
        dockAnglePref = findPreference("dock_angle_view")
        descriptionPref = findPreference("dock_angle_description")
        rangeControlPref =
            findPreference("dock_angle_range_control")
        resetButtonPref = findPreference("dock_angle_reset_button")
        mainSwitchPref?.onPreferenceChangeListener = this
        // Passes this fragment to a CallbackAdapter that becomes the range control's parentHolder.
        rangeControlPref?.parentHolder = CallbackAdapter(1, this)
        // Starts from the saved flag when the screen was created; DockAngleAnimatorListener clears
        // it while the help animation runs and sets it when the current-angle animation ends.
        isSensorAvailable = DailyBoardSettings.isAutoStartSaveDockAngle()
        // The initial enabled state comes from the stored enable flag before any view exists.
        updateEnabledState(DailyBoardSettings.isAutoStartDockAngle())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        HomeModeLog.logInfo("DockAnglePreferenceFragment", "onCreateView")
        // Added here and removed in onDestroyView, so repository callbacks reach the fragment only
        // while it has a view.
        PrefRepository.addListener(this, *PREF_KEYS)
        // Range callbacks from the angle preference come back through this fragment's
        // AngleListener side until onDestroyView clears it.
        dockAnglePref?.rangeListener = this
        val display = mContext.display
        isLandscape =
            (display == null || display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180)
        // The !! throws if the base class returns no view.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        HomeModeLog.logInfo("DockAnglePreferenceFragment", "onDestroyView")
        PrefRepository.removeListener(this)
        dockAnglePref?.rangeListener = null
        super.onDestroyView()
    }

    override fun onPause() {
        HomeModeLog.logInfo("DockAnglePreferenceFragment", "stopToListenSensor")
        // Unsubscribes whenever the screen leaves the foreground; onResume subscribes again if the
        // stored flags still allow it.
        SensorMgr.getInstance().removePropertyChangeListener(
            requireContext().applicationContext, this
        )
        super.onPause()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if ("dock_angle_enable" == preference.key) {
            val isEnabled = newValue as Boolean
            updateEnabledState(isEnabled)
            // Stored before startListeningSensor runs, because that method reads this flag and
            // would otherwise see the old value.
            DailyBoardSettings.setAutoStartDockAngle(isEnabled)
            // Picks one of two analytics detail codes from FeatureFlags.isPogo; the value sent is
            // 1 for on and 0 for off.
            val strPogo = if (FeatureFlags.isPogo) "3074" else "3082"
            if (isEnabled) {
                startListeningSensor()
                AppUtils.insertSALogWithDetail(
                    "311",
                    strPogo,
                    "1"
                )
            } else {
                HomeModeLog.logInfo("DockAnglePreferenceFragment", "stopToListenSensor")
                SensorMgr.getInstance().removePropertyChangeListener(
                    requireContext().applicationContext, this
                )
                AppUtils.insertSALogWithDetail(
                    "311",
                    strPogo,
                    "0"
                )
            }
            // Returning true lets the switch keep its new checked state; any other key is refused
            // with false.
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        updateDockAngleUi()
        startListeningSensor()
    }

    override fun onStop() {
        // Runs only when the angle preference was found. It persists the current, lowest and
        // highest angle and the range, then sends analytics.
        dockAnglePref?.let {
            HomeModeLog.logDebug("DockAnglePreference", "saveAngleValue")
            PrefRepository.sharedPref.putFloat(
                "DailyBoardSettingPrefs",
                "auto_start_dock_current_angle",
                it.currentAngle
            )
            PrefRepository.sharedPref.putFloat(
                "DailyBoardSettingPrefs",
                "auto_start_dock_min_angle",
                it.bottomAngle
            )
            PrefRepository.sharedPref.putFloat(
                "DailyBoardSettingPrefs",
                "auto_start_dock_max_angle",
                it.topAngle
            )
            // putInt takes the value first, unlike the putFloat calls above.
            PrefRepository.sharedPref.putInt(
                it.rangeDelta,
                "DailyBoardSettingPrefs",
                "auto_start_dock_angle_range"
            )
            // A finished animation marks the angle as saved. If the animation is still running
            // when the screen stops, auto-start by angle is turned off instead. If neither holds,
            // both flags stay as they are.
            if (it.animationPlayed) {
                PrefRepository.sharedPref.putBoolean(
                    "DailyBoardSettingPrefs",
                    "auto_start_save_dock_angle",
                    true
                )
            } else if (it.animationRunning) {
                DailyBoardSettings.setAutoStartDockAngle(false)
            }
            AppUtils.insertSALogWithDetail(
                "311",
                "3062",
                BrightnessHandler.getAutoStartDockLevel()
            )
            val level: String
            // The range divided by 100 is bucketed in tens: at most 20 gives 1, each further ten
            // up to 80 gives 2 through 7, and anything higher gives 8. A range of 3500 gives 35,
            // above 30 but not above 40, so level 3. Zero or negative values land in 1.
            val angleRangeLevel = DailyBoardSettings.getAutoStartDockAngleRange() / 100
            level = when {
                angleRangeLevel <= 20 -> {
                    "1"
                }

                angleRangeLevel <= 30 -> {
                    "2"
                }

                angleRangeLevel <= 40 -> {
                    "3"
                }

                angleRangeLevel <= 50 -> {
                    "4"
                }

                angleRangeLevel <= 60 -> {
                    "5"
                }

                angleRangeLevel <= 70 -> {
                    "6"
                }

                angleRangeLevel <= 80 -> {
                    "7"
                }

                else -> {
                    "8"
                }
            }
            AppUtils.insertSALogWithDetail(
                "311",
                "3063",
                level
            )
        }
        super.onStop()
    }

    override fun propertyChange(event: PropertyChangeEvent) {
        // Only magnetic_field events are used, and only when the new value is an array whose first
        // two items are Floats; anything else is dropped without touching the angle.
        if ("magnetic_field" == event.propertyName) {
            dockAnglePref?.also {
                val newValue = event.getNewValue()
                if (newValue is Array<*> && newValue.size >= 2 && newValue[0] is Float && newValue[1] is Float) {
                    val newX = newValue[0] as Float
                    val newY = newValue[1] as Float
                    val absX = abs(newX.toDouble()).toFloat()
                    val absY = abs(newY.toDouble()).toFloat()
                    // Past 90 degrees the shown angle stays at 90
                    var finalAngle = 90f
                    // A Y reading beyond 90 in either direction pins the angle at 90 and may
                    // vibrate. Otherwise the angle is 180 minus the absolute reading, from X when
                    // isLandscape and from Y otherwise; Y = -45 in portrait gives 135.
                    if (absY > 90) {
                        if (canVibrate) {
                            rangeControlPref?.also { imageViewPref ->
                                if (imageViewPref.isEnabled) {
                                    val vibratorManager =
                                        requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                                    if (vibratorManager != null) {
                                        val defaultVibrator = vibratorManager.defaultVibrator
                                        HomeModeLog.logDebug(
                                            "DockAnglePreferenceFragment",
                                            "playVibration"
                                        )
                                        // Uses the predefined click effect when the haptic flag is
                                        // on. Otherwise it plays a 50 ms one-shot at the default
                                        // amplitude (-1).
                                        val vibrationEffect: VibrationEffect
                                        if (FeatureFlags.isHapticFeedback) {
                                            vibrationEffect =
                                                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                                        } else {
                                            vibrationEffect =
                                                VibrationEffect.createOneShot(50, -1)
                                        }
                                        defaultVibrator.vibrate(vibrationEffect, touchAttributes)
                                        canVibrate = false
                                    }
                                }
                            }
                        }
                    } else {
                        // Re-arms the haptic latch once the Y reading is back in range.
                        canVibrate = true
                        finalAngle = if (isLandscape) (180f - absX) else (180f - absY)
                    }
                    // Rounds to one decimal place: 135.46 becomes 1354.6, rounds to 1355, and is
                    // shown as 135.5.
                    it.setCurrentAngle((10f * finalAngle).roundToInt() / 10f)
                }
            }
        }
    }
}
