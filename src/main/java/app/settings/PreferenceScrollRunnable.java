package app.settings;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Type 0 scrolls the list to the preference with this key, then schedules type 1, which presses
 * and releases that row so it shows its ripple.
 */
public final class PreferenceScrollRunnable implements Runnable {

    public final int type;
    public final BaseSettingsFragment fragment;
    public final String key;

    public PreferenceScrollRunnable(BaseSettingsFragment baseSettingsFragment, String str, int i) {
        this.type = i;
        this.fragment = baseSettingsFragment;
        this.key = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                BaseSettingsFragment baseSettingsFragment = this.fragment;
                RecyclerView listView = baseSettingsFragment.getListView();
                String str = this.key;
                // -1 when the list or its adapter is missing or the key is not found; the cast
                // expects the preference adapter, which implements PreferencePositionCallback.
                int preferenceAdapterPosition = (listView != null && baseSettingsFragment.getListView().getAdapter() != null) ? ((PreferenceGroup.PreferencePositionCallback) baseSettingsFragment.getListView().getAdapter()).getPreferenceAdapterPosition(str) : -1;
                if (preferenceAdapterPosition >= 0) {
                    baseSettingsFragment.getListView().smoothScrollToPosition(preferenceAdapterPosition);
                    // The 600 ms delay lets the smooth scroll finish so the row is laid out when
                    // type 1 looks it up.
                    new Handler(Looper.getMainLooper()).postDelayed(new PreferenceScrollRunnable(baseSettingsFragment, str, 1), 600L);
                    break;
                }
                break;
            default:
                PreferenceFragmentCompat preferenceFragmentCompat = this.fragment;
                RecyclerView listView2 = preferenceFragmentCompat.getListView();
                String str2 = this.key;
                int preferenceAdapterPosition2 = (listView2 == null || preferenceFragmentCompat.getListView().getAdapter() == null) ? -1 : ((PreferenceGroup.PreferencePositionCallback) preferenceFragmentCompat.getListView().getAdapter()).getPreferenceAdapterPosition(str2);
                Preference findPreference = preferenceFragmentCompat.findPreference(str2);
                RecyclerView listView3 = preferenceFragmentCompat.getListView();
                if (findPreference != null && listView3 != null) {
                    // Null when the row is not laid out; then nothing is pressed.
                    RecyclerView.ViewHolder findViewHolderForAdapterPosition = listView3.findViewHolderForAdapterPosition(preferenceAdapterPosition2);
                    if (findViewHolderForAdapterPosition != null) {
                        View view = findViewHolderForAdapterPosition.itemView;
                        if (view.getBackground() != null) {
                            // Centring the hotspot starts the ripple mid-row; pressing then
                            // releasing at once plays it.
                            view.getBackground().setHotspot(view.getWidth() / 2, view.getHeight() / 2);
                        }
                        view.setPressed(true);
                        view.setPressed(false);
                        break;
                    }
                }
                break;
        }
    }
}
