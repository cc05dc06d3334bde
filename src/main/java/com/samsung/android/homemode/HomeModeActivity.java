/*
 * Runs the full-screen home mode screen: it keeps the screen on, hides the navigation bar, swaps
 * in its own brightness while resumed, and routes touches, back presses and menu picks to the main
 * page, the brightness controller and a rating prompt. Setup happens in onCreate, and the steps
 * must run in order because the popup menu built by setupActionBars is read right after. Each
 * start, stop and destroy step is mirrored onto a LifecycleRegistry so other components can follow
 * this screen. Local broadcasts reach the package-private handle* methods through
 * HomeModeFinishReceiver, and location results come back through ActivityLocationListener.
 */
package com.samsung.android.homemode;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SemMenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.dialog.RatingDialog;
import com.samsung.android.homemode.pogo.PogoDockManager;
import com.samsung.android.homemode.sync.SharedAlbumManager;
import com.samsung.android.homemode.sync.SyncItemTask;
import com.samsung.android.homemode.sync.SyncRequest;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;
import com.samsung.android.homemode.util.DeviceCapabilities;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.homemode.util.location.LocationListener;
import com.samsung.android.homemode.util.location.LocationRequester;
import com.samsung.android.homemode.manager.BrightnessController;
import com.samsung.android.homemode.manager.BrightnessListener;
import com.samsung.android.homemode.manager.ChargerMonitor;
import com.samsung.android.homemode.manager.DeviceState;
import com.samsung.android.homemode.manager.FeatureFlags;
import com.samsung.android.homemode.manager.LocationUtils;
import com.samsung.android.homemode.manager.RatingManager;
import com.samsung.android.homemode.manager.SessionScheduler;
import com.samsung.android.homemode.manager.SettingsReceiver;
import com.samsung.android.homemode.pages.MainView;
import com.samsung.android.homemode.view.BottomActionBarLayout;
import com.samsung.android.homemode.view.HomeModeBrightness;
import com.samsung.android.homemode.view.TopActionBarLayout;

