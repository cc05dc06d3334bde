/*
 * Builds a settings screen from an XML preference resource, shows stored DailyBoardSettings values
 * on its switches and writes the user's changes back. A user toggle reaches onPreferenceChange,
 * which for most switches inverts the stored value, writes it, sends an analytics event and may
 * show a snackbar. onPrefChanged is registered with PrefRepository for the keys in PREF_KEYS; it
 * refreshes the switches and adds or removes dependent preferences. onCreatePreferences must fill
 * the lateinit fields before onCreateView reads them. onCreateView registers a pref listener, a
 * location-mode receiver and a time-change observer, and onDestroyView releases all three; screen
 * saver mode and device flags decide which auto-start and apps-screen rows stay visible.
 */
package app.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.TwoStatePreference
import analytics.AppUtils
import app.log.HomeModeLog
import app.resources.Strings
import app.resources.ViewIds
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.system.HomeModePackages
import update.MobileDataHelper
import homemode.util.HomeModeUtils
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.MessageLogger
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.fragment.preference.AutoStartPreference
import com.samsung.android.homemode.ui.fragment.preference.BadgePreference
import com.samsung.android.homemode.ui.fragment.preference.DarkModeSwitchPreference
import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference
import com.samsung.android.homemode.ui.fragment.preference.TurnOffSetTimePreference
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import com.samsung.android.homemode.infra.utils.EnterpriseUtil

/**
 * Acts as the click listener, change listener, PrefRepository listener and MessageLogger for its
 * own preferences, so every callback it answers comes back to one of the methods below. mContext
 * and fragmentHelper are used but not declared here; they come from BaseSettingsFragment.
 */
class HomeModeSettingsFragment : BaseSettingsFragment(), Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, PrefChangeListener, MessageLogger {

