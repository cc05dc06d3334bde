package app.settings;

import androidx.preference.Preference;

import analytics.AppUtils;

import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference;

import device.LocationData;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Type 0 makes the fragment the change listener of each radio preference; any other type adds to
 * the target list every location that AppUtils.isLocationEmpty does not report as empty.
 */
public final class RadioPreferenceBinder implements BiConsumer {
    public final int type;
    public final Object target;

    public RadioPreferenceBinder(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        String str = (String) obj;
        switch (this.type) {
            case 0:
                Preference preference = (RadioButtonPreference) obj2;
                BrateLorPreferenceFragment brateLorPreferenceFragment = (BrateLorPreferenceFragment) this.target;
                preference.setOnPreferenceChangeListener(brateLorPreferenceFragment);
                return;
            default:
                LocationData locationData = (LocationData) obj2;
                if (!AppUtils.isLocationEmpty(str)) {
                    ((List) this.target).add(locationData);
                }
                return;
        }
    }
}
