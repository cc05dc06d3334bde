package app.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import analytics.BrightnessHandler;

import com.samsung.android.homemode.ui.dialog.DialogFactory;
import app.log.HomeModeLog;
import app.resources.DimensionIds;

import com.samsung.android.homemode.infra.manager.BatchEventListener;
import com.samsung.android.homemode.ui.dialog.BaseDialog;
import com.samsung.android.homemode.ui.dialog.DialogObserver;

import java.util.Map;

/**
 * Base for settings screens: pads content to a centred width, scrolls to a requested preference on
 * resume, and routes permission results and the permission dialog to subclasses.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat implements BatchEventListener {

    public Context mContext;
    public SystemEventReceiver fragmentHelper;
    public DialogObserver dialog;
    public String preferenceKey;

    /**
     * Pending callbacks on this handler are dropped in onDestroyView.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Launchers are registered as field initializers, during construction, which the activity
     * result API requires before the fragment is created.
     */
    public final ActivityResultLauncher activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new SettingsResultCallback(this, 0)
    );

    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            new SettingsResultCallback(this, 1)
    );

    public void onPermissionsResult(Map<String, Boolean> perms) {
        perms.forEach(new PreferenceSetter(0));
    }

    public void onActivityGranted() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window width can change with configuration, so side padding is recomputed.
        applyContentPadding();
    }

    @Override
    public final void onDestroy() {
        if (dialog != null && ((BaseDialog) dialog).isShowing()) {
            ((BaseDialog) dialog).dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops callbacks posted through this handler, such as the delayed ActionRunner from
        // onCreateView. The scroll posted in onResume uses its own Handler and is not removed
        // here.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key is used once: it is cleared so later resumes do not scroll again.
        if (preferenceKey != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new PreferenceScrollRunnable(this, preferenceKey, 0), 300L);
        }
        this.preferenceKey = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs before onResume, so the argument is read before the scroll is
        // scheduled.
        if (getArguments() != null) {
            preferenceKey = getArguments().getString("preferenceKey");
        }
        this.handler.postDelayed(new ActionRunner(0, this), 700L);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onEvent(int eventType, String permissionGroup) {
        Bundle bundle = new Bundle();
        bundle.putString("permission_group", permissionGroup);
        // One permission dialog at a time; a request while one is showing is only logged.
        if (dialog != null && ((BaseDialog) dialog).isShowing()) {
            HomeModeLog.logDebug("BaseSettingsPreferenceFragment", "Dialog already exist");
        } else {
            BaseDialog baseDialog = DialogFactory.createDialog(mContext, "PermissionRequest", bundle);
            baseDialog.setListener(new DialogCallbacks(eventType, 0, this));
            baseDialog.show();
            this.dialog = baseDialog;
        }
    }

    @Override
    public final void onBatch(String[] permissions) {
        permissionLauncher.launch(permissions);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Padding is cleared first and reapplied below only when both screen and list exist.
        setPadding(0, 0, 0, 0);
        PreferenceGroup preferenceScreen = getPreferenceScreen();
        RecyclerView listView = getListView();
        if (preferenceScreen != null && listView != null) {
            // Order 10000 sorts this blank category after every preference with a lower order,
            // normally last.
            Preference preference = new PreferenceCategory(view.getContext());
            preference.setTitle("");
            preference.setOrder(10000);
            preferenceScreen.addPreference(preference);
            listView.setScrollBarStyle(33554432);
            applyContentPadding();
        }
    }

    @Override
    public final void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        if (preferenceScreen != null) {
            preferenceScreen.setShouldUseGeneratedIds(true);
        }
        super.setPreferenceScreen(preferenceScreen);
    }

    /**
     * Pads the preference list; before the list exists there is nothing to pad.
     */
    public final void setPadding(int left, int top, int right, int bottom) {
        RecyclerView listView = getListView();
        if (listView != null) {
            listView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Centres content: with a positive percent resource, width 0.8 in a 1000 px window gives (0.2
     * × 1000) / 2 = 100 px each side; otherwise half the window width minus the fixed content
     * width.
     */
    public final void applyContentPadding() {
        int offset;
        Rect windowBounds = BrightnessHandler.getCurrentWindowBounds(mContext);
        float viewContentWidthPercent = getResources().getFloat(DimensionIds.settings_view_content_width_percent);
        if (viewContentWidthPercent > 0.0f) {
            offset = (int) (((1.0f - viewContentWidthPercent) * windowBounds.width()) / 2.0f);
        } else {
            int viewContentWidthOver960Dp = getResources().getDimensionPixelOffset(DimensionIds.settings_view_content_width_over_960_dp);
            offset = (windowBounds.width() - viewContentWidthOver960Dp) / 2;
        }
        setPadding(offset, 0, offset, 0);
    }
}
