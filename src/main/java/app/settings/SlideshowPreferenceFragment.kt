/*
 * Shows and edits the slideshow settings screen. onCreatePreferences inflates the preference XML
 * and binds the lateinit fields, so it must run before onCreateView, which fills them from
 * DailyBoardSettings and registers this fragment as the listener on every control and on
 * PrefRepository and PhotoRepository. User edits flow through onPreferenceChange and
 * onPreferenceClick into DailyBoardSettings or PrefRepository, each followed by an AppUtils log
 * call. Outside changes come back through onPrefChanged and propertyChange, which re-read the
 * stored values into the controls. onDestroyView removes both repository listeners that
 * onCreateView added.
 */
package app.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import analytics.AppUtils
import app.log.HomeModeLog
import app.resources.Strings
import app.resources.XmlIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import com.bumptech.glide.c
import com.samsung.android.homemode.external.repository.photo.PhotoRepository
import com.samsung.android.homemode.infra.common.Constant.Slideshow.PickerType
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowOrder
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.infra.common.Constant.Slideshow.TransitionSpeed
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.fragment.preference.SlideShowRadioButtonPreference
import com.samsung.android.homemode.ui.utils.UiUtils
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.Optional

/**
 * One instance serves as the listener for clicks, value changes, PrefRepository key changes and
 * PhotoRepository property events, so every handler below dispatches on a key or event value.
 */