public class HomeModeActivity extends Activity implements LifecycleOwner, PopupMenu.OnMenuItemClickListener,
        BrightnessListener {

    private static final String LOG_TAG = "HomeModeActivity";

    /**
     * Local-broadcast receiver; it is non-null exactly while registered, so register and
     * unregister can each be called twice without harm.
     */
    private BroadcastReceiver finishReceiver;

    /**
     * Holds the SettingsReceiver singleton once it is registered with the system for the turn-off
     * and night start/end actions.
     */
    private BroadcastReceiver settingsReceiver;

    MainView mainPage;

    /**
     * Stays null when DeviceState reports brightness control disabled, so every use is
     * null-checked.
     */
    private BrightnessController brightnessController;

    /**
     * Brightness overlay built together with brightnessController; null in the same case.
     */
    private HomeModeBrightness homeModeBrightness;

    private PopupMenu moreMenu;

    private TopActionBarLayout topActionBar;

    BottomActionBarLayout bottomActionBar;

    private RatingDialog ratingDialog;

    SemMenuItem settingsMenuItem;

    private LifecycleRegistry lifecycleRegistry;

    /**
     * Set on ACTION_DOWN and kept for the rest of the gesture, so every later move or up event
     * goes to the same target as the down.
     */
    private boolean touchOutside = false;

    /**
     * One listener instance is reused for every location request made from onResume.
     */
    private final LocationListener listener = new ActivityLocationListener(this);

    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept as fields so the exact same Runnable can be passed to removeCallbacks later.
     */
    private Runnable hideSystemUiTask = () -> hideSystemUi();
    private Runnable dismissRatingTask = () -> dismissRatingDialog();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 4 is the one handleRequestLocation passes to startActivityForResult, so
        // this answers that launch whatever resultCode came back.
        if (requestCode == 4) {
            AppLog.info(LOG_TAG, "onActivityResult() requestCode = WEATHER_SETTING_REQUEST_CODE");
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.RESPONSE_USE_CURRENT_LOCATION_SETTING"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(LOG_TAG, "onCreate E");
        setContentView(R.layout.activity_main);
        // The registry must exist before any lifecycle callback below reads it, including
        // onWindowFocusChanged.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With FLAG_KEEP_SCREEN_ON this wakes the display when the activity is shown and keeps it
        // on while it is visible.
        setTurnScreenOn(true);
        mainPage = findViewById(R.id.main_page);
        setupActionBars();
        if (!DeviceState.isBrightnessControlDisabled(this)) {
            brightnessController = new BrightnessController(getApplicationContext());
            brightnessController.setListener(this);
            // The overlay starts from the controller's current brightness and is later updated
            // through onBrightnessChanged.
            homeModeBrightness = new HomeModeBrightness(this, findViewById(android.R.id.content), brightnessController.getBrightness());
        }
        registerFinishReceiver();
        registerSettingsReceiver();
        if (SharedAlbumManager.isEnabled(this)) {
            // The sync task runs on the shared thread pool so a full sync never blocks the UI
            // thread.
            SharedAlbumManager.runWhenReady(this, () -> {
                // Sync by AsyncTask.
                new SyncItemTask(getApplicationContext(), SyncRequest.REQUEST_SYNC_ALL_ITEM).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            });
        }
        settingsMenuItem = (SemMenuItem) moreMenu.getMenu().findItem(R.id.settings);
        // The launch intent is handled here, and later intents delivered to this same instance go
        // through onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Reads the FROM_WHERE extra to tell a dock launch from any other; a launch from a
     * notification is the other path plus one extra analytics event, an intent with no extra takes
     * the other path, and a null intent is ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String from = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE");
            if ("com.samsung.android.homemode.extra.FROM_POGO_DOCK".equals(from)) {
                PogoDockManager.getInstance().onLaunchedFromDock(this);
                AnalyticsLogger.sendEventDetail(getApplicationContext(), "101", "1001", "1");
            } else {
                if ("com.samsung.android.homemode.extra.FROM_NOTIFICATION".equals(from)) {
                    AnalyticsLogger.sendEvent("103", "1017");
                }
                PogoDockManager.getInstance().onLaunched(this);
                AnalyticsLogger.sendEventDetail(getApplicationContext(), "101", "1001", "2");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationUtils.start(getApplicationContext());
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        SettingsReceiver.getInstance(this).start();
        SessionScheduler.getInstance(this).start();
        // Device that doesn't support NightMode will be turned off.
        if (!FeatureFlags.isSupported(this, FeatureFlags.NIGHT_MODE)) {
            HomeModeSettings.setNightModeEnabled(this, false);
        }
        // Whenever the system bars become visible again (flags equal to VISIBLE) and immersive
        // mode is on, they are hidden at once; onStop removes this listener.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(v -> {
            AppLog.debug(LOG_TAG, "OnSystemUiVisibilityChangeListener : " + v);
            if ((v == View.VISIBLE) && DeviceState.isImmersiveModeEnabled(this)) {
                hideSystemUi();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info(LOG_TAG, "onResume E");
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // finish() does not return from this method, so onResume returns right after calling it.
        if (!ViewUtils.canShowHomeMode(this) || !HomeModeSettings.isEnabled(this)) {
            finish();
            return;
        }
        requestCurrentLocation();
        hideSystemUi();
        applyHomeModeBrightness();
        updateRatingPrompt();
        if (AppPreferences.hasNewBadge(getApplicationContext())) {
            // The badge goes both on the settings menu item and on the bottom bar's more icon.
            settingsMenuItem.setBadgeText(getString(R.string.badge_text));
            bottomActionBar.setBadgeVisibility(View.VISIBLE);
        }
        bottomActionBar.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.info(LOG_TAG, "onPause");
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        // The system brightness comes back whenever the screen is paused, and onResume applies the
        // home mode value again.
        restoreBrightness();
    }

    @Override
    protected void onStop() {
        AppLog.info(LOG_TAG, ViewUtils.getDisplayStateLog(this));
        // Cleared first so the immersive re-hide can't fire once the activity is no longer
        // visible.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        SettingsReceiver.getInstance(this).stop();
        SessionScheduler.getInstance(this).stop();
        bottomActionBar.stop();
        LocationUtils.stop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The main page gets the first chance to consume Back; next a rating dialog, if one is
        // shown, consumes it; only then does the activity close.
        if (mainPage.handleBackPressed()) {
            return;
        } else if (showRatingDialog()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        AppLog.info(LOG_TAG, "onDestroy E");
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (moreMenu != null) {
            moreMenu.setOnMenuItemClickListener(null);
            moreMenu = null;
        }
        if (topActionBar != null) {
            topActionBar.release();
        }
        if (bottomActionBar != null) {
            bottomActionBar.release();
        }
        // Unhooks the lambda from setupActionBars, which captures this activity.
        mainPage.setContentPageChangedListener(null);
        if (brightnessController != null) {
            brightnessController = null;
        }
        // Receivers are unregistered before the singletons are released so no broadcast reaches a
        // released receiver.
        unregisterFinishReceiver();
        unregisterSettingsReceiver();
        SettingsReceiver.getInstance(this).release();
        SessionScheduler.getInstance(this).release();
        if (DeviceCapabilities.isRatingSupported(this)) {
            RatingManager.endSession(this);
        }
        // Closing the screen clears the new-settings badge, so it does not come back on the next
        // launch.
        AppPreferences.setNewBadge(getApplicationContext(), false);
        // Removing the pending auto-dismiss before closing the dialog keeps the timer from
        // touching a dialog of a destroyed activity.
        handler.removeCallbacks(dismissRatingTask);
        if ((ratingDialog != null) && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus often returns while a dialog or the shade closes; the 100 ms delay lets that
        // finish before the bars are hidden, and only a resumed screen hides them.
        if (hasFocus && lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            handler.postDelayed(hideSystemUiTask, 100);
        } else {
            // Losing focus cancels any pending hide so it can't run behind a dialog or once
            // paused.
            handler.removeCallbacks(hideSystemUiTask);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.info(LOG_TAG, "onConfigurationChanged");
        if (brightnessController != null) {
            // Update homemode bright value.
            brightnessController.updateBrightness();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.contact_us:
                contactUs();
                AnalyticsLogger.sendEvent("101", "1003");
                break;
            case R.id.settings:
                startSettings("com.samsung.android.homemode.extra.FROM_OPTION_MENU");
                AnalyticsLogger.sendEvent("101", "1002");
                break;
        }
        // Returning false leaves the click unconsumed, so other menu handling still sees it.
        return false;
    }

    private void hideSystemUi() {
        // Hides only the navigation bar; the sticky immersive flag lets a swipe show the bars for
        // a moment without clearing these flags, and the layout flags keep the content size fixed.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void applyHomeModeBrightness() {
        AppLog.info(LOG_TAG, "setHomeModeBright");
        // An overlay still on screen is closed first so it can't show a value that is no longer in
        // effect.
        if ((homeModeBrightness != null) && homeModeBrightness.isShowing()) {
            homeModeBrightness.dismiss();
        }
        if (brightnessController != null) {
            // The window is handed over again on every resume because restoreBrightness releases
            // the controller on each pause.
            brightnessController.setWindow(this.getWindow());
            brightnessController.applyHomeModeBrightness();
        }
    }

    private void restoreBrightness() {
        AppLog.info(LOG_TAG, "restoreSystemBrightness");
        if ((homeModeBrightness != null) && homeModeBrightness.isShowing()) {
            homeModeBrightness.dismiss();
        }
        if (brightnessController != null) {
            brightnessController.restoreSystemBrightness();
            brightnessController.release();
        }
    }

    private void contactUs() {
        AppLog.info(LOG_TAG, "contactUs");

        // An ACTION_VIEW intent on a custom-scheme URI, carrying package and app identifiers; if
        // no app handles it, only an error is logged.
        Intent contactUs = new Intent(Intent.ACTION_VIEW, Uri.parse("voc://view/contactUs"));
        contactUs.putExtra("packageName", getPackageName());
        contactUs.putExtra("appId", "YOUR_APP_ID");
        contactUs.putExtra("appName", "Daily Board");
        try {
            startActivity(contactUs);
        } catch (ActivityNotFoundException e) {
            AppLog.error(LOG_TAG, "ActivityNotFoundException", e);
        }
    }

    private void setupActionBars() {
        topActionBar = findViewById(R.id.top_action_bar_layout);
        bottomActionBar = findViewById(R.id.bottom_action_bar_layout);
        // A rating dialog, if shown, takes this tap in place of the more menu, and no menu
        // analytics event is sent.
        bottomActionBar.setMoreIconClickListener(v -> {
            if (showRatingDialog()) {
                return;
            }
            showMoreMenu();
            AnalyticsLogger.sendEvent("101", "0");
        });
        topActionBar.setOnClickListener(new TopActionBarClickListener(this));
        // The page index from the main page is passed to both bars so their state follows the
        // visible page.
        mainPage.setContentPageChangedListener(index -> {
            if (topActionBar != null) {
                topActionBar.onPageChanged(index);
            }
            if (bottomActionBar != null) {
                bottomActionBar.onPageChanged(index);
            }
        });
        setupPopupMenu();
    }

    private void setupPopupMenu() {
        // Themed wrapper so the popup uses the light device theme whatever the activity theme is.
        Context context = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light);
        moreMenu = new PopupMenu(context, bottomActionBar.getMoreIcon());
        getMenuInflater().inflate(R.menu.menu_main_view, moreMenu.getMenu());
        moreMenu.setOnMenuItemClickListener(this);
    }

    private void showMoreMenu() {
        // onDestroy clears moreMenu, so it is built again here if a tap arrives after that.
        if (moreMenu == null) {
            setupPopupMenu();
        }
        // Contact-us is taken off the menu on devices without that capability before every
        // showing.
        if (!DeviceCapabilities.isContactUsSupported(this)) {
            moreMenu.getMenu().removeItem(R.id.contact_us);
        }
        moreMenu.show();
    }

    private void startSettings(String from) {
        // Launched by action string, so any activity matching it opens, and a missing one is only
        // logged.
        Intent settingsIntent = new Intent("com.samsung.android.homemode.settings");
        settingsIntent.putExtra("com.samsung.android.homemode.extra.FROM_WHERE", from);
        try {
            startActivity(settingsIntent);
        } catch (ActivityNotFoundException e) {
            AppLog.error(LOG_TAG, "HomeModeSettingsActivity Activity Not Found");
        }
    }

    private void registerFinishReceiver() {
        if (finishReceiver == null) {
            finishReceiver = new HomeModeFinishReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.homemode.action.HOMEMODE_FINISH");
            filter.addAction("com.samsung.android.homemode.action.REQUEST_USE_CURRENT_LOCATION_SETTING_LAUNCH");
            filter.addAction("com.samsung.android.homemode.action.RATING_DIALOG_SHOW");
            filter.addAction("com.samsung.android.homemode.action.MUSIC_BOARD_MEDIA_SESSION_DEACTIVATED");
            filter.addAction("com.samsung.android.homemode.action.MUSIC_BOARD_AUTO_CLOSE");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, filter);
        }
    }

    private void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    private void unregisterSettingsReceiver() {
        if (settingsReceiver != null) {
            unregisterReceiver(settingsReceiver);
            settingsReceiver = null;
        }
    }

    /**
     * finishAffinity closes this activity and every activity below it in the same task that shares
     * its affinity, each with a canceled result.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_CANCELED);
        finishAffinity();
    }

    final void handleHomeModeFinish(Intent intent) {
        AppLog.info(LOG_TAG, "handleHomeModeFinishIntent");
        // The toast shows only when the charger monitor reports foreground and the quit reason is
        // the charger extra.
        if (ChargerMonitor.getInstance().isForeground()
                && "com.samsung.android.homemode.extra.QUIT_CHARGER".equals(intent.getStringExtra("com.samsung.android.homemode.extra.QUIT_WHERE"))) {
            Toast.makeText(HomeModeActivity.this,
                    getResources().getString(R.string.charger_remove_toast_text), Toast.LENGTH_SHORT).show();
        }
        // Duplicate finish broadcasts are ignored once finishing has begun.
        if (!isFinishing()) {
            finishWithResult();
        }
    }

    final void handleRequestLocation(Intent intent) {
        String action = intent.getAction();
        // The activity to launch comes as a Parcelable Intent extra; with none, the broadcast does
        // nothing.
        Intent resultIntent = intent.getParcelableExtra("extra.ACTION");
        AppLog.info(LOG_TAG, "mRequestUseCurrentLocationReceiver onReceive : " + action);
        if ("com.samsung.android.homemode.action.REQUEST_USE_CURRENT_LOCATION_SETTING_LAUNCH".equals(action)) {
            if (resultIntent != null) {
                try {
                    // Code 4 brings the result back to onActivityResult, which tells listeners the
                    // location setting screen has closed.
                    startActivityForResult(resultIntent, 4);
                } catch (ActivityNotFoundException e) {
                    AppLog.error(LOG_TAG, "mRequestUseCurrentLocationReceiver : Activity is not exist");
                }
            }
        }
    }

    private void registerSettingsReceiver() {
        if (settingsReceiver == null) {
            // The same singleton is also started in onStart, stopped in onStop and released in
            // onDestroy.
            settingsReceiver = SettingsReceiver.getInstance(this);
            IntentFilter filter = new IntentFilter("com.samsung.android.homemode.settings.TURN_OFF");
            filter.addAction("com.samsung.android.homemode.settings.NIGHT_START");
            filter.addAction("com.samsung.android.homemode.settings.NIGHT_END");
            registerReceiver(settingsReceiver, filter);
        }
    }

    final void requestRatingDialog() {
        showRatingDialog();
    }

    final void refreshPage() {
        mainPage.refresh();
    }

    final void requestCurrentLocation() {
        // When the requester says the stored location is stale, the stored state is set to -1
        // before a fresh request is sent.
        if (LocationRequester.shouldResetLocation(getApplicationContext())) {
            AppPreferences.setLocationState(getApplicationContext(), -1);
        }
        new LocationRequester().request(this, listener);
    }

    /**
     * Only a rating session starts here; whether the dialog appears is decided later by
     * showRatingDialog.
     */
    private void updateRatingPrompt() {
        if (DeviceCapabilities.isRatingSupported(this)) {
            RatingManager.startSession(this);
        }
    }

    /**
     * Returns true only when a new dialog was shown, so callers treat the event as consumed; each
     * call builds a fresh dialog, and the pending auto-dismiss is cancelled and posted again so
     * one timer is active at a time.
     */
    private boolean showRatingDialog() {
        if (!isFinishing() && RatingManager.shouldShowRatingDialog(this)) {
            AppLog.info(LOG_TAG, "showRatingDialog");
            ratingDialog = new RatingDialog(this);
            ratingDialog.show();
            handler.removeCallbacks(dismissRatingTask);
            // dismiss dialog after 2min
            handler.postDelayed(dismissRatingTask, 120000);
            return true;
        }
        return false;
    }

    private void dismissRatingDialog() {
        if ((ratingDialog != null) && ratingDialog.isShowing()) {
            // onAutoDismiss is called before dismiss so the dialog can tell a timeout from the
            // user closing it.
            ratingDialog.onAutoDismiss();
            ratingDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float x = ev.getRawX();
        float y = ev.getRawY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Is a touch event for brightness or not
                touchOutside = !mainPage.isTouchInContent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends a brightness gesture: the overlay closes and a due
                // rating dialog can appear.
                if ((homeModeBrightness != null) && homeModeBrightness.isShowing()) {
                    homeModeBrightness.dismiss();
                    showRatingDialog();
                }
                break;
        }

        // Only gestures that began outside the main content adjust brightness, so taps and swipes
        // on the content never change it.
        if ((brightnessController != null) && touchOutside) {
            brightnessController.onTouchEvent(ev);
        }
        // The main page sees every event before normal view dispatch runs.
        mainPage.handleTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBrightnessChanged(float brightness) {
        // Called by the controller whenever brightness changes, so the overlay shows the current
        // level.
        if (homeModeBrightness != null) {
            homeModeBrightness.update(brightness);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
