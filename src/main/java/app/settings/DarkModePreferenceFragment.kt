/*
 * Lets the user turn dark mode on or off and pick one of three modes: always on, on an automatic
 * location-based schedule, or in a custom time window. User clicks arrive in onPreferenceChange
 * and onPreferenceClick, which write to DailyBoardSettings. Changes to the stored keys come back
 * through onPrefChanged and are copied onto the switch, the three exclusive radio rows and the
 * custom time summary. Choosing automatic needs permission group 102 and location turned on, which
 * can mean a permission request, a location settings prompt or an activity result before
 * handleActivityResult schedules delayedCheckTask to store AUTO. Listeners and observers are
 * registered in onCreateView and removed in onDestroyView, and onResume brings the radios back in
 * line with the stored type.
 */
package app.settings

import analytics.AppUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.homemode.ui.dialog.DialogFactory
import app.log.HomeModeLog
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.material.sidesheet.LocationSettingsResultListener
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.fragment.preference.CustomDescPreference
import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference
import com.samsung.android.homemode.ui.utils.UiUtils
import java.util.concurrent.TimeUnit

/**
 * Serves as its own listener for preference edits, repository key changes, date and time messages
 * through onMessage, and the permission and activity callbacks it overrides.
 */
class DarkModePreferenceFragment : BaseSettingsFragment(), Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, PrefChangeListener, MessageLogger {

    companion object {
        private const val TAG = "DarkModePreferenceFragment"

        /**
         * These are the repository keys passed to PrefRepository.addListener. They differ from the
         * preference keys in the layout, so onPrefChanged maps each one back to its row.
         */
        val prefKeys = arrayOf(
            "night_theme_enable", "night_theme_activate_type",
            "night_theme_custom_start_time", "night_theme_custom_end_time"
        )
    }

