/*
 * Shows the app's version and update state, and links to legal pages and the system app-details
 * screen. onCreate builds the views, sizes the update button, sets padding for the current
 * orientation and redraws the last status, which onSaveInstanceState keeps across recreation. Each
 * onResume starts a fresh update check with updateListener, which is constructed with this
 * activity; showUpdateStatus turns a result code into text and button state and stores it in
 * status. What the update button does then depends on status: 3 and 5 run the check again, while
 * any other code launches the update through LocationRequester.
 */
package com.samsung.android.homemode.settings.aboutpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.a.a.AnalyticsLogger;
import com.samsung.android.homemode.h.AppLog;
import com.samsung.android.homemode.h.ViewUtils;
import com.samsung.android.homemode.h.a.LocationListener;
import com.samsung.android.homemode.h.a.LocationRequester;

public class AboutHomeModeActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewGroup appInfoLayout;
    private ConstraintLayout legalInfoLayout;
    private TextView versionText;
    private TextView availableText;
    private Button updateButton;
    private ProgressBar progressBar;
    /**
     * Last result code shown; 2, 3 and 5 have their own text in showUpdateStatus, and any other
     * value, including this starting 4, is shown as up to date with the button hidden.
     */
    private int status = 4;
    /**
     * Replaced on every onResume; startUpdate reuses the current one and skips the check if
     * onResume has not run yet.
     */
    LocationRequester updateChecker;
    /**
     * Kept so a new no-network toast can cancel the one still showing instead of queueing behind
     * it.
     */
    private Toast toast;
    final LocationListener updateListener = new UpdateCheckListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the code saved in onSaveInstanceState so a rotation shows the same state
        // without waiting for a new check.
        if (savedInstanceState != null) {
            this.status = savedInstanceState.getInt("status", 4);
        }
        Configuration config = getResources().getConfiguration();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE and 1024 is FLAG_FULLSCREEN, so the
        // status bar is hidden in landscape only.
        if (config.orientation == 2) {
            getWindow().setFlags(1024, 1024);
        }
        setContentView(R.layout.activity_about_home_mode);
        setupActionBar();
        this.appInfoLayout = (ViewGroup) findViewById(R.id.about_page_app_info_layout);
        this.legalInfoLayout = (ConstraintLayout) findViewById(R.id.about_page_legal_info_layout);
        this.versionText = (TextView) findViewById(R.id.about_page_version);
        this.versionText.setText(getString(R.string.version_name, new Object[]{getVersionName(getPackageName())}));
        this.progressBar = (ProgressBar) findViewById(R.id.about_progress);
        this.availableText = (TextView) findViewById(R.id.about_page_available);
        // Must run before showUpdateStatus at the end, which sets the text and visibility of the
        // button this finds.
        setupUpdateButton();
        adjustLayout(config);
        findViewById(R.id.about_page_button_terms_and_conditions).setOnClickListener(this);
        findViewById(R.id.about_page_button_open_source).setOnClickListener(this);
        // Shows the restored or default code right away, before any check started in onResume has
        // run.
        showUpdateStatus(this.status);
    }

    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.b(false);
        }
    }

    /**
     * Returns an empty string when the package manager does not know the name, so the version line
     * still formats.
     */
    private String getVersionName(String packageName) {
        String version = "";
        try {
            return getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return version;
        }
    }

    private void setupUpdateButton() {
        boolean isLand;
        int width;
        if (getResources().getConfiguration().orientation == 2) {
            isLand = true;
        } else {
            isLand = false;
        }
        this.updateButton = (Button) findViewById(R.id.about_page_update_button);
        // Visibility 4 is View.INVISIBLE: the button keeps its space but stays hidden until
        // showUpdateStatus shows it for codes 2, 3 and 5.
        this.updateButton.setVisibility(4);
        this.updateButton.setOnClickListener(this);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // getFraction with base 1 returns the resource fraction unchanged; for example, a
        // 1080-pixel-wide screen and a fraction of 0.5 give 540 pixels, and in landscape that
        // product is halved again.
        int buttonWidth = (int) (((float) screenWidth) * getResources().getFraction(R.fraction.about_page_button_width, 1, 1));
        if (isLand) {
            width = buttonWidth / 2;
        } else {
            width = buttonWidth;
        }
        this.updateButton.setWidth(width);
    }

    private void adjustLayout(Configuration config) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.a(this.legalInfoLayout);
        if (config.orientation == 2) {
            // In landscape the legal block drops all padding; in portrait its bottom padding, like
            // the app info block's top and bottom padding, scales with the screen height.
            this.legalInfoLayout.setPadding(0, 0, 0, 0);
            constraintSet.a(R.id.about_page_button_layout, 4, 0, 4);
            constraintSet.a(R.id.about_page_button_layout, 3, 0, 3);
        } else {
            int topMargin;
            int bottomMargin;
            Resources resource = getResources();
            Point size = new Point();
            ((WindowManager) getSystemService("window")).getDefaultDisplay().getRealSize(size);
            // Uses the real display height, system bars included; with a height of 2000 pixels and
            // a top fraction of 0.1, the app info block gets 200 pixels of top padding.
            topMargin = (int) (((float) size.y) * resource.getFraction(R.fraction.about_page_info_container_top_margin_fraction, 1, 1));
            bottomMargin = (int) (((float) size.y) * resource.getFraction(R.fraction.about_page_info_container_bottom_margin_fraction, 1, 1));
            this.appInfoLayout.setPadding(0, topMargin, 0, bottomMargin);
            bottomMargin = (int) (((float) size.y) * resource.getFraction(R.fraction.about_page_legal_container_bottom_margin_fraction, 1, 1));
            this.legalInfoLayout.setPadding(0, 0, 0, bottomMargin);
            constraintSet.a(R.id.about_page_button_layout, 4, 0, 4);
        }
        // Both branches change constraintSet between the a(legalInfoLayout) and b(legalInfoLayout)
        // calls, so any new constraint belongs between those two calls.
        constraintSet.b(this.legalInfoLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about_home_mode, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsLogger.logEvent("304", "3031");
                finish();
                handled = true;
                break;
            case R.id.app_info:
                // Unlike home, this item's return value comes from super, because the case runs on
                // into default after logging.
                openAppDetails();
                AnalyticsLogger.logEvent("304", "3032");
                // falls through to the default handling
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new requester is made each time the activity comes forward, so every return to the
        // page checks for an update again.
        this.updateChecker = new LocationRequester();
        this.updateChecker.checkForUpdate(this, this.updateListener);
        AnalyticsLogger.logScreen("304");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("status", this.status);
    }

    private void showChecking() {
        setCheckDone(false);
    }

    final void showUpdateStatus(int result) {
        AppLog.info("AboutHomeModeActivity", "checkForUpdatesCompleted " + result);
        // A lost connection overrides the code passed in with 3, so the page offers Retry and a
        // later tap goes through the network test in onUpdateButtonClick.
        if (!ViewUtils.isNetworkConnected(getApplicationContext())) {
            result = 3;
            AppLog.info("AboutHomeModeActivity", "checkForUpdatesCompleted - Network was disconnected while in use. result : " + 3);
        }
        // Stored before the views change so onSaveInstanceState and onUpdateButtonClick see the
        // code actually on screen.
        this.status = result;
        setCheckDone(true);
        this.versionText.setText(getString(R.string.version_name, new Object[]{getVersionName(getPackageName())}));
        switch (result) {
            case 2:
                this.availableText.setText(getString(R.string.new_version_is_available));
                this.updateButton.setText(getString(R.string.update));
                this.updateButton.setVisibility(0);
                return;
            case 3:
                this.availableText.setText(getString(R.string.unable_to_check_for_updates));
                this.updateButton.setText(getString(R.string.retry_button));
                this.updateButton.setVisibility(0);
                return;
            case 5:
                this.availableText.setText(getString(R.string.unstable_network_to_check_for_updates));
                this.updateButton.setText(getString(R.string.retry_button));
                this.updateButton.setVisibility(0);
                return;
            // Covers 4 and every other code; the button is made invisible again, so a status that
            // earlier showed Retry or Update loses it.
            default:
                this.availableText.setText(getString(R.string.your_application_is_up_to_date));
                this.updateButton.setVisibility(4);
                return;
        }
    }

    /**
     * done true hides the progress bar entirely (8, View.GONE) and shows the status text (0,
     * View.VISIBLE); false shows the bar and makes the text invisible (4), keeping its space so
     * the layout does not shift.
     */
    private void setCheckDone(boolean done) {
        int i;
        int i2 = 4;
        ProgressBar progressBar = this.progressBar;
        if (done) {
            i = 8;
        } else {
            i = 0;
        }
        progressBar.setVisibility(i);
        TextView textView = this.availableText;
        if (done) {
            i2 = 0;
        }
        textView.setVisibility(i2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.about_page_button_open_source:
                openOpenSourceLicenses();
                AnalyticsLogger.logEvent("304", "3034");
                return;
            case R.id.about_page_button_terms_and_conditions:
                openTermsAndConditions();
                AnalyticsLogger.logEvent("304", "3036");
                return;
            case R.id.about_page_update_button:
                onUpdateButtonClick();
                return;
            default:
                return;
        }
    }

    private void onUpdateButtonClick() {
        switch (this.status) {
            // With no connection, any toast still visible is cancelled first, then a long toast
            // (duration 1) shows the error; the 3035 event is logged either way.
            case 3:
                if (ViewUtils.isNetworkConnected(getApplicationContext())) {
                    startUpdate();
                    break;
                } else {
                    if (this.toast != null) {
                        this.toast.cancel();
                    }
                    this.toast = Toast.makeText(this, getString(R.string.no_network_connection_error), 1);
                    this.toast.show();
                    break;
                }
            case 5:
                startUpdate();
                break;
            // Reached for code 2, where the button reads Update; it returns early, so only 3033 is
            // logged and not the 3035 logged after a retry.
            default:
                LocationRequester.launchUpdate(getApplicationContext());
                AnalyticsLogger.logEvent("304", "3033");
                return;
        }
        AnalyticsLogger.logEvent("304", "3035");
    }

    /**
     * Resets the label for the next result, hides the button and swaps the status text for the
     * progress bar before the check starts.
     */
    private void startUpdate() {
        this.updateButton.setText(R.string.update);
        this.updateButton.setVisibility(4);
        showChecking();
        // updateChecker is only created in onResume, so before that a retry just shows the
        // progress bar.
        if (this.updateChecker != null) {
            this.updateChecker.checkForUpdate(this, this.updateListener);
        }
    }

    private void openTermsAndConditions() {
        Intent intent = new Intent();
        // 603979776 is FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP, so a copy of the page
        // already in the task is reused instead of stacking another.
        intent.setFlags(603979776);
        intent.setClass(this, TermsAndConditionsActivity.class);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged, and the About page stays open.
            AppLog.error("AboutHomeModeActivity", e.toString());
        }
    }

    private void openOpenSourceLicenses() {
        Intent intent = new Intent();
        intent.setFlags(603979776);
        intent.setClass(this, OpenSourceLicenseActivity.class);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error("AboutHomeModeActivity", e.toString());
        }
    }

    /**
     * Opens the system app-details screen for this activity's component under the current user,
     * through LauncherApps.
     */
    private void openAppDetails() {
        ((LauncherApps) getApplicationContext().getSystemService("launcherapps")).startAppDetailsActivity(getComponentName(), android.os.Process.myUserHandle(), null, null);
    }
}
