package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.log.HomeModeLog
import app.resources.Strings
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.fragment.preference.CustomDescSwitchPreference

/**
 * Auto start when a charger is connected, for devices without the pogo dock: the charging switch
 * and, with the sensor, the dock-angle row. Like AutoStartPreferenceFragment, toggles write
 * DailyBoardSettings and repository changes refresh the rows.
 */
class AutoStartChargePreferenceFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener, PrefChangeListener {
    var chargerSwitch: SwitchPreferenceCompat? = null
    var dockAngleRow: CustomDescSwitchPreference? = null

    override fun onPrefChanged(key: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : $key")
        when (key) {
            "auto_start_when_charging" -> refreshChargerSwitch()
            "auto_start_dock_angle",
            "auto_start_dock_min_angle",
            "auto_start_dock_max_angle",
            "auto_start_save_dock_angle" -> refreshDockAngle()
        }
    }

    /**
     * The dock-angle row is shown only while charging auto-start is on and the device has the
     * sensor.
     */
    fun refreshChargerSwitch() {
        val chargerEnabled = DailyBoardSettings.isAutoStartWhenCharging()
        chargerSwitch?.isChecked = chargerEnabled
        dockAngleRow?.isVisible = FeatureFlags.isSensorSupported(requireContext()) && chargerEnabled
    }

    /**
     * The saved range, rounded to whole degrees, is the row's summary while the option is on.
     */
    fun refreshDockAngle() {
        val enabled = DailyBoardSettings.isAutoStartDockAngle()
        dockAngleRow?.apply {
            summary = if (enabled && DailyBoardSettings.isAutoStartSaveDockAngle()) {
                getString(
                    Strings.auto_starting_range,
                    Math.round(DailyBoardSettings.getAutoStartDockMinAngle()),
                    Math.round(DailyBoardSettings.getAutoStartDockMaxAngle())
                )
            } else {
                null
            }
            isChecked = enabled
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(XmlIds.settings_auto_start_charger_preference, rootKey)
        chargerSwitch = findPreference("when_auto_start_with_charger")
        dockAngleRow = findPreference("auto_start_dock_angle")
        // The dock-angle screen gets the same origin as this one.
        activity?.intent?.let {
            dockAngleRow?.intent?.putExtra(
                "com.samsung.android.homemode.extra.FROM_WHERE",
                it.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        chargerSwitch?.onPreferenceChangeListener = this
        dockAngleRow?.onPreferenceChangeListener = this
        PrefRepository.addListener(this, *KEYS)
        refreshChargerSwitch()
        refreshDockAngle()
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        PrefRepository.removeListener(this)
        super.onDestroyView()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        HomeModeLog.logInfo(TAG, "onPreferenceChange : ${preference.key}")
        when (preference.key) {
            "when_auto_start_with_charger" ->
                DailyBoardSettings.setAutoStartWhenCharging(!DailyBoardSettings.isAutoStartWhenCharging())
            "auto_start_dock_angle" ->
                DailyBoardSettings.setAutoStartDockAngle(!DailyBoardSettings.isAutoStartDockAngle())
            else -> return false
        }
        return true
    }

    companion object {
        private const val TAG = "AutoStartChargePreferenceFragment"
        private val KEYS = arrayOf(
            "auto_start_when_charging",
            "auto_start_dock_angle",
            "auto_start_dock_min_angle",
            "auto_start_dock_max_angle",
            "auto_start_save_dock_angle"
        )
    }
}
