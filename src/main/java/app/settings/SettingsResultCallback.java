package app.settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

/**
 * Type 0 handles a started activity's result; any other type expects the permission-to-granted map
 * from RequestMultiplePermissions.
 */
public final class SettingsResultCallback implements ActivityResultCallback {

    public final int type;
    public final BaseSettingsFragment fragment;

    public SettingsResultCallback(BaseSettingsFragment baseSettingsFragment, int i) {
        this.type = i;
        this.fragment = baseSettingsFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.type) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                // The fragment is told whatever the result code; DailyInfoPreferenceFragment
                // rechecks the permission itself.
                this.fragment.onActivityGranted();
                break;
            default:
                this.fragment.onPermissionsResult((Map) obj);
                break;
        }
    }
}
