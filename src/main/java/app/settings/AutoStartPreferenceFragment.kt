/*
 * Shows the auto-start settings screen and keeps its switches in step with the stored settings in
 * both directions. User taps arrive in onPreferenceChange, which flips the stored value and logs
 * an analytics event. The repository then calls back onPrefChanged, which re-reads the settings
 * and refreshes the pogo switch, the charger switch and the dock angle row. The three preference
 * fields are looked up in onCreatePreferences and wired and synced in onCreateView. The repository
 * listener registered there is removed in onDestroyView. Any field may be null when the layout
 * lacks that key, which is why every use goes through safe calls.
 */
package app.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import analytics.AppUtils
import app.log.HomeModeLog
import app.resources.Strings
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.fragment.preference.CustomDescSwitchPreference

open class AutoStartPreferenceFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener, PrefChangeListener {
    var pogoSwitch: SwitchPreferenceCompat? = null
    var chargerSwitch: SwitchPreferenceCompat? = null
    var dockAngleRow: CustomDescSwitchPreference? = null

    /**
     * Called by PrefRepository with the stored setting's key. For the charger, that key is
     * auto_start_when_charging, not the switch's own key when_auto_start_with_charger. Keys not
     * listed here are ignored.
     */
    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo("AutoStartPreferenceFragment", "onPrefRepositoryChanged : $prefKey")
        when (prefKey) {
            "auto-start-after-connect-pogo" -> {
                pogoSwitch?.isChecked = DailyBoardSettings.isAutoStartAfterConnectPogo()
            }

            "auto_start_dock_angle",
            "auto_start_dock_min_angle",
            "auto_start_dock_max_angle",
            "auto_start_save_dock_angle" -> {
                // A change to the dock angle flag, either bound or the saved flag can alter both
                // the checked state and the range summary, so all four keys rebuild the row.
                refreshDockAngle()
            }

            "auto_start_when_charging" -> {
                refreshChargerSwitch()
            }
        }
    }

    /**
     * Also controls the dock angle row. It is visible only when the device reports sensor support
     * and charger auto-start is on, so turning the charger option off hides the row while its
     * stored state stays as it was.
     */
    fun refreshChargerSwitch() {
        val chargerEnabled: Boolean = DailyBoardSettings.isAutoStartWhenCharging()
        chargerSwitch?.isChecked = chargerEnabled
        dockAngleRow?.apply {
            isVisible = FeatureFlags.isSensorSupported(requireContext()) && chargerEnabled
        }
    }

    fun refreshDockAngle() {
        val enabled: Boolean = DailyBoardSettings.isAutoStartDockAngle()
        dockAngleRow?.apply {
            if (enabled && DailyBoardSettings.isAutoStartSaveDockAngle()) {
                // The stored bounds are rounded to whole numbers for the range text; for example,
                // 29.6 and 60.4 become 30 and 60.
                val minAngle: Int = Math.round(DailyBoardSettings.getAutoStartDockMinAngle())
                val maxAngle: Int = Math.round(DailyBoardSettings.getAutoStartDockMaxAngle())
                summary = getString(
                    Strings.auto_starting_range,
                    minAngle,
                    maxAngle
                )
            } else {
                // Clearing the summary removes the range text whenever the option is off or no
                // angle has been saved yet.
                summary = null
            }
            isChecked = enabled
        }
    }

    /** The screen's preferences; the charger-only screen has no pogo switch. */
    open val preferencesXml: Int get() = XmlIds.settings_auto_start_preference

    /**
     * Runs before onCreateView, so the three fields are set by the time listeners are attached
     * there.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(preferencesXml, rootKey)

        pogoSwitch = findPreference("auto-start-after-connect-pogo")
        chargerSwitch = findPreference("when_auto_start_with_charger")
        dockAngleRow = findPreference("auto_start_dock_angle")

        // Passes the caller's FROM_WHERE extra on to the intent the row opens, if the row has one;
        // a missing extra is forwarded as null.
        activity?.intent?.let {
            val fromWhere: String? = it.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            dockAngleRow?.intent?.putExtra("com.samsung.android.homemode.extra.FROM_WHERE", fromWhere)
        }
    }

    /**
     * Listeners are attached here rather than in onCreatePreferences. The repository registration
     * made here is paired with the removal in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pogoSwitch?.onPreferenceChangeListener = this
        chargerSwitch?.onPreferenceChangeListener = this
        dockAngleRow?.onPreferenceChangeListener = this

        // Without sensor support only the pogo and charger keys are watched, so dock angle changes
        // never reach onPrefChanged.
        if (FeatureFlags.isSensorSupported(requireContext())) {
            PrefRepository.addListener(this, *autoStartKeys)
        } else {
            PrefRepository.addListener(this, *basicAutoStartKeys)
        }

        // The initial sync runs after registration, so the screen shows current values before any
        // callback arrives.
        pogoSwitch?.isChecked = DailyBoardSettings.isAutoStartAfterConnectPogo()
        refreshChargerSwitch()
        refreshDockAngle()

        // The non-null assertion turns a null view from super into an exception.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        PrefRepository.removeListener(this)
        super.onDestroyView()
    }

    /**
     * Each handled branch negates the stored value instead of reading newValue, writes it and
     * returns true so the switch accepts the change. For example, a stored false becomes true and
     * is logged with detail 1. Unknown keys return false, which leaves the switch as it was.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        HomeModeLog.logInfo("AutoStartPreferenceFragment", "onPreferenceChange : ${preference.key}")

        when (preference.key) {
            "auto-start-after-connect-pogo" -> {
                val willEnable: Boolean = !DailyBoardSettings.isAutoStartAfterConnectPogo()
                // The pogo option is written straight to the shared preference store by file name
                // and key, not through a DailyBoardSettings setter.
                PrefRepository.sharedPref.putBoolean(
                    "DailyBoardSettingPrefs",
                    "auto-start-after-connect-pogo",
                    willEnable
                )
                AppUtils.insertSALogWithDetail(
                    "312",
                    "3072",
                    if (willEnable) "1" else "0"
                )
            }

            "when_auto_start_with_charger" -> {
                val willEnable: Boolean = !DailyBoardSettings.isAutoStartWhenCharging()
                DailyBoardSettings.setAutoStartWhenCharging(willEnable)
                AppUtils.insertSALogWithDetail(
                    "312",
                    "3073",
                    if (willEnable) "1" else "0"
                )
            }

            "auto_start_dock_angle" -> {
                // The flag is saved before any navigation, so it stays enabled even if the angle
                // screen cannot be opened.
                val willEnable: Boolean = !DailyBoardSettings.isAutoStartDockAngle()
                DailyBoardSettings.setAutoStartDockAngle(willEnable)

                // Turning the option on with no saved angle opens the dock angle screen in this
                // package. CLEAR_TOP and SINGLE_TOP are set on the intent, and the caller's
                // FROM_WHERE extra is forwarded.
                if (willEnable && !DailyBoardSettings.isAutoStartSaveDockAngle()) {
                    try {
                        val fromActivity: Activity? = activity
                        val intent: Intent = Intent("com.samsung.android.homemode.settings.dockangle").apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            setPackage("com.samsung.android.homemode")
                            fromActivity?.intent?.let {
                                putExtra(
                                    "com.samsung.android.homemode.extra.FROM_WHERE",
                                    it.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
                                )
                            }
                        }
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // A missing activity is only logged; the analytics event is still sent and
                        // the method still returns true.
                        HomeModeLog.logError("AutoStartPreferenceFragment", e.toString())
                    }
                }
                AppUtils.insertSALogWithDetail(
                    "312",
                    "3074",
                    if (willEnable) "1" else "0"
                )
            }

            else -> return false
        }
        return true
    }

    companion object {
        /**
         * Watched when the sensor is supported; covers every key onPrefChanged handles.
         */
        val autoStartKeys = arrayOf(
            "auto-start-after-connect-pogo",
            "auto_start_when_charging",
            "auto_start_dock_angle",
            "auto_start_dock_min_angle",
            "auto_start_dock_max_angle",
            "auto_start_save_dock_angle"
        )

        /**
         * Watched without sensor support; only the pogo and charger branches of onPrefChanged can
         * fire.
         */
        val basicAutoStartKeys = arrayOf(
            "auto-start-after-connect-pogo",
            "auto_start_when_charging"
        )
    }
}
