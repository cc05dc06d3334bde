/*
 * Album picker that stores the user's chosen albums as slideshow albums, shown as local and shared
 * tabs over a pager with swiping turned off. The selection lives in the AlbumSelection singleton:
 * it is saved to and restored from the instance bundle, read to build the action bar title and the
 * Done item, written to HomeModeSettings when Done is pressed, and cleared in onDestroy. The
 * current tab index is kept in HomeModeSettings and reapplied after a restore. Tabs are built in
 * initViews and rebuilt in onResume when shared album availability changes, while
 * onActionBarChanged refreshes the title and the menu.
 */
package com.samsung.android.homemode.settings.slideshow.elnetia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.design.widget.cd;
import android.support.design.widget.ci;
import android.view.Menu;
import android.view.MenuItem;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.entity.BucketInfo;
import com.samsung.android.homemode.session.SessionManager;
import com.samsung.android.homemode.sharedalbum.SharedAlbumManager;
import com.samsung.android.homemode.sharedalbum.SyncItemTask;
import com.samsung.android.homemode.sharedalbum.SyncRequest;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.view.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class ElneTiaActivity extends android.support.v7.app.t implements ActionBarChangeListener {
    /**
     * Created once when the field is set up, so the same listener instance is attached again each
     * time updateTabs rebuilds the tabs.
     */
    private cd tabListener = new TabSelectedListener(this);
    TabLayout tabLayout;
    AlbumPagerAdapter pagerAdapter;
    NonSwipeableViewPager viewPager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.debug("ElneTiaActivity", "onCreate");
        setContentView(R.layout.album_picker_main_layout);
        setupActionBar();
        initViews();
        restoreSelection(bundle);
        Analytics.AnalyticsLogger.logScreen("302");
    }

    /**
     * Does nothing on a fresh start, when the bundle is null. A bundle without a list keeps
     * whatever AlbumSelection already holds, but the tab restore is still scheduled.
     */
    private void restoreSelection(Bundle bundle) {
        if (bundle != null) {
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("selected_list_key");
            if (parcelableArrayList != null) {
                AlbumSelection.getInstance().setSelectedList(parcelableArrayList);
            }
            // Return to the last shown tab once the pager has been set up
            new Handler().post(() -> {
                if (pagerAdapter.b() > 1) {
                    int tabPosition = HomeModeSettings.getElneTiaTabPosition(getApplicationContext());
                    // A stored position of 0 needs no move. Any other position is applied to the
                    // pager and, when a tab exists at that index, to the tab layout as well; a
                    // missing tab is skipped through the Optional.
                    if (tabPosition != 0) {
                        viewPager.a(tabPosition, false);
                        Optional.ofNullable(tabLayout.a(tabPosition)).ifPresent(ci::e);
                    }
                }
            });
        }
    }

    private void setupActionBar() {
        android.support.v7.app.a_2 actionBar = f();
        // When no action bar is returned, neither the title nor the home setting is applied.
        if (actionBar != null) {
            actionBar.a(getActionBarTitle());
            actionBar.a(true);
        }
    }

    private String getActionBarTitle() {
        int count = AlbumSelection.getInstance().getSelectedCount();
        AppLog.debug("ElneTiaActivity", "getActionBarTitle : " + count);
        // With nothing selected, the title is the select-album string; otherwise it is the count
        // over a fixed 10 in the default locale, so 3 selected gives "3/10".
        return count == 0 ? getString(R.string.select_album) : String.format(Locale.getDefault(), "%d/%d", new Object[]{Integer.valueOf(count), Integer.valueOf(10)});
    }

    private void initViews() {
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // When shared albums are unavailable, the tab strip is set to View.GONE and no tabs are
        // added. updateTabs relies on this through its check for zero tabs.
        if (isSharedAlbumEnabled()) {
            addTab(getString(R.string.album_picker_local_tab));
            addTab(getString(R.string.album_picker_shared_tab));
            this.tabLayout.a(this.tabListener);
        } else {
            this.tabLayout.setVisibility(8);
        }
        this.pagerAdapter = new AlbumPagerAdapter(this);
        this.viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        // Swipe paging is turned off, so the pager changes page only when code sets its item.
        this.viewPager.setPagingEnabled(false);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The selection is copied into a new ArrayList because putParcelableArrayList takes an
        // ArrayList. The tab index is written to HomeModeSettings rather than the bundle, which is
        // why restoreSelection reads it from there.
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(AlbumSelection.getInstance().getSelectedList());
        bundle.putParcelableArrayList("selected_list_key", arrayList);
        HomeModeSettings.setElneTiaTabPosition(getApplicationContext(), this.viewPager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.album_picker_menu, menu);
        // Done is shown only while at least one album is selected; onActionBarChanged invalidates
        // the menu so this check runs again.
        menu.findItem(R.id.done).setVisible(AlbumSelection.getInstance().getSelectedCount() != 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean onOptionsItemSelected;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Up closes only this activity when it was opened from settings; otherwise
                // finishAffinity also finishes the activities below it in the task that share its
                // affinity.
                if (HomeModeSettings.isOpenedFromSettings(this)) {
                    finish();
                } else {
                    finishAffinity();
                }
                onOptionsItemSelected = true;
                break;
            case R.id.done:
                // The selection is saved before finish, because onDestroy later clears the
                // AlbumSelection singleton.
                selectMultiAlbum();
                finish();
                onOptionsItemSelected = true;
                break;
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
                break;
        }
        return onOptionsItemSelected;
    }

    @Override
    public void onActionBarChanged() {
        android.support.v7.app.a_2 actionBar = f();
        AppLog.info("ElneTiaActivity", "onActionBarChanged");
        if (actionBar != null) {
            actionBar.a(getActionBarTitle());
        }
        invalidateOptionsMenu();
    }

    private void selectMultiAlbum() {
        AppLog.info("ElneTiaActivity", "selectMultiAlbum");
        List list = AlbumSelection.getInstance().getSelectedList();
        HomeModeSettings.setSlideshowAlbums(getApplicationContext(), list);
        // The event is logged at most once, for the first album whose type is 0, however many
        // albums match; an empty list logs nothing.
        for (int i = 0; i < list.size(); i++) {
            if (((BucketInfo) list.get(i)).getAlbumType() == 0) {
                Analytics.AnalyticsLogger.logEvent("302", "3009");
                break;
            }
        }
        // The sync is requested whatever the album types in the selection are.
        requestSharedAlbumSync();
    }

    private void requestSharedAlbumSync() {
        AppLog.debug("ElneTiaActivity", "requestSharedAlbumSync");
        if (SharedAlbumManager.isSupported(getApplicationContext())) {
            // The task starts only when SharedAlbumManager runs this callback and then executes on
            // the thread pool executor, so it may run after this activity has finished.
            SharedAlbumManager.runWhenReady(getApplicationContext(), () -> {
                new SyncItemTask(getApplicationContext(), SyncRequest.REQUEST_SYNC_ALL_ITEM).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Outside settings, the rest of the affinity is finished first; super then finishes this
        // activity in both cases.
        if (!HomeModeSettings.isOpenedFromSettings(this)) {
            finishAffinity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The session is released only when the activity is really finishing, not on a plain pause
        // or a configuration change.
        if (isFinishing()) {
            SessionManager.getInstance().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTabs();
    }

    @Override
    protected void onDestroy() {
        // Clearing the singleton means the next picker starts with an empty selection. The tab
        // index is saved here too, because a finishing activity does not go through
        // onSaveInstanceState.
        AlbumSelection.getInstance().clear();
        HomeModeSettings.setElneTiaTabPosition(getApplicationContext(), this.viewPager.getCurrentItem());
        super.onDestroy();
    }

    // Adds or removes the local/shared tabs when shared album availability has changed
    private void updateTabs() {
        // If there are two tabs but shared albums are now off, the pager goes back to page 0, the
        // tab strip is hidden, and the adapter is set on the pager again.
        if (this.tabLayout.getTabCount() == 2 && !isSharedAlbumEnabled()) {
            this.viewPager.setCurrentItem(0);
            this.tabLayout.b();
            this.tabLayout.d();
            this.tabLayout.setVisibility(8);
            this.pagerAdapter.c();
            this.viewPager.setAdapter(this.pagerAdapter);
        } else if (this.tabLayout.getTabCount() == 0 && isSharedAlbumEnabled()) {
            this.tabLayout.setVisibility(0);
            addTab(getString(R.string.album_picker_local_tab));
            addTab(getString(R.string.album_picker_shared_tab));
            this.tabLayout.a(this.tabListener);
            this.pagerAdapter.c();
        }
    }

    private boolean isSharedAlbumEnabled() {
        // Both checks must pass, so shared albums that are supported but disabled count as off and
        // hide the tabs.
        return SharedAlbumManager.isSupported(this) && SharedAlbumManager.isEnabled(this);
    }

    private void addTab(String str) {
        // Tabs are appended in call order, so the local tab is always added first at index 0 and
        // the shared tab second at index 1.
        ci tab = this.tabLayout.c();
        tab.a((Object) str);
        tab.a(str);
        this.tabLayout.a(tab);
    }
}