    var timeDialog: DialogObserver? = null
    var locationDialog: DialogObserver? = null
    var enablePreference: SwitchPreferenceCompat? = null
    var alwaysPreference: RadioButtonPreference? = null
    var autoPreference: RadioButtonPreference? = null
    var customPreference: RadioButtonPreference? = null
    var customTimePreference: CustomDescPreference? = null
    var scheduleCategory: PreferenceCategory? = null
    /**
     * Holds the last seen 24-hour setting. It is cached in onCreateView so that onMessage can tell
     * whether a time broadcast changed the clock format.
     */
    var is24HourFormat: Boolean = false
    /**
     * It is bound to the main looper, so delayedCheckTask runs on the UI thread. onResume asks it
     * whether that task is still pending.
     */
    val handler3 = Handler(Looper.getMainLooper())
    // Switches the schedule to automatic once the location checks have passed
    val delayedCheckTask = Runnable {
        DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.AUTO)
    }
    /**
     * It is registered as a field initializer, so it exists before the fragment is created, as the
     * activity result API requires. The returned result code goes through the same check as a
     * granted activity.
     */
    val locationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleActivityResult(result.resultCode)
    }

    /**
     * When the 24-hour setting flips, the cached flag is toggled and the custom summary is redrawn
     * in the new format. An open time picker is dismissed so it is not left showing the old
     * format.
     */
    override fun onMessage(message: String) {
        HomeModeLog.logDebug(TAG, "onDateTimeChanged : $message")
        val is24HourChanged = is24HourFormat != DateFormat.is24HourFormat(requireContext())
        if (is24HourChanged) {
            is24HourFormat = !is24HourFormat
            updateCustomTimeSummary()
            if ((timeDialog as BaseDialog?)?.isShowing() == true) {
                (timeDialog as BaseDialog?)?.dismiss()
            }
        }
    }

    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : $prefKey")
        // Keys other than the four listened keys are ignored. The non-null assertion on the
        // activate type throws if no type is stored.
        when (prefKey) {
            "night_theme_enable" -> enablePreference?.isChecked = DailyBoardSettings.isNightThemeEnabled()
            "night_theme_activate_type" -> selectDarkModeType(DailyBoardSettings.getNightThemeActivateType()!!)
            "night_theme_custom_start_time" -> updateCustomTimeSummary()
            "night_theme_custom_end_time" -> updateCustomTimeSummary()
        }
    }

    override fun onActivityGranted() {
        HomeModeLog.logInfo(TAG, "appDetailResult")
        // A grant reported this way is handled exactly like a successful activity result.
        handleActivityResult(Activity.RESULT_OK)
    }

    override fun onPermissionsResult(grantResults: Map<String, Boolean>) {
        // Every requested permission must be granted. Then AUTO is stored if location is on, or
        // else the location prompt is shown. Any denial restores the radio that matches the stored
        // type, which undoes the early AUTO selection made in onPreferenceChange.
        if (!grantResults.containsValue(false)) {
            val context = requireContext()
            val locationAvailable = DeviceUtils.isLocationEnabled(context)
            if (locationAvailable) {
                DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.AUTO)
            } else {
                requestLocationService(requireContext())
            }
        } else {
            selectDarkModeType(DailyBoardSettings.getNightThemeActivateType()!!)
        }
        grantResults.forEach {
            HomeModeLog.logDebug(TAG, "permission : ${it.key}, ${it.value}")
        }
    }

    fun handleActivityResult(resultCode: Int) {
        val context = requireContext()
        // Both permission group 102 and RESULT_OK are needed to go on. With location on, AUTO is
        // stored after a short delay. With location still off, the prompt is shown again. Anything
        // else reverts the radios to the stored type.
        if (PermissionGroupMgr.isGranted(context, 102) && resultCode == Activity.RESULT_OK) {
            val locationAvailable = DeviceUtils.isLocationEnabled(context)
            if (locationAvailable) {
                postDelayedRecheck()
            } else {
                requestLocationService(context)
            }
        } else {
            selectDarkModeType(DailyBoardSettings.getNightThemeActivateType()!!)
        }
    }

    /**
     * Reads both stored times and writes the visible summary, plus a content description that
     * joins the row title with the spoken time text. notifyChanged makes the list redraw the row.
     */
    fun updateCustomTimeSummary() {
        val startTimeMillis = DailyBoardSettings.getNightThemeCustomStartTime()
        val endTimeMillis = DailyBoardSettings.getNightThemeCustomEndTime()
        customTimePreference?.summary = UiUtils.getScheduleSummary(
            requireContext(), startTimeMillis, endTimeMillis)
        customTimePreference?.let {
            val title = it.title
            val timeText = UiUtils.getScheduledTimeText(requireContext(), startTimeMillis, endTimeMillis)
            it.contentDescription = "$title $timeText"
            it.notifyChanged()
        }
    }

    fun postDelayedRecheck() {
        try {
            // Waits 300 ms before delayedCheckTask stores AUTO, and onResume leaves the radios
            // alone while it waits. If posting throws, the radios go back to the stored type.
            handler3.postDelayed(delayedCheckTask, 300L)
        } catch (e: Exception) {
            HomeModeLog.logError(TAG, e.message)
            selectDarkModeType(DailyBoardSettings.getNightThemeActivateType()!!)
        }
    }

    // Shows the location setting dialog when the system resolution cannot be used,
    // otherwise asks Play services to resolve the location settings.
    fun requestLocationService(context: Context) {
        // A status of 0 is the success code from GoogleApiAvailability. Any other status, or the
        // global airplane mode setting equal to 1, sends the request to the app's own dialog
        // instead of the Play services check.
        val playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (Settings.Global.getInt(context.contentResolver, "airplane_mode_on", 0) == 1
                || playServicesStatus != 0) {
            // Only one location dialog is kept at a time. A second request while it is showing
            // just logs.
            if ((locationDialog as BaseDialog?)?.isShowing() == true) {
                HomeModeLog.logDebug(TAG, "Dialog already exist")
            } else {
                val dialog = DialogFactory.createDialog(context, "LocationSetting")
                dialog.listener = DialogCallback2(this, 0)
                dialog.show()
                locationDialog = dialog
            }
        } else {
            // With no attached activity, nothing is requested. The high-accuracy request, with a
            // 10,000 ms interval and a 5,000 ms minimum, is only passed to the settings check, and
            // its completion goes to LocationSettingsResultListener.
            activity?.let { fragmentActivity ->
                HomeModeLog.logTrace("Utils", "requestLocationServiceDialog")
                val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L)
                    .setMinUpdateIntervalMillis(5000L)
                    .build()
                val builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(request)
                    .setAlwaysShow(true)
                val settingsClient = LocationServices.getSettingsClient(fragmentActivity.applicationContext)
                settingsClient.checkLocationSettings(builder.build())
                    .addOnCompleteListener(LocationSettingsResultListener(fragmentActivity))
            }
        }
    }

    /**
     * Keeps the three radios exclusive and shows the custom time row only under CUSTOM, removing
     * it from scheduleCategory in the other modes. Each branch returns early when its radio is
     * already checked, so repeated calls neither re-add the row nor touch the other radios, and
     * other enum values change nothing. Example: moving from AUTO to CUSTOM unchecks auto, checks
     * custom and adds the row back.
     */
    fun selectDarkModeType(type: Constant.DarkMode.Type) {
        when (type) {
            Constant.DarkMode.Type.ALWAYS -> {
                if (alwaysPreference?.isChecked == true) return
                alwaysPreference?.isChecked = true
                autoPreference?.isChecked = false
                customPreference?.isChecked = false
                customTimePreference?.let { scheduleCategory?.removePreference(it) }
            }
            Constant.DarkMode.Type.AUTO -> {
                if (autoPreference?.isChecked == true) return
                alwaysPreference?.isChecked = false
                autoPreference?.isChecked = true
                customPreference?.isChecked = false
                customTimePreference?.let { scheduleCategory?.removePreference(it) }
            }
            Constant.DarkMode.Type.CUSTOM -> {
                if (customPreference?.isChecked == true) return
                alwaysPreference?.isChecked = false
                autoPreference?.isChecked = false
                customPreference?.isChecked = true
                customTimePreference?.let { scheduleCategory?.addPreference(it) }
            }
            else -> { }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        HomeModeLog.logInfo(TAG, "onCreatePreferences")
        // Preferences are looked up by layout key, and a missing key leaves its field null, which
        // the safe calls then skip.
        setPreferencesFromResource(XmlIds.settings_dark_mode_preference, rootKey)
        enablePreference = findPreference("dark_mode_enable_main")
        alwaysPreference = findPreference("dark_mode_always")
        autoPreference = findPreference("dark_mode_scheduled_auto")
        customPreference = findPreference("dark_mode_scheduled_custom")
        customTimePreference = findPreference("dark_mode_scheduled_custom_set_time")
        scheduleCategory = findPreference("category_dark_mode_settings")
        // All three radios start unchecked so the early-return guard in selectDarkModeType cannot
        // skip the first sync made in onResume.
        alwaysPreference?.isChecked = false
        autoPreference?.isChecked = false
        customPreference?.isChecked = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        HomeModeLog.logInfo(TAG, "onCreateView")

        // Each registration here is undone in onDestroyView. The switch takes its stored state
        // before its change listener is attached.
        enablePreference?.isChecked = DailyBoardSettings.isNightThemeEnabled()
        enablePreference?.onPreferenceChangeListener = this
        alwaysPreference?.onPreferenceChangeListener = this
        autoPreference?.onPreferenceChangeListener = this
        customPreference?.onPreferenceChangeListener = this
        updateCustomTimeSummary()
        customTimePreference?.let {
            it.onPreferenceClickListener = this
            UiUtils.setSummaryColor(requireContext(), it)
        }
        PrefRepository.addListener(this, *prefKeys)

        // The 24-hour flag is read just before the time observer starts, so onMessage compares
        // against a current value.
        is24HourFormat = DateFormat.is24HourFormat(requireContext())
        DateTimeChangeManager.addObserver(requireContext(), this, Intent.ACTION_TIME_CHANGED)

        // The view from the base class is asserted non-null, so a null view throws here.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        HomeModeLog.logInfo(TAG, "onDestroyView")

        // Removing the repository listener and time observer before super stops their callbacks
        // from reaching a fragment whose view is gone. Open dialogs are dismissed so none outlive
        // the view.
        PrefRepository.removeListener(this)
        DateTimeChangeManager.removeObserver(requireContext(), this)

        if ((locationDialog as BaseDialog?)?.isShowing() == true) {
            (locationDialog as BaseDialog?)?.dismiss()
        }

        if ((timeDialog as BaseDialog?)?.isShowing() == true) {
            (timeDialog as BaseDialog?)?.dismiss()
        }
        super.onDestroyView()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        HomeModeLog.logInfo(TAG, "onPreferenceChange : ${preference.key}")
        // Returning false rejects the click, so a radio that is already checked stays checked
        // instead of toggling off. For always and custom only the stored type is written, and
        // clearing the other radios is left to selectDarkModeType, which onPrefChanged calls for
        // the activate type key.
        return when(preference.key) {
            "dark_mode_enable_main" -> {
                val enabled = newValue as Boolean
                DailyBoardSettings.setNightThemeEnabled(enabled)
                // The analytics detail is 1 when dark mode is turned on and 0 when it is turned
                // off.
                if (enabled) {
                    AppUtils.insertSALogWithDetail("303", "2006", "1")
                } else {
                    AppUtils.insertSALogWithDetail("303", "2006", "0")
                }
                true
            }
            "dark_mode_always" -> {
                if (alwaysPreference?.isChecked == true) return false
                DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.ALWAYS)
                AppUtils.insertSALogWithDetail("303", "3022", "1")
                true
            }
            "dark_mode_scheduled_auto" -> {
                if (autoPreference?.isChecked == true) return false
                // AUTO is shown as selected at once but stored only when permission group 102 is
                // granted and location is on. Otherwise the permission request ends in
                // onPermissionsResult, or the location prompt is shown, and failures revert the
                // radios. The analytics event is logged even when AUTO is not yet stored.
                selectDarkModeType(Constant.DarkMode.Type.AUTO)
                val context = requireContext()
                if (!PermissionGroupMgr.isGranted(context, 102)) {
                    activity?.let {
                        PermissionGroupMgr.requestPermissions(it, 102, this)
                    }
                } else {
                    val locationAvailable = DeviceUtils.isLocationEnabled(context)
                    if (locationAvailable) {
                        DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.AUTO)
                    } else {
                        requestLocationService(context)
                    }
                }
                AppUtils.insertSALogWithDetail("303", "3022", "2")
                true
            }
            "dark_mode_scheduled_custom" -> {
                if (customPreference?.isChecked == true) return false
                DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.CUSTOM)
                AppUtils.insertSALogWithDetail("303", "3022", "3")
                true
            }
            else -> false
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Only the custom time row is handled, and every other key returns false.
        var handled = false
        when (preference.key) {
            "dark_mode_scheduled_custom_set_time" -> {
                handled = true
                // Any older picker is dismissed before a new one replaces it, so timeDialog refers
                // to the picker now shown.
                if ((timeDialog as BaseDialog?)?.isShowing() == true) {
                    (timeDialog as BaseDialog?)?.dismiss()
                }

                val startTimeMillis = DailyBoardSettings.getNightThemeCustomStartTime()
                // Each stored time is split into whole hours and the minutes left over. Example:
                // 81,000,000 ms gives 22 hours, and 1,350 minutes minus 22 × 60 leaves 30, so the
                // picker opens at 22:30.
                val startHour = TimeUnit.MILLISECONDS.toHours(startTimeMillis).toInt()
                val startMin = (TimeUnit.MILLISECONDS.toMinutes(startTimeMillis) -
                        (TimeUnit.HOURS.toMinutes(startHour.toLong()))).toInt()
                val endTimeMillis = DailyBoardSettings.getNightThemeCustomEndTime()
                val endHour = TimeUnit.MILLISECONDS.toHours(endTimeMillis).toInt()
                val endMin = (TimeUnit.MILLISECONDS.toMinutes(endTimeMillis) -
                        (TimeUnit.HOURS.toMinutes(endHour.toLong()))).toInt()
                HomeModeLog.logDebug(TAG, "startMillis : $startTimeMillis, endMillis : $endTimeMillis")
                val bundle = Bundle()
                bundle.apply {
                    putInt("start_hour", startHour)
                    putInt("start_min", startMin)
                    putInt("end_hour", endHour)
                    putInt("end_min", endMin)
                }
                val dialog = DialogFactory.createDialog(requireContext(), "ScheduledTimePicker", bundle)
                timeDialog = dialog
                dialog.listener = NightThemeTimeListener(this)
                dialog.show()
            }
        }
        return handled
    }

    override fun onResume() {
        super.onResume()
        // This is skipped while delayedCheckTask is pending, so the AUTO about to be stored is not
        // undone. If AUTO is stored but permission group 102 is missing or location is off, both
        // the radios and storage fall back to CUSTOM. Otherwise the radios follow the stored type.
        if (!handler3.hasCallbacks(delayedCheckTask)) {
            val type = DailyBoardSettings.getNightThemeActivateType()!!
            if (type == Constant.DarkMode.Type.AUTO) {
                val context = requireContext()
                if (!PermissionGroupMgr.isGranted(context, 102)
                        || !DeviceUtils.isLocationEnabled(context)) {
                    selectDarkModeType(Constant.DarkMode.Type.CUSTOM)
                    DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.CUSTOM)
                    return
                }
            }
            selectDarkModeType(type)

        }
    }

}