class SlideshowPreferenceFragment :
    BaseSettingsFragment(),
    Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener,
    PrefChangeListener,
    PropertyChangeListener {

    /**
     * All eight controls are bound in onCreatePreferences; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var slideShowEnablePref: SwitchPreferenceCompat
    /**
     * The album and DLS radio preferences are kept opposite each other, so exactly one of the two
     * shows as checked.
     */
    lateinit var selectAlbumPref: SlideShowRadioButtonPreference
    lateinit var selectDlsPref: SlideShowRadioButtonPreference
    lateinit var speedPref: DropDownPreference
    lateinit var orderPref: DropDownPreference
    lateinit var stylePref: DropDownPreference
    lateinit var clockPref: SwitchPreferenceCompat
    lateinit var weatherPref: SwitchPreferenceCompat

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?
    ) {
        HomeModeLog.logInfo(TAG, "onCreatePreferences")

        // The XML must be inflated before the lookups below, and each key must exist there with
        // the matching type, or the non-null cast throws.
        setPreferencesFromResource(XmlIds.settings_slideshow_preference, rootKey)
        // The switch key here ends in "_main", while onPrefChanged watches the stored key
        // "slide_show_enable", so the two are matched by name only through DailyBoardSettings.
        slideShowEnablePref =
            findPreference<Preference>("slide_show_enable_main") as SwitchPreferenceCompat
        selectAlbumPref =
            findPreference<Preference>("select_album") as SlideShowRadioButtonPreference
        selectDlsPref =
            findPreference<Preference>("select_dls") as SlideShowRadioButtonPreference
        speedPref =
            findPreference<Preference>("home-mode-transition-speed") as DropDownPreference
        orderPref =
            findPreference<Preference>("home-mode-slide-show-order") as DropDownPreference
        stylePref =
            findPreference<Preference>("home-mode-slide-show-style") as DropDownPreference
        clockPref =
            findPreference<Preference>("content_clock") as SwitchPreferenceCompat
        weatherPref =
            findPreference<Preference>("content_weather") as SwitchPreferenceCompat
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        HomeModeLog.logInfo(TAG, "onCreateView")

        // Slide Show Enable
        val enabled = DailyBoardSettings.isSlideShowEnabled()
        // Controls are filled here rather than in onCreatePreferences, so every time the view is
        // recreated it shows the current stored settings.
        slideShowEnablePref.isChecked = enabled
        slideShowEnablePref.onPreferenceChangeListener = this

        // Only ALBUMS checks the album option; any other picker type checks the DLS option
        // instead.
        val isPickerTypeAlbum =
            (DailyBoardSettings.getSlideShowPickerType() == PickerType.ALBUMS)

        // Album Picker
        UiUtils.setSummaryColor(mContext, selectAlbumPref)
        selectAlbumPref.summary = UiUtils.getSelectedAlbumsSummary(mContext)
        selectAlbumPref.onPreferenceClickListener = this
        selectAlbumPref.isChecked = isPickerTypeAlbum
        // A tap on the icon opens the album picker (ClickDispatcher type 0), asking for the media
        // permission group first when it is missing.
        selectAlbumPref.iconClickListener = ClickDispatcher(0, this)

        // DLS
        selectDlsPref.onPreferenceClickListener = this
        selectDlsPref.isChecked = !isPickerTypeAlbum

        // Sets the DLS option's enabled state and summary before the three drop-downs below are
        // filled; each getter is followed by !!, so a null stored value throws here.
        updateDlsState()

        // Speed
        setupDropDown(speedPref, DailyBoardSettings.getSlideShowTransitionSpeed()!!.resId,
            DailyBoardSettings.getSlideShowTransitionSpeed()!!.index)

        // Order
        setupDropDown(orderPref, DailyBoardSettings.getSlideShowOrder()!!.resId,
            DailyBoardSettings.getSlideShowOrder()!!.index)

        // Style
        setupDropDown(stylePref, DailyBoardSettings.getSlideShowStyle()!!.resId,
            DailyBoardSettings.getSlideShowStyle()!!.index)

        // Clock
        clockPref.isChecked = DailyBoardSettings.isContentClock()
        clockPref.onPreferenceChangeListener = this

        // Weather
        weatherPref.isChecked = DailyBoardSettings.isContentWeather()
        weatherPref.onPreferenceChangeListener = this

        // Repositories
        PrefRepository.addListener(this, *OBSERVED_KEYS)
        // Listeners are added each time the view is created and removed in onDestroyView; keeping
        // that pairing avoids duplicate callbacks into a destroyed view.
        PhotoRepository.addPropertyChangeListener(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        HomeModeLog.logInfo(TAG, "onDestroyView")
        PrefRepository.removeListener(this)
        PhotoRepository.removePropertyChangeListener(this)
        super.onDestroyView()
    }

    /**
     * Called with each changed key from OBSERVED_KEYS; every branch re-reads DailyBoardSettings
     * instead of using an event value, and keys not listed here are ignored.
     */
    override fun onPrefChanged(key: String) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : $key")
        when (key) {
            "slide_show_enable" -> {
                slideShowEnablePref.isChecked = DailyBoardSettings.isSlideShowEnabled()
            }

            "home-mode-transition-speed" -> {
                // A null stored speed throws at the !!; the summary and selected index both come
                // from the same enum value.
                val speed = DailyBoardSettings.getSlideShowTransitionSpeed()!!
                speedPref.apply {
                    setSummary(speed.resId)
                    setValueIndex(speed.index)
                }
            }

            "home-mode-slide-show-picker_type" -> {
                // Keeps the radio pair opposite each other when the picker type is changed
                // elsewhere, for example by the click handler below.
                val isPickerTypeAlbum =
                    (DailyBoardSettings.getSlideShowPickerType() == PickerType.ALBUMS)
                selectAlbumPref.isChecked = isPickerTypeAlbum
                selectDlsPref.isChecked = !isPickerTypeAlbum
            }

            "home_mode-slide-show-bucket-set" -> {
                val summary = UiUtils.getSelectedAlbumsSummary(mContext)
                HomeModeLog.logInfo(
                    TAG,
                    "PrefRepository.Key.SLIDE_SHOW_BUCKET_SET : $summary"
                )
                selectAlbumPref.summary = summary
                // A new bucket set may come with removed albums, so the deleted-album check runs
                // after the summary is refreshed.
                checkBucketValidation()
            }

            "dls_state" -> {
                updateDlsState()
            }

            "home-mode-slide-show-order" -> {
                val order = DailyBoardSettings.getSlideShowOrder()!!
                orderPref.apply {
                    setSummary(order.resId)
                    setValueIndex(order.index)
                }
            }

            "home-mode-slide-show-style" -> {
                val style = DailyBoardSettings.getSlideShowStyle()!!
                stylePref.apply {
                    setSummary(style.resId)
                    setValueIndex(style.index)
                }
            }

            "content_clock" -> {
                clockPref.isChecked = DailyBoardSettings.isContentClock()
            }

            "content_weather" -> {
                weatherPref.isChecked = DailyBoardSettings.isContentWeather()
            }
        }
    }

    /**
     * Returning false rejects the change so the control keeps its old value; returning true lets
     * the preference framework apply newValue.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        HomeModeLog.logInfo(TAG, "onPreferenceChange : ${preference.key}")
        when (preference.key) {
            "slide_show_enable_main" -> {
                // When shouldShowModeHint is false for the slideshow key, the toggle is refused
                // with a snackbar and the switch stays as it was.
                if (!UiUtils.shouldShowModeHint("slide_show_enable")) {
                    SnackbarUtils.showLong(view, getString(Strings.need_at_least_content))
                    return false
                }

                val checked = newValue as Boolean
                DailyBoardSettings.setSlideShowEnabled(checked)
                AppUtils.insertSALogWithDetail(
                    "301",
                    "2003",
                    if (checked) "1" else "0"
                )
            }

            "home-mode-transition-speed" -> {
                // A null value is rejected before any lookup or write.
                newValue ?: return false
                // findIndexOfValue gives the position of newValue among the entry values, so the
                // second entry gives 1, and that position is passed to TransitionSpeed.get.
                val speed =
                    TransitionSpeed.get(speedPref.findIndexOfValue(newValue.toString()))
                // Speed and order are written straight to the shared preference store under
                // DailyBoardSettingPrefs, while style goes through a DailyBoardSettings setter.
                PrefRepository.sharedPref.putInt(
                    speed.index,
                    "DailyBoardSettingPrefs",
                    "home-mode-transition-speed"
                )
                when (speed) {
                    TransitionSpeed.SLOW ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3007",
                            "1"
                        )

                    TransitionSpeed.NORMAL ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3007",
                            "2"
                        )

                    TransitionSpeed.FAST ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3007",
                            "3"
                        )
                }
            }

            "home-mode-slide-show-order" -> {
                // Same path as speed: null is rejected, then the entry position selects the
                // SlideshowOrder and its index is stored.
                newValue ?: return false
                val order =
                    SlideshowOrder.get(orderPref.findIndexOfValue(newValue.toString()))
                HomeModeLog.logDebug(TAG, "performSlideShowOrderChange : $order")
                PrefRepository.sharedPref.putInt(
                    order.index,
                    "DailyBoardSettingPrefs",
                    "home-mode-slide-show-order"
                )
                when (order) {
                    SlideshowOrder.NORMAL ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3011",
                            "1"
                        )

                    SlideshowOrder.SHUFFLE ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3011",
                            "2"
                        )
                }
            }

            "content_clock" -> {
                // The new state is the inverse of the stored value, not newValue, so the result
                // matches the switch only while the switch and the stored setting agree.
                val checked = !DailyBoardSettings.isContentClock()
                DailyBoardSettings.setContentClock(checked)
                AppUtils.insertSALogWithDetail(
                    "301",
                    "3002",
                    if (checked) "1" else "0"
                )
            }

            "content_weather" -> {
                // Same inversion as the clock option, applied to the weather setting.
                val checked = !DailyBoardSettings.isContentWeather()
                DailyBoardSettings.setContentWeather(checked)

                AppUtils.insertSALogWithDetail(
                    "301",
                    "3003",
                    if (checked) "1" else "0"
                )
            }

            "home-mode-slide-show-style" -> {
                // Null is rejected, then the entry position selects the SlideshowStyle, which is
                // saved through DailyBoardSettings.
                newValue ?: return false
                val style =
                    SlideshowStyle.get(stylePref.findIndexOfValue(newValue.toString()))
                HomeModeLog.logDebug(TAG, "performSlideShowStyleChange : $style")
                DailyBoardSettings.setSlideShowStyle(style)
                when (style) {
                    SlideshowStyle.PAN_AND_ZOOM ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3010",
                            "1"
                        )

                    SlideshowStyle.ZOOM_AND_FADE ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3010",
                            "2"
                        )

                    SlideshowStyle.PICTURE_MOSAIC ->
                        AppUtils.insertSALogWithDetail(
                            "301",
                            "3010",
                            "3"
                        )
                }
            }

            else -> return false
        }

        // Reached only by the handled keys; any other key has already returned false.
        return true
    }

    /**
     * The three drop-downs only log their click here; the two radio options also store the picker
     * type.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        HomeModeLog.logInfo(TAG, "onPreferenceClick : ${preference.key}")
        when (preference.key) {
            "home-mode-slide-show-order" ->
                AppUtils.insertSALog(
                    "301",
                    "3013"
                )

            "home-mode-slide-show-style" ->
                AppUtils.insertSALog(
                    "301",
                    "3006"
                )

            "home-mode-transition-speed" ->
                AppUtils.insertSALog(
                    "301",
                    "3005"
                )

            "select_album" -> {
                // Both radio states are set here directly instead of waiting for onPrefChanged, so
                // the pair switches at once.
                selectAlbumPref.isChecked = true
                selectDlsPref.isChecked = false
                DailyBoardSettings.setSlideShowPickerType(PickerType.ALBUMS)
                AppUtils.insertSALogWithDetail(
                    "301",
                    "3004",
                    "1"
                )
            }

            "select_dls" -> {
                selectAlbumPref.isChecked = false
                selectDlsPref.isChecked = true
                DailyBoardSettings.setSlideShowPickerType(PickerType.DLS)
                AppUtils.insertSALogWithDetail(
                    "301",
                    "3004",
                    "2"
                )
            }
        }

        // Always false, so the preference framework carries on with its own click handling, such
        // as opening a drop-down list.
        return false
    }

    override fun onResume() {
        super.onResume()
        HomeModeLog.logDebug(TAG, "onResume")
        // Re-checks for deleted albums on each resume, because checkBucketValidation does nothing
        // while the fragment is not resumed.
        checkBucketValidation()
    }

    override fun propertyChange(event: PropertyChangeEvent) {
        HomeModeLog.logInfo(TAG, "propertyChange")
        // Only this event value refreshes the album summary; every other event runs the
        // deleted-album check.
        if ("SELECTED_ALBUM_UPDATE_IN_DLS_SELECTED_STATE" == event.newValue) {
            selectAlbumPref.summary = UiUtils.getSelectedAlbumsSummary(mContext)
        } else {
            checkBucketValidation()
        }
    }

    /**
     * Opens the next screen when either the permission group with id 106 is granted and the result
     * has no "" key, or the result holds no false value; so {a: true, b: true} opens it no matter
     * what isGranted returns.
     */
    override fun onPermissionsResult(result: Map<String, Boolean>) {
        val granted = PermissionGroupMgr.isGranted(mContext, 106)
        HomeModeLog.logInfo(TAG, "permissionResult isUserSelectedGranted : $granted")
        if ((granted && !result.containsKey("")) ||
            !result.containsValue(false)
        ) {
            // Permission granted
            PhotoRepository.updateAlbumDataMap("NONE")
            // Runs only after updateAlbumDataMap("NONE"), inside the granted branch.
            openElneTia()
            AppUtils.insertSALog(
                "301",
                "3015"
            )
        }
        // The parent's handling runs whether or not the screen was opened.
        super.onPermissionsResult(result)
    }

    /**
     * Synchronized because it is reached from onResume, onPrefChanged and propertyChange, and it
     * reads and then clears the stored count.
     */
    @Synchronized
    fun checkBucketValidation() {
        // The snackbar needs a visible fragment; when not resumed the count stays stored and is
        // handled on the next onResume.
        if (!isResumed) {
            HomeModeLog.logInfo(
                TAG,
                "checkBucketValidation - fragment does not resume"
            )
            return
        }
        // A missing key reads as 0, which shows nothing.
        val deletedAlbumCount = PrefRepository.sharedPref
            .getPrefs("DailyBoardPrefs")
            .getInt("home-mode-slide-show-deleted-album-count", 0)
        HomeModeLog.logDebug(TAG, "checkBucketValidation : $deletedAlbumCount")

        if (deletedAlbumCount > 0) {
            // The stored count is reset before the message is shown, so one batch of removed
            // albums is reported once.
            c.setDeletedAlbumCount(0)
            val finalDeletedAlbumCount = deletedAlbumCount
            var message: String
            // A count of 1 uses the single-album text; 3, for example, uses the plural text with 3
            // filled in.
            if (deletedAlbumCount == 1) {
                message = getString(Strings.delete_one_album_toast_string)
            } else {
                message =
                    getString(Strings.delete_multi_album_toast_string, finalDeletedAlbumCount)
            }
            // The view can be null once it is destroyed, in which case no snackbar is shown.
            Optional.ofNullable(view)
                .ifPresent { v: View? -> SnackbarUtils.showLong(v, message) }
        }
    }

    /**
     * Sets the summary colour, summary text and selected index from one stored value, then routes
     * both change and click events to this fragment.
     */
    fun setupDropDown(pref: DropDownPreference, resId: Int, index: Int) {
        UiUtils.setSummaryColor(mContext, pref)
        pref.apply {
            setSummary(resId)
            setValueIndex(index)
            onPreferenceChangeListener = this@SlideshowPreferenceFragment
            onPreferenceClickListener = this@SlideshowPreferenceFragment
        }
    }

    /**
     * The enabled state and summary always change together, so a disabled DLS option shows the
     * dimmed summary.
     */
    fun updateDlsState() {
        if (c.isDlsEnabled()) {
            selectDlsPref.isEnabled = true
            selectDlsPref.summary = resources.getString(Strings.dls_summary)
        } else {
            selectDlsPref.isEnabled = false
            selectDlsPref.summary = resources.getString(Strings.dls_dimmed_summary)
        }
    }

    /**
     * Builds the intent with an explicit package and clear-top plus single-top flags, so an
     * existing instance of the target activity is brought forward rather than stacked.
     */
    fun openElneTia() {
        try {
            val intent = Intent("com.samsung.android.homemode.settings.elnetia").apply {
                `package` = "com.samsung.android.homemode"
                flags =
                    (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                `package` = "com.samsung.android.homemode"
                // Passes on the caller's FROM_WHERE extra from the hosting activity's intent, and
                // skips it when the fragment is detached.
                if (activity != null && requireActivity().intent != null) {
                    putExtra(
                        "com.samsung.android.homemode.extra.FROM_WHERE",
                        requireActivity().intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
                    )
                }
            }

            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A missing target activity is only logged; the settings screen stays open.
            HomeModeLog.logError(TAG, "Activity Not Found")
        }
    }

    companion object {
        private const val TAG = "SlideshowPreferenceFragment"

        /**
         * The PrefRepository keys that onPrefChanged handles; a key watched here needs a matching
         * branch there to update the screen.
         */
        val OBSERVED_KEYS = arrayOf(
            "slide_show_enable",
            "home-mode-slide-show-picker_type",
            "home_mode-slide-show-bucket-set",
            "home-mode-transition-speed",
            "home-mode-slide-show-order",
            "home-mode-slide-show-style",
            "content_clock",
            "content_weather",
            "dls_state"
        )
    }
}
