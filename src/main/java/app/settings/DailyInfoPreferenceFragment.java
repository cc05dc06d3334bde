package app.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import analytics.AppUtils;

import app.clock.ClockTypeSettings;
import app.log.HomeModeLog;
import app.resources.Strings;
import app.resources.XmlIds;
import app.settings2.DailyBoardSettings;
import app.settings2.PrefChangeListener;
import app.settings2.PrefRepository;

import com.samsung.android.homemode.infra.manager.PermissionGroupMgr;
import com.samsung.android.homemode.infra.utils.SnackbarUtils;
import com.samsung.android.homemode.ui.fragment.preference.ClockTypePreference;
import com.samsung.android.homemode.ui.utils.UiUtils;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Daily information settings; keeps switches and DailyBoardSettings in step both ways, through
 * preference changes and PrefRepository notifications.
 */
public class DailyInfoPreferenceFragment extends BaseSettingsFragment implements Preference.OnPreferenceChangeListener, PrefChangeListener {

    private static final String TAG = "DailyInfoPreferenceFragment";
    /**
     * Repository keys watched for changes. The enable switch's own key is
     * daily_information_enable_main, but its repository key is daily_information_enable.
     */
    public static final String[] PREFERENCE_KEYS = {
            "daily_information_enable", "daily_information_show_schedule",
            "daily_information_sequentially_type", "daily_information_type"
    };
    public SwitchPreferenceCompat enablePref;
    public SwitchPreferenceCompat showSchedulePref;
    public ClockTypePreference clockTypePref;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        HomeModeLog.logInfo(TAG, "onCreatePreferences");
        setPreferencesFromResource(XmlIds.settings_daily_information_preference, rootKey);
        enablePref = (SwitchPreferenceCompat) findPreference("daily_information_enable_main");
        showSchedulePref = (SwitchPreferenceCompat) findPreference("daily_information_show_schedule");
        clockTypePref = (ClockTypePreference) findPreference("daily_information_clock_type");

        ClockTypePreference p = clockTypePref;
        // Tablet mode holds only when launched from global settings with this extra.
        boolean isTabletMode = Objects.equals(requireActivity().getIntent().getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE"), "com.samsung.android.homemode.extra.FROM_GLOBAL_SETTINGS");
        p.setTabletMode(isTabletMode);
        boolean isTabletMode2 = p.getTabletMode();
        // Columns: tablet mode 3 landscape, 2 portrait; otherwise 4 landscape, 3 portrait.
        int spanCount = 3;
        if (isTabletMode2) {
            if (!p.isLandscape()) {
                spanCount = 2;
            }
            p.setSpanCount(spanCount);
        } else {
            if (p.isLandscape()) {
                spanCount = 4;
            }
            p.setSpanCount(spanCount);
        }
        p.updateHorizontalMargin();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeModeLog.logInfo(TAG, "onCreateView");
        enablePref.setChecked(DailyBoardSettings.INSTANCE.isDailyInformationEnabled());
        enablePref.setOnPreferenceChangeListener(this);
        // Without permission group 103 the schedule option is forced off in storage too, so the
        // switch does not show on without access.
        if (PermissionGroupMgr.INSTANCE.isGranted(mContext, 103)) {
            showSchedulePref.setChecked(DailyBoardSettings.INSTANCE.isDailyInformationShowSchedule());
        } else {
            showSchedulePref.setChecked(false);
            DailyBoardSettings.INSTANCE.setDailyInformationShowSchedule(false);
        }
        showSchedulePref.setOnPreferenceChangeListener(this);
        clockTypePref.setOnPreferenceChangeListener(this);
        // Registered here and removed in onDestroyView, so the listener lives as long as the view.
        PrefRepository.INSTANCE.addListener(this, PREFERENCE_KEYS);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        String key = preference.getKey();
        HomeModeLog.logInfo(TAG, "onPreferenceChange : " + key);
        switch (key) {
            case "daily_information_enable_main":
                // When shouldShowModeHint refuses, a snackbar is shown and false is returned,
                // which keeps the switch unchanged.
                if (UiUtils.shouldShowModeHint("daily_information_enable")) {
                    boolean isEnabled = (boolean) value;
                    DailyBoardSettings.INSTANCE.setDailyInformationEnabled(isEnabled);
                    AppUtils.insertSALogWithDetail("305", "2004", isEnabled ? "1" : "0");
                } else {
                    SnackbarUtils.showShort(getView(), getString(Strings.need_at_least_content));
                    return false;
                }
                break;
            case "daily_information_clock_type":
                // Expects ClockTypePreference to pass an Integer.
                int clockType = (int) value;
                ClockTypeSettings.setClockType(clockType);
                AppUtils.insertRatingLog(clockType, "3101");
                break;
            case "daily_information_show_schedule":
                // Without permission, the settings flow starts and true is returned, but nothing
                // is toggled here; onActivityGranted or onPermissionsResult decides later and
                // resets the switch from storage if still denied.
                if (!PermissionGroupMgr.INSTANCE.isGranted(mContext, 103)) {
                    Optional.ofNullable(getActivity()).ifPresent(new ConsumerAdapter(0, this));
                    return true;
                }
                // Flips the stored value rather than using value, so switch and storage must agree
                // beforehand.
                toggleShowSchedule();
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public final void onActivityGranted() {
        if (PermissionGroupMgr.INSTANCE.isGranted(mContext, 103)) {
            toggleShowSchedule();
        } else {
            showSchedulePref.setChecked(DailyBoardSettings.INSTANCE.isDailyInformationShowSchedule());
        }
    }

    @Override
    public final void onPermissionsResult(Map perms) {
        // Toggles only when every requested permission was granted; an empty map counts as all
        // granted.
        if (!perms.containsValue(Boolean.FALSE)) {
            toggleShowSchedule();
        } else {
            showSchedulePref.setChecked(DailyBoardSettings.INSTANCE.isDailyInformationShowSchedule());
        }
        perms.forEach(new PreferenceSetter(0));
    }

    /**
     * Static: touches only DailyBoardSettings and the analytics log, recording the new value.
     */
    public static void toggleShowSchedule() {
        boolean z = !DailyBoardSettings.INSTANCE.isDailyInformationShowSchedule();
        DailyBoardSettings.INSTANCE.setDailyInformationShowSchedule(z);
        AppUtils.insertSALogWithDetail("305", "3043", z ? "1" : "0");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a visible clock type list is rebuilt on rotation.
        if (clockTypePref.isVisible()) {
            ClockTypePreference p = clockTypePref;
            p.setOrientation(newConfig.orientation);
            p.updateClockTypeList();
        }
    }

    @Override
    public final void onDestroyView() {
        HomeModeLog.logInfo(TAG, "onDestroyView");
        PrefRepository.INSTANCE.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void onPrefChanged(String prefKey) {
        HomeModeLog.logInfo(TAG, "onPrefRepositoryChanged : " + prefKey);
        // Other watched keys are logged and otherwise ignored.
        switch (prefKey) {
            case "daily_information_enable":
                enablePref.setChecked(DailyBoardSettings.INSTANCE.isDailyInformationEnabled());
                break;
            case "daily_information_show_schedule":
                showSchedulePref.setChecked(DailyBoardSettings.INSTANCE.isDailyInformationShowSchedule());
                break;
        }
    }
}
