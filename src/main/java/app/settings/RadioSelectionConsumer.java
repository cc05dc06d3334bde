package app.settings;

import androidx.preference.TwoStatePreference;

import com.samsung.android.homemode.ui.fragment.preference.RadioButtonPreference;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Type 0 works on selected device ids, any other type on selected scene ids; the string received
 * is the id.
 */
public final class RadioSelectionConsumer implements Consumer {

    public final int type;
    public final BrateLorPreferenceFragment fragment;

    public RadioSelectionConsumer(BrateLorPreferenceFragment brateLorPreferenceFragment, int i) {
        this.type = i;
        this.fragment = brateLorPreferenceFragment;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.type;
        String str = (String) obj;
        BrateLorPreferenceFragment brateLorPreferenceFragment = this.fragment;
        switch (i) {
            case 0:
                TwoStatePreference twoStatePreference = (RadioButtonPreference) brateLorPreferenceFragment.radioPreferences.get(str);
                ArrayList arrayList = brateLorPreferenceFragment.disabledDeviceIds;
                // A known id has its radio unchecked and is added to the selection; an unknown id
                // is only removed. ArrayList.add keeps duplicates, so a repeated id is added
                // again.
                if (twoStatePreference != null) {
                    twoStatePreference.setChecked(false);
                    arrayList.add(str);
                    break;
                } else {
                    arrayList.remove(str);
                    break;
                }
            default:
                TwoStatePreference twoStatePreference2 = (RadioButtonPreference) brateLorPreferenceFragment.radioPreferences.get(str);
                ArrayList arrayList2 = brateLorPreferenceFragment.disabledSceneIds;
                if (twoStatePreference2 != null) {
                    twoStatePreference2.setChecked(false);
                    arrayList2.add(str);
                    break;
                } else {
                    arrayList2.remove(str);
                    break;
                }
        }
    }
}
