/*
 * Builds the get-started settings screen from XML and keeps its switches and dark-mode summary in
 * step with values held in DailyBoardSettings. Switch taps go through onPreferenceChange, which
 * writes the toggled value to storage. PrefRepository callbacks, time-change messages and a
 * location-mode receiver refresh the screen when stored values or system state change. Preferences
 * are looked up in onCreatePreferences and filled and wired in onCreateView; the repository
 * listener, receiver and time observer added there are removed in onDestroyView. On pogo devices
 * the charging switch is dropped in favour of the auto-start options entry, and elsewhere the
 * reverse.
 */
package app.settings

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Strings
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.system.HomeModePackages
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.fragment.preference.AutoStartPreference
import com.samsung.android.homemode.ui.fragment.preference.ContentSelectPreference
import com.samsung.android.homemode.ui.utils.UiUtils

/**
 * Acts as change listener for its own switches, as repository listener for PREF_KEYS, and as
 * MessageLogger receiving time-change messages.
 */
internal class GetStartedFragment: BaseSettingsFragment(),
    Preference.OnPreferenceChangeListener, PrefChangeListener, MessageLogger {
    private var getStartedCategory: PreferenceCategory? = null
    private var addToAppsPref: SwitchPreferenceCompat? = null
    private var autoStartChargingPref: SwitchPreferenceCompat? = null
    private var darkModePref: SwitchPreferenceCompat? = null
    private var contentSelectPref: ContentSelectPreference? = null
    private var autoStartOptionsPref: AutoStartPreference? = null
    /**
     * Last 24-hour setting seen, so onMessage refreshes the summary only when the format actually
     * flipped.
     */
    private var is24HourFormat = false

    companion object {
        /**
         * Every key onPrefChanged reacts to. The pogo auto-start key only refreshes the options
         * summary, and the three schedule keys only refresh the dark-mode summary.
         */
        private val PREF_KEYS = arrayOf(
            "add_daily_board_to_apps_screen",
            "auto_start_when_charging",
            "auto-start-after-connect-pogo",
            "night_theme_enable",
            "night_theme_activate_type",
            "night_theme_custom_start_time",
            "night_theme_custom_end_time"
        )
    }

    override fun onMessage(action: String) {
        HomeModeLog.logDebug("GetStartedPreferenceFragment", "onDateTimeChanged")
        // Any message, whatever its action, runs this comparison. Flipping the cached flag keeps
        // it equal to the value just compared without reading it again.
        val isChanged = (is24HourFormat != DateFormat.is24HourFormat(requireContext()))
        if (isChanged) {
            is24HourFormat = !is24HourFormat
            updateDarkModeSummary()
        }
    }

    override fun onPrefChanged(key: String) {
        HomeModeLog.logInfo("GetStartedPreferenceFragment", "onPrefRepositoryChanged : $key")
        when (key) {
            "add_daily_board_to_apps_screen" -> {
                addToAppsPref?.setChecked(DailyBoardSettings.isAddDailyBoardToAppsScreen())
            }
            "auto_start_when_charging" -> {
                autoStartChargingPref?.setChecked(DailyBoardSettings.isAutoStartWhenCharging())
                autoStartOptionsPref?.updateSummary()
            }
            "night_theme_enable" -> {
                darkModePref?.setChecked(DailyBoardSettings.isNightThemeEnabled())
                updateDarkModeSummary()
            }
            "auto-start-after-connect-pogo" -> {
                autoStartOptionsPref?.updateSummary()
            }
            "night_theme_activate_type",
            "night_theme_custom_start_time",
            "night_theme_custom_end_time" -> {
                updateDarkModeSummary()
            }
        }
    }

    private fun updateDarkModeSummary() {
        // With the theme enabled, the summary follows the stored type: auto text, always text, or
        // a start-to-end schedule for custom. An unknown type leaves the summary unchanged, and a
        // disabled theme clears it.
        if (DailyBoardSettings.isNightThemeEnabled()) {
            when (DailyBoardSettings.getNightThemeActivateType()) {
                Constant.DarkMode.Type.AUTO -> {
                    val ctx = requireContext()
                    // Auto mode needs the permission group checked as 102 and location services
                    // on. Without either, the stored type is rewritten to custom and the custom
                    // schedule is shown, so the change outlives this screen.
                    if (PermissionGroupMgr.isGranted(ctx, 102) && DeviceUtils.isLocationEnabled(ctx)) {
                        darkModePref?.setSummary(Strings.dark_mode_scheduled_auto)
                    } else {
                        DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.CUSTOM)
                        val start = DailyBoardSettings.getNightThemeCustomStartTime()
                        val end = DailyBoardSettings.getNightThemeCustomEndTime()
                        darkModePref?.setSummary(UiUtils.getScheduleSummary(requireContext(),start, end))
                    }
                }
                Constant.DarkMode.Type.ALWAYS -> {
                    darkModePref?.setSummary(Strings.dark_mode_always)
                }
                Constant.DarkMode.Type.CUSTOM -> {
                    val start = DailyBoardSettings.getNightThemeCustomStartTime()
                    val end = DailyBoardSettings.getNightThemeCustomEndTime()
                    darkModePref?.setSummary(UiUtils.getScheduleSummary(requireContext(),start, end))
                }
                else -> {}
            }
        } else {
            darkModePref?.setSummary(null)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setPadding(0,0,0,0)

        // Dimensions are read again from resources under the new configuration. The start margin
        // goes to three item layouts but not the daily info one, while the max width goes to all
        // four.
        contentSelectPref?.let { pref ->
            val value = pref.context.resources.getDimensionPixelOffset(
                DimensionIds.oobe_content_item_layout_margin_start)

            pref.setItemStartMargin(pref.slideShowItemLayout, value)
            pref.setItemStartMargin(pref.memoItemLayout, value)
            pref.setItemStartMargin(pref.brateLorItemLayout, value)

            val maxValue = pref.context.resources.getDimensionPixelOffset(DimensionIds.oobe_content_item_max_width)

            pref.setItemMaxWidth(pref.dailyInfoItemLayout, maxValue)
            pref.setItemMaxWidth(pref.slideShowItemLayout, maxValue)
            pref.setItemMaxWidth(pref.memoItemLayout, maxValue)
            pref.setItemMaxWidth(pref.brateLorItemLayout, maxValue)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        HomeModeLog.logInfo("GetStartedPreferenceFragment", "onCreatePreferences")
        // Only lookups happen here; values and listeners are applied in onCreateView.
        setPreferencesFromResource(XmlIds.oobe_get_started, rootKey)
        getStartedCategory = findPreference("get_started_option")
        addToAppsPref = findPreference("add_daily_board_to_apps_screen")
        autoStartChargingPref = findPreference("auto_start_when_charging")
        darkModePref = findPreference("dark_mode_enable")
        contentSelectPref = findPreference("oobe_content_select_check")
        autoStartOptionsPref = findPreference("auto_start_with_options")
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?): View {
        HomeModeLog.logInfo("GetStartedPreferenceFragment", "onCreateView")
        // Switches and the summary are filled from storage each time a view is built, because the
        // repository listener is removed while no view exists and changes in that gap are not
        // seen.
        addToAppsPref?.setChecked(DailyBoardSettings.isAddDailyBoardToAppsScreen())
        autoStartChargingPref?.setChecked(DailyBoardSettings.isAutoStartWhenCharging())
        darkModePref?.setChecked(DailyBoardSettings.isNightThemeEnabled())
        // Cached before the summary is built, giving onMessage its baseline.
        is24HourFormat = DateFormat.is24HourFormat(requireContext())
        updateDarkModeSummary()
        addToAppsPref?.onPreferenceChangeListener = this
        darkModePref?.onPreferenceChangeListener = this
        PrefRepository.addListener(this, *PREF_KEYS)

        // The location-mode receiver is created and registered only when none is held, so a
        // repeated view creation does not register it twice. RECEIVER_EXPORTED lets the system
        // broadcast reach it. onDestroyView unregisters it and clears the field.
        if (fragmentHelper == null) {
            fragmentHelper = SystemEventReceiver(0).also {
                val filter = IntentFilter("android.location.MODE_CHANGED")
                mContext.registerReceiver(it, filter, Context.RECEIVER_EXPORTED)
            }
        }
        // Time-change notices for ACTION_TIME_CHANGED arrive in onMessage until onDestroyView
        // removes the observer.
        DateTimeChangeManager.addObserver(
            requireContext(),
            this,
            Intent.ACTION_TIME_CHANGED)

        // Pogo builds drop the charging switch and refresh the options summary. Other builds drop
        // the options entry and wire the charging switch, the only place that switch gets a change
        // listener.
        if (FeatureFlags.isPogo) {
            autoStartChargingPref?.let { getStartedCategory?.removePreference(it) }
            autoStartOptionsPref?.updateSummary()
        } else {
            autoStartOptionsPref?.let { getStartedCategory?.removePreference(it) }
            autoStartChargingPref?.onPreferenceChangeListener = this
            autoStartChargingPref?.setChecked(DailyBoardSettings.isAutoStartWhenCharging())
        }
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        HomeModeLog.logInfo("GetStartedPreferenceFragment", "onDestroyView")
        PrefRepository.removeListener(this)
        fragmentHelper?.also {
            mContext.unregisterReceiver(it)
            fragmentHelper = null
        }
        DateTimeChangeManager.removeObserver(requireContext(), this)
        super.onDestroyView()
    }

    /**
     * Each branch negates the stored value rather than reading newValue, so it relies on the
     * stored value matching the switch before the tap. Returning true lets the switch take its new
     * state; other keys return false.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean
    {
        when (preference.key)
        {
            "add_daily_board_to_apps_screen" -> {
                val value = !DailyBoardSettings.isAddDailyBoardToAppsScreen()
                // This key is written straight to the shared preference file, and HomeModePackages
                // is told to enable or disable the home-mode icon to match.
                PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs",
                    "add_daily_board_to_apps_screen", value)
                HomeModePackages.setHomeModeIconEnabled(requireContext(), value)
                return true
            }
            "auto_start_when_charging" -> {
                val value = !DailyBoardSettings.isAutoStartWhenCharging()
                DailyBoardSettings.setAutoStartWhenCharging(value)
                return true
            }
            "dark_mode_enable" -> {
                val value = !DailyBoardSettings.isNightThemeEnabled()
                DailyBoardSettings.setNightThemeEnabled(value)
                // Refreshed right here, in addition to any repository callback for
                // night_theme_enable.
                updateDarkModeSummary()
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zero padding is applied after super.onViewCreated, and again in onConfigurationChanged.
        setPadding(0,0,0,0)
    }
}
