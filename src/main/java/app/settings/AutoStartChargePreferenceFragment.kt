package app.settings

import androidx.preference.Preference
import app.log.HomeModeLog
import app.resources.XmlIds
import app.settings2.DailyBoardSettings

/**
 * Auto start when a charger is connected, for devices without the pogo dock: the charging switch
 * and, with the sensor, the dock-angle row, kept in step as on the auto-start screen. Its toggles
 * only write DailyBoardSettings.
 */
class AutoStartChargePreferenceFragment : AutoStartPreferenceFragment() {
    override val preferencesXml: Int get() = XmlIds.settings_auto_start_charger_preference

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
    }
}