    /**
     * Declared as a field initializer so it is registered before the fragment is created, which
     * the Activity Result API requires. It is used only by the contact_us click, and it only logs
     * the result code.
     */
    val contactLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        HomeModeLog.logInfo(
            TAG,
            "contactLauncher: updateResult: ${result.resultCode}"
        )
    }

    /**
     * Added to MobileDataHelper in onResume and removed in onPause, so it receives callbacks only
     * while the screen is resumed.
     */
    val settingsListener = SettingsChangeListener(this)

    /**
     * The general settings category. turnOffTimePref is removed from it or added back to it as the
     * scheduled turn-off switch changes.
     */
    lateinit var generalCategory: PreferenceCategory
    lateinit var turnOffScheduledPref: SwitchPreferenceCompat
    lateinit var turnOffTimePref: TurnOffSetTimePreference
    lateinit var darkModePref: DarkModeSwitchPreference
    /**
     * Caches the system 12/24-hour setting at onCreateView. onMessage compares it with the current
     * setting to decide whether time-based summaries need redrawing.
     */
    var is24HourFormat = false

    //What to show
    lateinit var whatToShowCategory: PreferenceCategory
    /**
     * The content switches in the what-to-show category. slide show, daily information, memo and
     * BrateLor share the rule that a change is refused when UiUtils.shouldShowModeHint returns
     * false for its key.
     */
    lateinit var slideShowPref: SwitchPreferenceCompat
    lateinit var dailyInfoPref: SwitchPreferenceCompat
    lateinit var memoPref: SwitchPreferenceCompat
    lateinit var brateLorPref: SwitchPreferenceCompat
    lateinit var musicBoardPref: SwitchPreferenceCompat

    /**
     * Only one of autoStartPref, autoStartChargingPref and autoStartNoSensorPref stays in this
     * category. The choice is FeatureFlags.isPogo first, then isSensorSupported, otherwise the
     * no-sensor switch.
     */
    lateinit var autoStartCategory: PreferenceCategory
    lateinit var homeModeMasterPref: SwitchPreferenceCompat
    lateinit var autoStartPref: AutoStartPreference
    lateinit var autoStartChargingPref: SwitchPreferenceCompat
    lateinit var autoStartNoSensorPref: SwitchPreferenceCompat

    lateinit var extraSettingsCategory: PreferenceCategory
    lateinit var addToAppsScreenPref: SwitchPreferenceCompat

    /**
     * Nullable because the XML may lack the card. Once removed from the screen, it is not added
     * back during this view's life.
     */
    var updateTipCard: Preference? = null

    var aboutPref: BadgePreference? = null

    var contactUsPref: Preference? = null

    /**
     * The two radio rows form a pair. onPreferenceClick and onPrefChanged keep exactly one of them
     * checked, matching DailyBoardSettings.isUseAsScreenSaver().
     */
    lateinit var screenSaverPref: RadioButtonPreference
    lateinit var applicationPref: RadioButtonPreference

    /**
     * When it is non-null and showing at onDestroyView, it is dismissed there.
     */
    var activeDialog: DialogObserver? = null

    /**
     * The `!!` lookups throw if a key is missing from the XML, and the assignments if it has another
     * type. Only the nullable lookups (update card, about, contact) tolerate absence.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Loads the XML before any findPreference call. Every lookup below depends on the screen
        // already being inflated.
        HomeModeLog.logInfo(TAG, "onCreatePreferences")
        setPreferencesFromResource(XmlIds.settings_preference, rootKey)

        // View FindViewById
        updateTipCard = findPreference("update_tip_card")

        // View FindViewById
        homeModeMasterPref = findPreference<SwitchPreferenceCompat>("home_mode_master")!!

        // All of the switches below are read by onCreateView and the callbacks with no null
        // checks. That is why they are fetched with `!!` here, where a missing key fails at once.
        slideShowPref = findPreference<SwitchPreferenceCompat>("slide_show_enable")!!

        dailyInfoPref = findPreference<SwitchPreferenceCompat>("daily_information_enable")!!

        memoPref = findPreference<SwitchPreferenceCompat>("memo_enable")!!

        brateLorPref = findPreference<SwitchPreferenceCompat>("smart_things_enable")!!

        musicBoardPref = findPreference<SwitchPreferenceCompat>("music_board_enable")!!

        turnOffScheduledPref = findPreference<SwitchPreferenceCompat>("turn_off_as_scheduled")!!
        turnOffTimePref = findPreference<TurnOffSetTimePreference>("turn_off_as_scheduled_time")!!
        // View FindViewById

        aboutPref = findPreference("about_daily_board") as BadgePreference?

        contactUsPref = findPreference("contact_us")

        // Theme
        generalCategory = findPreference<PreferenceCategory>("category_general_settings")!!

        darkModePref = findPreference<DarkModeSwitchPreference>("dark_mode_enable")!!
        // Theme

        // Auto start
        autoStartPref = findPreference<AutoStartPreference>("auto_start_with_options")!!

        whatToShowCategory = findPreference<PreferenceCategory>("category_what_to_show")!!

        autoStartCategory = findPreference<PreferenceCategory>("category_auto_start_settings")!!

        extraSettingsCategory = findPreference<PreferenceCategory>("category_extra_settings")!!

        addToAppsScreenPref = findPreference<SwitchPreferenceCompat>("add_daily_board_to_apps_screen")!!

        autoStartChargingPref = findPreference<SwitchPreferenceCompat>("auto_start_when_charging")!!
        autoStartNoSensorPref = findPreference<SwitchPreferenceCompat>("auto_start_when_charging_no_sensor")!!

        screenSaverPref = findPreference<RadioButtonPreference>("use_as_screen_saver")!!
        applicationPref = findPreference<RadioButtonPreference>("use_as_application")!!

        // Copies the launching intent's FROM_WHERE extra into the intents of six preferences, so a
        // screen they open learns the same entry point. When the activity has no such extra, a
        // null value is put instead.
        var fromWhere: String? = null
        if (activity != null && activity!!.intent != null) {
            fromWhere = activity!!.intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            putFromWhereExtra(fromWhere, slideShowPref.intent)
            putFromWhereExtra(fromWhere, dailyInfoPref.intent)
            putFromWhereExtra(fromWhere, darkModePref.intent)
            putFromWhereExtra(fromWhere, brateLorPref.intent)
            putFromWhereExtra(fromWhere, autoStartPref.intent)
            putFromWhereExtra(fromWhere, autoStartChargingPref.intent)
        }
    }

    /**
     * Each switch is first set from storage and then given this fragment as its change listener.
     * The auto-start block then prunes the category down to the single variant the device uses.
     * Screen saver mode and the non-system-user case remove more rows afterward, so the order of
     * these blocks matters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        HomeModeLog.logInfo(TAG, "onCreateView")

        updateTipCard?.onPreferenceClickListener = this

        setPreferenceChecked(homeModeMasterPref, DailyBoardSettings.isHomeModeEnabled())
        addChangeListener(homeModeMasterPref)

        setPreferenceChecked(slideShowPref, DailyBoardSettings.isSlideShowEnabled())
        addChangeListener(slideShowPref)

        setPreferenceChecked(dailyInfoPref, DailyBoardSettings.isDailyInformationEnabled())
        addChangeListener(dailyInfoPref)

        setPreferenceChecked(memoPref, DailyBoardSettings.isMemoEnabled())
        addChangeListener(memoPref)

        setPreferenceChecked(brateLorPref, DailyBoardSettings.isBrateLorEnabled())
        addChangeListener(brateLorPref)

        addChangeListener(addToAppsScreenPref)
        setPreferenceChecked(addToAppsScreenPref, DailyBoardSettings.isAddDailyBoardToAppsScreen())

        // Pogo devices keep the multi-option autoStartPref, which only gets a summary and colour
        // here. Sensor devices keep the charging switch, and all others keep the no-sensor switch.
        // Both switches store the same isAutoStartWhenCharging value.
        if (FeatureFlags.isPogo) {
            autoStartPref.updateSummary()
            UiUtils.setSummaryColor(mContext, autoStartPref)
            autoStartCategory.removePreference(autoStartChargingPref)
            autoStartCategory.removePreference(autoStartNoSensorPref)
        } else if (FeatureFlags.isSensorSupported(mContext)) {
            autoStartCategory.removePreference(autoStartPref)
            autoStartCategory.removePreference(autoStartNoSensorPref)
            setPreferenceChecked(autoStartChargingPref, DailyBoardSettings.isAutoStartWhenCharging())
            addChangeListener(autoStartChargingPref)
        } else {
            autoStartCategory.removePreference(autoStartPref)
            autoStartCategory.removePreference(autoStartChargingPref)
            setPreferenceChecked(autoStartNoSensorPref, DailyBoardSettings.isAutoStartWhenCharging())
            addChangeListener(autoStartNoSensorPref)
        }

        // In screen saver mode the auto-start and apps-screen preferences are removed and
        // BrateLor and scheduled turn-off are disabled.
        if (DailyBoardSettings.isUseAsScreenSaver()) {
            removeAutoStartPreferences()
            setScreenSaverMode(true)
        }

        // For a user that is not the system user, BrateLor is removed and its stored flag
        // forced off, so no hidden switch stays enabled.
        if (!DeviceUtils.isSystemUser(mContext)) {
            whatToShowCategory.removePreference(brateLorPref)
            DailyBoardSettings.setBrateLorEnabled(false)
        }

        setPreferenceChecked(musicBoardPref, DailyBoardSettings.isMusicBoardEnabled())
        addChangeListener(musicBoardPref)

        //Theme
        is24HourFormat = DateFormat.is24HourFormat(mContext)
        darkModePref.updateSummary()
        darkModePref.isChecked = DailyBoardSettings.isNightThemeEnabled()
        // The dark mode row gets the listener directly because DarkModeSwitchPreference is passed
        // to no addChangeListener call. Its XML key is dark_mode_enable, while the stored key it
        // reports back through is night_theme_enable.
        darkModePref.onPreferenceChangeListener = this
        //Theme

        setPreferenceChecked(turnOffScheduledPref, DailyBoardSettings.isTurnOffAsScheduled())
        addChangeListener(turnOffScheduledPref)

        // The summary shows the stored turn-off time formatted by UiUtils. If the scheduled switch
        // is off, the row is removed instead, and onPrefChanged adds it back when the switch turns
        // on.
        setPreferenceSummary(turnOffTimePref, UiUtils.formatTimeMillis(mContext, DailyBoardSettings.getTurnOffAsScheduledTime()))
        UiUtils.setSummaryColor(mContext, turnOffTimePref)

        if (turnOffScheduledPref.isChecked) {
            UiUtils.setSummaryColor(mContext, turnOffScheduledPref)
        } else {
            generalCategory.removePreference(turnOffTimePref)
        }

        // Checks the screen saver radio from storage. Until OOBE is done, its summary is replaced
        // and the row disabled; onPrefChanged for key_settings_oobe_state_done re-enables it.
        setPreferenceChecked(screenSaverPref, DailyBoardSettings.isUseAsScreenSaver())
        addChangeListener(screenSaverPref)
        screenSaverPref?.onPreferenceClickListener = this
        if (!DailyBoardSettings.isOobeStateDone()) {
            setPreferenceSummary(screenSaverPref, getString(Strings.finish_oobe_before_use_as_screen_saver))
            screenSaverPref.isEnabled = false
        }

        setPreferenceChecked(applicationPref, !DailyBoardSettings.isUseAsScreenSaver())
        addChangeListener(applicationPref)
        applicationPref?.onPreferenceClickListener = this

        // With hardware navigation, or with gesture navigation while hidden, the application
        // option gets a different summary; otherwise it keeps the XML summary.
        if (FeatureFlags.isHwNavigation(mContext) || DailyBoardSettings.isNavigationBarGestureWhileHidden()) {
            setPreferenceSummary(applicationPref, getString(Strings.show_notification_on_your_charging_screen))
        }

        aboutPref?.onPreferenceClickListener = this

        // When Samsung Members is not supported, the contact row is removed from the screen. `!!`
        // here requires that the XML defines contact_us.
        if (!FeatureFlags.isSamsungMembersSupported(mContext)) {
            extraSettingsCategory.removePreference(contactUsPref!!)
        } else {
            contactUsPref?.onPreferenceClickListener = this
        }

        // Pairs with removeListener in onDestroyView. Each key in PREF_KEYS has a branch in
        // onPrefChanged.
        PrefRepository.addListener(this, *PREF_KEYS)

        // Registers a receiver for location mode changes only while none is held. onDestroyView
        // unregisters it and resets it to null, so each created view registers exactly once.
        if (fragmentHelper == null) {
            fragmentHelper = SystemEventReceiver(0)
            mContext.registerReceiver(
                fragmentHelper,
                IntentFilter(LocationManager.MODE_CHANGED_ACTION),
                Context.RECEIVER_EXPORTED
            )
        }

        // Update tip card visibility
        var showUpdateTipCard = true
        // The card is hidden if io.reactivex.internal.functions.c.o returns true, if the
        // skip_update_card_view flag is set, or if io.reactivex.internal.functions.c.p returns
        // false. It is shown only when all three allow it.
        if (io.reactivex.internal.functions.c.o(mContext)
            || PrefRepository.sharedPref.getBoolean("DailyBoardPrefs", "skip_update_card_view", false)
            || !io.reactivex.internal.functions.c.p(mContext)
        ) {
            showUpdateTipCard = false
        }
        if (!showUpdateTipCard) {
            // `!!` requires that the card exists whenever it is to be hidden.
            preferenceScreen.removePreference(updateTipCard!!)
        }

        // Time change to update DarkMode subtext
        DateTimeChangeManager.addObserver(mContext, this, Intent.ACTION_TIME_CHANGED)

        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    /**
     * Disconnects and removes the auto-start variant chosen by the same flags as in onCreateView,
     * and also the apps-screen switch. Clearing the listener first means a removed switch sends no
     * more changes here. onPrefChanged reverses this when screen saver mode is left.
     */
    fun removeAutoStartPreferences() {
        if (FeatureFlags.isPogo) {
            autoStartPref.onPreferenceChangeListener = null
            autoStartCategory.removePreference(autoStartPref)
        } else if (FeatureFlags.isSensorSupported(mContext)) {
            autoStartChargingPref.onPreferenceChangeListener = null
            autoStartCategory.removePreference(autoStartChargingPref)
        } else {
            autoStartNoSensorPref.onPreferenceChangeListener = null
            autoStartCategory.removePreference(autoStartNoSensorPref)
        }
        addToAppsScreenPref.onPreferenceChangeListener = null
        autoStartCategory.removePreference(addToAppsScreenPref)
    }

    /**
     * Releases, in turn, everything onCreateView registered: the PrefRepository listener, the
     * location receiver and the time observer.
     */
    override fun onDestroyView() {
        HomeModeLog.logInfo(TAG, "onDestroyView")
        PrefRepository.removeListener(this)

        fragmentHelper?.let {
            mContext.unregisterReceiver(it)
            fragmentHelper = null
        }

        DateTimeChangeManager.removeObserver(mContext, this)

        // The cast requires activeDialog to be a BaseDialog; any other DialogObserver throws
        // ClassCastException here.
        activeDialog?.takeIf { (it as BaseDialog).isShowing() }?.let { (activeDialog as BaseDialog).dismiss() }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        MobileDataHelper.getInstance()
        MobileDataHelper.removeListener(settingsListener)
    }

    /**
     * Most branches ignore `value` and derive the new state by inverting the stored setting. For
     * example, stored false makes the code write true, whatever the switch shows. Returning true
     * lets the framework update the switch; returning false keeps the old checked state.
     */
    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        val key = preference.key
        HomeModeLog.logInfo(TAG, "onPreferenceChange : $key")
        when (key) {
            "turn_off_as_scheduled" -> {
                // Inverted from storage, then written straight to the DailyBoardSettingPrefs
                // store. The analytics detail is "1" for on and "0" for off, as in the branches
                // below.
                val turnOffAsScheduled = !DailyBoardSettings.isTurnOffAsScheduled()

                PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "turn_off_as_scheduled", turnOffAsScheduled)

                AppUtils.insertSALogWithDetail("201", "2008", if (turnOffAsScheduled) "1" else "0")

                return true
            }

            "smart_things_enable" -> {
                // When UiUtils.shouldShowModeHint is false for this key, the change is refused
                // with a snackbar. Returning false leaves the switch as it was.
                if (UiUtils.shouldShowModeHint("smart_things_enable")) {
                    val brateLorEnabled = !DailyBoardSettings.isBrateLorEnabled()
                    DailyBoardSettings.setBrateLorEnabled(brateLorEnabled)
                    AppUtils.insertSALogWithDetail("201", "2013", if (brateLorEnabled) "1" else "0")
                    return true
                } else {
                    SnackbarUtils.showLong(getView(), getString(Strings.need_at_least_content))
                    return false
                }
            }

            "slide_show_enable" -> {
                if (UiUtils.shouldShowModeHint("slide_show_enable")) {
                    val slideShowEnabled = !DailyBoardSettings.isSlideShowEnabled()
                    DailyBoardSettings.setSlideShowEnabled(slideShowEnabled)
                    AppUtils.insertSALogWithDetail("201", "2003", if (slideShowEnabled) "1" else "0")
                    return true
                } else {
                    SnackbarUtils.showLong(getView(), getString(Strings.need_at_least_content))
                    return false
                }
            }

            "daily_information_enable" -> {
                // Shares its logic with the forced switch-on in onPrefChanged, and the Boolean it
                // returns is used as this callback's result.
                return toggleDailyInformation()
            }

            "memo_enable" -> {
                if (UiUtils.shouldShowModeHint("memo_enable")) {
                    val memoEnabled = !DailyBoardSettings.isMemoEnabled()
                    PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "memo_enable", memoEnabled)
                    AppUtils.insertSALogWithDetail("201", "2011", if (memoEnabled) "1" else "0")
                    return true
                } else {
                    // This else path has no return of its own, so it reaches the final return
                    // false and the memo switch keeps its state.
                    SnackbarUtils.showLong(getView(), getString(Strings.need_at_least_content))
                }
            }

            "music_board_enable" -> {
                val musicBoardEnabled = !DailyBoardSettings.isMusicBoardEnabled()
                PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "music_board_enable", musicBoardEnabled)
                AppUtils.insertSALogWithDetail("201", "2012", if (musicBoardEnabled) "1" else "0")
                return true
            }

            "dark_mode_enable" -> {
                val nightThemeEnabled = !DailyBoardSettings.isNightThemeEnabled()
                DailyBoardSettings.setNightThemeEnabled(nightThemeEnabled)
                AppUtils.insertSALogWithDetail("201", "2006", if (nightThemeEnabled) "1" else "0")
                return true
            }

            "use_as_screen_saver" -> {
                // Re-selecting the radio that is already active returns at once. Nothing is logged
                // or rewritten.
                if (DailyBoardSettings.isUseAsScreenSaver()) {
                    return true
                }

                AppUtils.insertSALogWithDetail("201", "2101", "2")

                // The setting is stored before com.bumptech.glide.d is called. The launcher icon
                // is disabled only if the user had added it to the apps screen, and the entry
                // point is hidden only when the screen was opened from a tile or global settings.
                DailyBoardSettings.setUseAsScreenSaver(true)
                com.bumptech.glide.d.setHomeModeAsScreenSaver(mContext)
                if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                    HomeModePackages.setHomeModeIconEnabled(mContext, false)
                }

                if (isFromTileOrGlobal()) {
                    EntryPointMgr.hideEntryPoint(mContext)
                }

                return true
            }

            "add_daily_board_to_apps_screen" -> {
                // Writes the inverted value, applies it to the launcher icon, then reports it in a
                // snackbar whose text and analytics detail both follow the new state.
                val addDailyBoardToAppsScreen = !DailyBoardSettings.isAddDailyBoardToAppsScreen()
                PrefRepository.sharedPref.putBoolean("DailyBoardSettingPrefs", "add_daily_board_to_apps_screen", addDailyBoardToAppsScreen)
                HomeModePackages.setHomeModeIconEnabled(mContext, addDailyBoardToAppsScreen)

                val toastMessage: String
                val saLog: String
                if (addDailyBoardToAppsScreen) {
                    toastMessage = mContext.getString(Strings.added_on_apps_screen)
                    saLog = "1"
                } else {
                    toastMessage = mContext.getString(Strings.removed_on_apps_screen)
                    saLog = "0"
                }
                AppUtils.insertSALogWithDetail("201", "2016", saLog)
                SnackbarUtils.showLong(getView(), toastMessage)

                return true
            }

            "auto_start_when_charging_no_sensor", "auto_start_when_charging" -> {
                // One branch serves both auto-start switches, since both store the same
                // isAutoStartWhenCharging value.
                val autoStartWhenCharging = !DailyBoardSettings.isAutoStartWhenCharging()
                DailyBoardSettings.setAutoStartWhenCharging(autoStartWhenCharging)
                AppUtils.insertSALogWithDetail("201", "2017", if (autoStartWhenCharging) "1" else "0")
                return true
            }

            "use_as_application" -> {
                // Mirrors use_as_screen_saver. It does nothing if application mode is already
                // active, and otherwise undoes each of the screen saver steps.
                if (!DailyBoardSettings.isUseAsScreenSaver()) {
                    return true
                }

                AppUtils.insertSALogWithDetail("201", "2101", "1")

                DailyBoardSettings.setUseAsScreenSaver(false)
                com.bumptech.glide.d.unsetHomeModeAsScreenSaver(mContext)
                if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                    HomeModePackages.setHomeModeIconEnabled(mContext, true)
                }

                if (isFromTileOrGlobal()) {
                    EntryPointMgr.showEntryPoint(mContext)
                }

                return true
            }

            "home_mode_master" -> {
                // While enterprise policy blocks settings changes, the master switch is refused.
                // Any earlier toast held in SenderUtils.toast is cancelled before a new one is
                // shown, so repeated taps do not queue toasts.
                if (EnterpriseUtil.isSettingsChangesBlocked(mContext)) {
                    HomeModeLog.logInfo(TAG, "Could not toggle tile state because EDM Settings change was not allowed.")
                    val message = getString(Strings.security_policy_prevents_use_of_app, getString(Strings.app_name))
                    SenderUtils.toast?.cancel()
                    SenderUtils.toast = null
                    SenderUtils.toast = Toast.makeText(mContext.applicationContext, message, Toast.LENGTH_SHORT)
                    SenderUtils.toast?.show()
                    return false
                }

                // The only branch that reads `value`. The cast throws if the preference sends
                // anything other than a Boolean.
                val homeModeEnabled = value as Boolean
                DailyBoardSettings.setHomeModeMaster(homeModeEnabled)
                if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                    HomeModePackages.setHomeModeIconEnabled(mContext, homeModeEnabled)
                }
                HomeModeUtils.requestTileListening(mContext.applicationContext)

                if (homeModeEnabled) {
                    // Enabling turns on the dream component only once OOBE is done. Disabling
                    // always turns the dream off, leaves screen saver mode if it was set, and
                    // hides the entry point.
                    if (DailyBoardSettings.isOobeStateDone()) {
                        HomeModePackages.setHomeModeDreamEnabled(mContext, true)
                    }

                    if (isFromTileOrGlobal()) {
                        EntryPointMgr.showEntryPoint(mContext)
                    }

                    AppUtils.insertSALogWithDetail("201", "2002", "1")
                } else {
                    if (DailyBoardSettings.isUseAsScreenSaver()) {
                        DailyBoardSettings.setUseAsScreenSaver(false)
                        com.bumptech.glide.d.unsetHomeModeAsScreenSaver(mContext)
                    }
                    HomeModePackages.setHomeModeDreamEnabled(mContext, false)

                    EntryPointMgr.hideEntryPoint(mContext)

                    AppUtils.insertSALogWithDetail("201", "2002", "0")

                    // When opened from a tile or global settings, a local broadcast asks receivers
                    // of HOMEMODE_FINISH to close.
                    if (isFromTileOrGlobal()) {
                        LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"))
                    }
                }
            }
        }

        // Cases that do not return earlier end here, so the framework keeps the old checked state.
        // For home_mode_master, the visible switch is set by onPrefChanged when that key is
        // reported.
        return false
    }

    /**
     * True only when the launching intent's FROM_WHERE extra is exactly FROM_TILE or
     * FROM_GLOBAL_SETTINGS. A missing activity, intent or extra gives false.
     */
    fun isFromTileOrGlobal(): Boolean {
        if (activity != null && activity!!.intent != null) {
            val fromWhere = activity!!.intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            if ("com.samsung.android.homemode.extra.FROM_TILE" == fromWhere || "com.samsung.android.homemode.extra.FROM_GLOBAL_SETTINGS" == fromWhere) {
                return true
            }
        }
        return false
    }

    /**
     * Always returns false, so the framework goes on to its default handling of the click.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val key = preference.key
        HomeModeLog.logInfo(TAG, "onPreferenceClick : $key")
        when (key) {
            "use_as_screen_saver" -> {
                setPreferenceChecked(screenSaverPref, true)
                setPreferenceChecked(applicationPref, false)
            }

            "use_as_application" -> {
                setPreferenceChecked(applicationPref, true)
                setPreferenceChecked(screenSaverPref, false)
            }

            "about_daily_board" -> {
                try {
                    // Targets the about action inside the app's own package and forwards the
                    // FROM_WHERE extra. CLEAR_TOP with SINGLE_TOP reuses an existing about screen
                    // instead of stacking a new one. A missing handler is only logged, and the
                    // analytics event is sent either way.
                    val aboutIntent = Intent("com.samsung.android.homemode.settings.aboutpage")
                    aboutIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    aboutIntent.setPackage("com.samsung.android.homemode")
                    if (activity != null && activity!!.intent != null) {
                        aboutIntent.putExtra(
                            "com.samsung.android.homemode.extra.FROM_WHERE",
                            activity!!.intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
                        )
                    }
                    startActivity(aboutIntent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError(TAG, e.toString())
                }
                AppUtils.insertSALog("201", "2010")
            }

            "contact_us" -> {
                val voc = Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"))
                voc.putExtra("packageName", mContext.packageName)
                voc.putExtra("appId", "YOUR_VOC_APP_ID")
                voc.putExtra("appName", "Daily Board")
                voc.putExtra("requestCode", 1001)
                try {
                    contactLauncher.launch(voc)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logErrorWithThrowable(TAG, "ActivityNotFoundException", e)
                }

                AppUtils.insertSALog("201", "2018")
            }

            "update_tip_card" -> {
                // peekExtras returns null when the card never set extras, and then the tap is
                // ignored. With extras, a tap on the update button first calls
                // io.reactivex.internal.functions.c.q. Any tap removes the card and stores the
                // skip flag with a version string.
                val extras = preference.peekExtras()
                if (extras != null) {
                    if (extras.getInt("view_id", 0) == ViewIds.update_card_update_btn) {
                        io.reactivex.internal.functions.c.q(mContext)
                    }

                    preferenceScreen.removePreference(updateTipCard!!)

                    PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "skip_update_card_view", true)
                    // The string stored with the skip flag is what
                    // com.bumptech.glide.c.getSavedVersionCode returns for the app's current
                    // version code.
                    val currentVersionCode = com.bumptech.glide.c.getSavedVersionCode(HomeModePackages.getVersionCode(mContext).toString())
                    PrefRepository.sharedPref.putString("DailyBoardPrefs", "skip_update_card_view_version", currentVersionCode)
                }
            }
        }
        return false
    }

    /**
     * Called for ACTION_TIME_CHANGED. Work is done only when the 12/24-hour format differs from
     * the cached value. For example, a cached false with the system now at 24-hour flips the cache
     * to true, refreshes the dark mode and turn-off summaries, and closes an open time picker so
     * it is not left in the old format.
     */
    override fun onMessage(action: String) {
        HomeModeLog.logDebug(TAG, "onDateTimeChanged")
        if (is24HourFormat != DateFormat.is24HourFormat(mContext)) {
            is24HourFormat = !is24HourFormat
            darkModePref.updateSummary()

            setPreferenceSummary(turnOffTimePref, UiUtils.formatTimeMillis(mContext, DailyBoardSettings.getTurnOffAsScheduledTime()))

            HomeModeLog.logDebug("TurnOffSetTimePreference", "dismissDialog()")
            val timePickerDialog = turnOffTimePref.timePickerDialog
            if (timePickerDialog != null && timePickerDialog.isShowing) {
                turnOffTimePref.timePickerDialog?.dismiss()
            }
        }
    }

    /**
     * Registers settingsListener before asking MobileDataHelper to check for updates, so a result
     * from that check can reach the listener. onPause removes the listener.
     */
    override fun onResume() {
        val updateCardHelper = MobileDataHelper.getInstance()
        MobileDataHelper.addListener(settingsListener)
        updateCardHelper.checkForUpdates(mContext)
        super.onResume()
    }

    /**
     * Brings the screen in line with storage after any PrefRepository change to a key in
     * PREF_KEYS. Changes made by onPreferenceChange also come back through here.
     */
    override fun onPrefChanged(key: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : $key")
        when (key) {
            "turn_off_as_scheduled" -> {
                // When the schedule is turned on, the time row is added back; when it is turned
                // off, the row is removed.
                val turnOffAsScheduled = DailyBoardSettings.isTurnOffAsScheduled()
                setPreferenceChecked(turnOffScheduledPref, turnOffAsScheduled)
                if (turnOffAsScheduled) {
                    generalCategory.addPreference(turnOffTimePref)
                } else {
                    generalCategory.removePreference(turnOffTimePref)
                }
            }

            "turn_off_as_scheduled_time" -> {
                setPreferenceSummary(turnOffTimePref, UiUtils.formatTimeMillis(mContext, DailyBoardSettings.getTurnOffAsScheduledTime()))
            }

            "home_mode_master" -> {
                setPreferenceChecked(homeModeMasterPref, DailyBoardSettings.isHomeModeEnabled())
            }

            "smart_things_enable" -> {
                setPreferenceChecked(brateLorPref, DailyBoardSettings.isBrateLorEnabled())
            }

            "slide_show_enable" -> {
                setPreferenceChecked(slideShowPref, DailyBoardSettings.isSlideShowEnabled())
            }

            "daily_information_enable" -> {
                setPreferenceChecked(dailyInfoPref, DailyBoardSettings.isDailyInformationEnabled())
            }

            "memo_enable" -> {
                setPreferenceChecked(memoPref, DailyBoardSettings.isMemoEnabled())
            }

            "music_board_enable" -> {
                setPreferenceChecked(musicBoardPref, DailyBoardSettings.isMusicBoardEnabled())
            }

            "night_theme_enable" -> {
                // Stored under night_theme_enable, although the switch's own key is
                // dark_mode_enable.
                darkModePref.isChecked = DailyBoardSettings.isNightThemeEnabled()
                darkModePref.updateSummary()
            }

            "use_as_screen_saver" -> {
                // Sets both radios from storage, so exactly one is checked even when the mode was
                // changed elsewhere.
                setPreferenceChecked(applicationPref, !DailyBoardSettings.isUseAsScreenSaver())
                setPreferenceChecked(screenSaverPref, DailyBoardSettings.isUseAsScreenSaver())

                if (DailyBoardSettings.isUseAsScreenSaver()) {
                    removeAutoStartPreferences()
                    setScreenSaverMode(true)

                    // In screen saver mode BrateLor cannot be the only content. If it is the
                    // only enabled item, daily information is switched on, subject to the same
                    // shouldShowModeHint check as a user toggle.
                    if (DailyBoardSettings.isBrateLorEnabled()) {
                        // Example: BrateLor on with memo, daily information and slide show all off
                        // makes toggleDailyInformation flip daily information to on. If
                        // shouldShowModeHint refuses, it shows the snackbar and nothing changes.
                        if (!DailyBoardSettings.isMemoEnabled() && !DailyBoardSettings.isDailyInformationEnabled() && !DailyBoardSettings.isSlideShowEnabled()) { // Screen Saver Mode, at least content don't support alone BrateLor
                            toggleDailyInformation()
                        }
                    }
                } else {
                    // Leaving screen saver mode re-adds the auto-start variant chosen by the same
                    // flags as in onCreateView, then the apps-screen switch. The switches that get
                    // listeners again are refreshed from storage first.
                    if (FeatureFlags.isPogo) {
                        autoStartCategory.addPreference(autoStartPref)
                        autoStartPref.updateSummary()
                        UiUtils.setSummaryColor(mContext, autoStartPref)
                    } else if (FeatureFlags.isSensorSupported(mContext)) {
                        autoStartCategory.addPreference(autoStartChargingPref)
                        setPreferenceChecked(autoStartChargingPref, DailyBoardSettings.isAutoStartWhenCharging())
                        addChangeListener(autoStartChargingPref)
                    } else {
                        autoStartCategory.addPreference(autoStartNoSensorPref)
                        setPreferenceChecked(autoStartNoSensorPref, DailyBoardSettings.isAutoStartWhenCharging())
                        addChangeListener(autoStartNoSensorPref)
                    }
                    autoStartCategory.addPreference(addToAppsScreenPref)
                    setPreferenceChecked(addToAppsScreenPref, DailyBoardSettings.isAddDailyBoardToAppsScreen())
                    addChangeListener(addToAppsScreenPref)

                    setScreenSaverMode(false)
                }
            }

            "add_daily_board_to_apps_screen" -> {
                setPreferenceChecked(addToAppsScreenPref, DailyBoardSettings.isAddDailyBoardToAppsScreen())
            }

            "auto_start_when_charging" -> {
                // Updates both switch variants and the Pogo summary, since only one of them is on
                // screen and all three reflect the same value.
                setPreferenceChecked(autoStartChargingPref, DailyBoardSettings.isAutoStartWhenCharging())
                setPreferenceChecked(autoStartNoSensorPref, DailyBoardSettings.isAutoStartWhenCharging())
                autoStartPref.updateSummary()
            }

            "auto-start-after-connect-pogo" -> {
                autoStartPref.updateSummary()
            }

            "night_theme_activate_type", "night_theme_custom_start_time", "night_theme_custom_end_time" -> {
                darkModePref.updateSummary()
            }

            "key_settings_oobe_state_done" -> {
                // Only enables. Nothing here disables the screen saver row again if OOBE is later
                // reported as not done.
                if (DailyBoardSettings.isOobeStateDone()) {
                    setPreferenceSummary(screenSaverPref, getString(Strings.show_a_screen_saver))
                    screenSaverPref.isEnabled = true
                }
            }
        }
    }

    /**
     * Null-tolerant helper that makes this fragment the change listener. For a null preference it
     * does nothing.
     */
    fun addChangeListener(pref: TwoStatePreference?) {
        pref?.let { it.onPreferenceChangeListener = this }
    }

    /**
     * In screen saver mode, scheduled turn-off, its time and BrateLor are disabled and get an
     * explanatory summary. Leaving the mode clears those summaries with null.
     */
    fun setScreenSaverMode(b: Boolean) {
        if (b) {
            // Screen Saver Mode, scheduled turn off and BrateLor are not available
            turnOffScheduledPref.isEnabled = false
            brateLorPref.isEnabled = false
            turnOffTimePref.isEnabled = false
            setPreferenceSummary(turnOffScheduledPref, getString(Strings.not_available_when_set_as_screen_saver))
            setPreferenceSummary(brateLorPref, getString(Strings.not_available_when_set_as_screen_saver))
        } else {
            turnOffScheduledPref.isEnabled = true
            brateLorPref.isEnabled = true
            turnOffTimePref.isEnabled = true
            setPreferenceSummary(turnOffScheduledPref, null)
            setPreferenceSummary(brateLorPref, null)
        }
    }

    /**
     * Inverts the stored daily information flag when UiUtils.shouldShowModeHint allows it and
     * returns true. Otherwise it shows the need-content snackbar and returns false. It is used
     * both for user toggles and for the forced switch-on in screen saver mode.
     */
    fun toggleDailyInformation(): Boolean {
        if (UiUtils.shouldShowModeHint("daily_information_enable")) {
            val dailyInformationEnabled = !DailyBoardSettings.isDailyInformationEnabled()
            DailyBoardSettings.setDailyInformationEnabled(dailyInformationEnabled)
            AppUtils.insertSALogWithDetail("201", "2004", if (dailyInformationEnabled) "1" else "0")
            return true
        } else {
            SnackbarUtils.showLong(getView(), getString(Strings.need_at_least_content))
            return false
        }
    }

    companion object{
        /**
         * The log tag shared by every log call in this fragment.
         */
        private const val TAG = "SettingsPreferenceFragment"

        /**
         * The keys passed to PrefRepository.addListener. Adding a key here without a branch in
         * onPrefChanged means that key's changes are received but ignored.
         */
        @JvmField
        val PREF_KEYS = arrayOf(
            "slide_show_enable", "daily_information_enable", "music_board_enable", "memo_enable", "smart_things_enable", "night_theme_enable", "night_theme_activate_type", "night_theme_custom_start_time", "night_theme_custom_end_time", "turn_off_as_scheduled", "turn_off_as_scheduled_time", "home_mode_master", "add_daily_board_to_apps_screen", "auto_start_when_charging", "auto-start-after-connect-pogo", "use_as_screen_saver", "key_settings_oobe_state_done"
        )

        /**
         * Does nothing for a null intent. A null fromWhere is still put, as a null extra.
         */
        @JvmStatic
        fun putFromWhereExtra(fromWhere: String?, intent: Intent?) {
            intent?.putExtra("com.samsung.android.homemode.extra.FROM_WHERE", fromWhere)
        }

        /**
         * Changes the checked state in code. Tap handling in onPreferenceChange is not involved.
         */
        @JvmStatic
        fun setPreferenceChecked(pref: TwoStatePreference?, checked: Boolean) {
            pref?.let { it.isChecked = checked }
        }

        /**
         * A null summary clears the text; setScreenSaverMode uses this when leaving screen saver
         * mode.
         */
        @JvmStatic
        fun setPreferenceSummary(pref: Preference?, summary: String?) {
            pref?.let { it.summary = summary }
        }
    }
}
