/*
 * Hosts an album picker that shows either a single local page or two tabs, local and shared, in a
 * ViewPager2 whose page count follows the tab count. The second tab exists only while
 * PhotoRepository reports source 2 as available, and this is checked again on every resume. The
 * AlbumSelectionManager singleton holds the selection, and the action bar title and Done item are
 * rebuilt from its count whenever onActionBarChanged is called. Done hands the selected albums to
 * PhotoRepository and finishes. The current tab is saved on state save and on destroy, and
 * restored after recreation through a posted call.
 */
package com.samsung.android.homemode.ui.fragment.elnetia;

import picker.ActionBarCallback;
import picker.AlbumSelectionManager;
import picker.LocalAlbumFragment;
import picker.SharedAlbumFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.homemode.R;
import com.samsung.android.homemode.external.repository.photo.PhotoRepository;
import com.samsung.android.homemode.infra.common.Constant;

import util.PickerSessionManager;

import analytics.AnalyticsLogger;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import model.AlbumItem;

import pref.PrefChangeListener;
import pref.PickerUtils;

import log.Logger;

import widget.SnackbarUtils;

public class ElneTiaActivity extends AppCompatActivity
        implements ActionBarCallback, PrefChangeListener {

    private static final String TAG = "ElneTiaActivity";
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private AlbumPagerAdapter pagerAdapter;
    /**
     * Set in onUserLeaveHint and cleared in onResume; while true, onSaveInstanceState neither
     * marks a pending save nor stores the tab.
     */
    private boolean isUserLeaving = false;

    /**
     * Attached only while two tabs exist. It switches the page without animation, and choosing the
     * second tab also requests a sync of source 2 along with the analytics event.
     */
    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            Logger.i(TAG, "TabSelected : " + position);

            viewPager.setCurrentItem(position, false);
            if (position == 0) {
                AnalyticsLogger.sendEventDetail("302", "3008", "1");
            } else if (position == 1) {
                AnalyticsLogger.sendEventDetail("302", "3008", "2");
                PhotoRepository.getInstance().requestAlbumSync(2, 0);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // don't anything
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // don't anything
        }
    };

    /**
     * Position 0 maps to LocalAlbumFragment and 1 to SharedAlbumFragment; any other position
     * throws.
     */
    class AlbumPagerAdapter extends FragmentStateAdapter {

        public AlbumPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new LocalAlbumFragment();
                case 1:
                    return new SharedAlbumFragment();
                default:
                    throw new IllegalArgumentException(position + " not support");
            }
        }

        @Override
        public int getItemCount() {
            // With no tabs there is still one page, the local one, so the count is 1 or 2. Because
            // the count is read live from tabLayout, any tab change must be followed by
            // notifyDataSetChanged.
            return (tabLayout.getTabCount() == 0 ? 1 : tabLayout.getTabCount());
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private boolean isSharedAvailable() {
        return PhotoRepository.getInstance().isAvailable(2);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);

        if (isSharedAvailable()) {
            addTab(getString(R.string.album_picker_local_tab));
            addTab(getString(R.string.album_picker_shared_tab));
            tabLayout.addOnTabSelectedListener(tabSelectedListener);

            // Keeps both pages alive offscreen, since the limit equals the tab count of 2.
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        pagerAdapter = new AlbumPagerAdapter(this);
        // Swiping is off, so pages change only through tab selection and tab and page stay in
        // step.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs on every resume to match the tabs to current availability; only the two-tab and
     * zero-tab states are handled, and nothing changes otherwise.
     */
    private void updateTabVisibility() {
        if (tabLayout.getTabCount() == 2 && !isSharedAvailable()) {
            // Moves to the first page before the tabs are removed, so the pager sits on the only
            // page left once getItemCount drops to 1.
            viewPager.setCurrentItem(0);
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.removeAllTabs();
            tabLayout.setVisibility(View.GONE);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
        } else if (tabLayout.getTabCount() == 0 && isSharedAvailable()) {
            tabLayout.setVisibility(View.VISIBLE);
            addTab(getString(R.string.album_picker_local_tab));
            addTab(getString(R.string.album_picker_shared_tab));
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void addTab(String tabTitle) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setTag(tabTitle);
        tab.setText(tabTitle);
        tabLayout.addTab(tab);
    }

    /**
     * No selection gives the select_album string; otherwise the count is shown over a fixed 10,
     * for example 3 selected gives "3/10".
     */
    private String getActionBarTitle() {
        int selectedCount = AlbumSelectionManager.getInstance().getSelectedCount();
        Logger.i(TAG, "getActionBarTitle : " + selectedCount);
        if (selectedCount == 0) {
            return getString(R.string.select_album);
        }
        return String.format(Locale.getDefault(), "%d/%d",
                selectedCount, 10);
    }

    @Override
    public void onActionBarChanged() {
        ActionBar actionBar = getSupportActionBar();

        Logger.d(TAG, "onActionBarChanged");

        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
        }
        // Makes onCreateOptionsMenu run again, so the Done item's visibility follows the new
        // count.
        invalidateOptionsMenu();
    }

    @Override
    public void onPrefChanged(@NonNull String newKey) {
        Logger.d(TAG, "onPrefRepositoryChanged : " + newKey);

        // Only this key is registered in onCreate, and a change to it shows the mobile network
        // charge warning as a snackbar.
        if ("is_displayed_network_charge_toast".equals(newKey)) {
            SnackbarUtils.show(getWindow().getDecorView(), getString(R.string.mobile_network_charge_warning));
        }
    }

    @Override
    public void onBackPressed() {
        // When not standalone, the whole task affinity is finished as well; finishAfterTransition
        // runs in both cases.
        if (!PickerUtils.PickerSettings.isStandalone()) {
            finishAffinity();
        }
        finishAfterTransition();
    }

    private void restoreSelectedTab(Bundle bundle) {
        if (bundle != null) {
            // Restores only on recreation, when the bundle is non-null. Posting defers the call
            // until after onCreate has returned.
            new Handler(Looper.getMainLooper()).post(this::selectInitialTab);
        }
    }

    private void selectInitialTab() {
        // The saved tab is used only when there are two pages; with one page it is forced to 0, so
        // an index 1 saved earlier is not applied.
        int selectedTab = (pagerAdapter.getItemCount() > 1) ? PickerUtils.PickerSettings.getSelectedTab()
                : 0;

        // Tab 0 is already the default page, so nothing needs to be done for it.
        if (selectedTab != 0) {
            viewPager.setCurrentItem(selectedTab, false);
            // getTabAt can return null, and Optional then skips the select.
            Optional.ofNullable(tabLayout.getTabAt(selectedTab))
                    .ifPresent(TabLayout.Tab::select);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        Logger.i(TAG, "onCreate");

        // The listener registered here is removed in onDestroy.
        PickerUtils.addPrefListener(this, "is_displayed_network_charge_toast");

        setContentView(R.layout.album_picker_main_layout);
        setupActionBar();
        initViews();
        restoreSelectedTab(savedInstanceBundle);

        AnalyticsLogger.sendScreen("302");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.album_picker_menu, menu);

        MenuItem doneMenuItem = menu.findItem(R.id.done);
        int selectedCount = AlbumSelectionManager.getInstance().getSelectedCount();
        // The Done item is hidden while nothing is selected.
        doneMenuItem.setVisible(selectedCount != 0);

        return true;
    }

    @Override
    protected void onDestroy() {
        PickerUtils.removePrefListener(this);

        // Clears the shared selection singleton so it does not outlive this screen, then stores
        // the current tab for the next restore.
        if (!AlbumSelectionManager.getInstance().isCleared()) {
            AlbumSelectionManager.getInstance().clear();
        }
        PickerUtils.PickerSettings.saveSelectedTab(viewPager.getCurrentItem());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            if (!PickerUtils.PickerSettings.isStandalone()) {
                finishAffinity();
            } else {
                finish();
            }
            return true;
        } else if (itemId == R.id.done) {
            // Sets the picker type to albums before the selection is pushed to PhotoRepository and
            // the screen closes.
            PickerUtils.PickerSettings.setPickerType(Constant.Slideshow.PickerType.ALBUMS);
            selectMultiAlbums();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void selectMultiAlbums() {
        Logger.d(TAG, "selectMultiAlbum");

        List<AlbumItem> selectedAlbumList = AlbumSelectionManager.getInstance().getSelectedAlbums();
        PhotoRepository.getInstance().setSelectedAlbumList(selectedAlbumList);
        PhotoRepository.getInstance().clearDeletedAlbumCount();

        final int selectedAlbumSize = selectedAlbumList.size();
        // Sends the event at most once, when any selected album has id 0; the break stops the scan
        // at the first match.
        for (int i = 0; i < selectedAlbumSize; i++) {
            if (selectedAlbumList.get(i).getId() == 0) {
                AnalyticsLogger.sendEvent("302", "3009");
                break;
            }
        }
        // The sync request runs after the selected list is set and the deleted-album count is
        // cleared.
        PhotoRepository.getInstance().requestAlbumSync(2, 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing separates a real exit from an ordinary pause, and the picker session ends
        // only on a real exit.
        if (isFinishing()) {
            PickerSessionManager.getInstance().end();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Availability of source 2 may have changed while the screen was paused.
        updateTabVisibility();
        isUserLeaving = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Skip saving state if user pressed home button (leaving app scenario)
        if (!isUserLeaving) {
            AlbumSelectionManager.getInstance().setPendingSave(true);
            PickerUtils.PickerSettings.saveSelectedTab(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // This callback comes before onPause when the user leaves for another app;
        // onSaveInstanceState reads the flag.
        isUserLeaving = true;
    }
}
