/*
 * Shows the home-mode content pages as a stack of ContentPage children in a FrameLayout, where the
 * last page child is the one on screen. The page manager decides which pages exist and which is
 * current. Previous/next swipes and music-board open/close each add the target page on top and run
 * an in/out animator pair through switchPage. The stored animator pair is shared state: every
 * switching entry point returns early while either animator is still running. Attaching builds the
 * pages, gestures, theme background, settings listener and theme receiver, and detaching releases
 * them in the reverse direction.
 */
package com.samsung.android.homemode.pages;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.manager.FeatureFlags;
import com.samsung.android.homemode.manager.SessionManagerHelper;
import com.samsung.android.homemode.music.MusicAppInstaller;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;
import com.samsung.android.homemode.util.ContentUpdateListener;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ContentUpdateListener so that HomeModeSettings can deliver the four keys registered
 * in onAttachedToWindow to onSettingChanged.
 */
public class MainView extends FrameLayout implements ContentUpdateListener {
    /**
     * Full real display size in pixels, refreshed on attach and on configuration change, and
     * passed to every page animator.
     */
    final private Rect screenRect = new Rect();

    PageManager pageManager = new PageManagerImpl();

    private GestureHelper gestureHelper;
    /**
     * Last seen orientation, so that pages are told about a rotation only when the value actually
     * changes.
     */
    private int orientation;

    private BroadcastReceiver themeReceiver;
    /**
     * Style resource last applied as background; it starts at 0, so the first resolved theme is
     * always applied.
     */
    private int backgroundThemeResId;

    private ContentPageListener contentPageListener;

    private AlertDialog musicPermissionDialog;
    /**
     * Cleared while the music board is opened and set again when it is finished;
     * isMoveGestureAllowed requires it.
     */
    private boolean moveGestureEnabled = true;

    private AnimatorSet swipeGuideAnimatorSet;
    /**
     * In and out animators of the most recent switch; the switching methods check both before
     * starting another switch.
     */
    private Animator inAnimator;
    private Animator outAnimator;

    private SessionManagerHelper sessionManagerHelper;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        orientation = getResources().getConfiguration().orientation;
        sessionManagerHelper = SessionManagerHelper.getInstance(context);
    }

    /**
     * Runs from onAttachedToWindow after super, so the attach check passes there; removeAllViews
     * drops pages and any guide left from an earlier attach. The permission dialog is built here,
     * so startMusicBoard depends on this having run.
     */
    private void initView() {
        AppLog.d("MainView", "initView");
        if (!isAttachedToWindow()) {
            return;
        }

        removeAllViews();

        musicPermissionDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.music_permission_dialog_message)
                .setPositiveButton(R.string.permission_settings,
                        (dialog, which) -> openNotificationListenerSettings())
                .setNegativeButton(R.string.permission_cancel, (dialog, which) -> {
                })
                .create();

        pageManager.init(getContext());

        // A stored current page of "music" is replaced by the reset page when no media metadata is
        // ready, so attaching never opens on an empty music board. The page tag must be non-null
        // here.
        if (pageManager.getCurrentPage().getTag().equals("music")) {
            if (!sessionManagerHelper.isMetadataReady()) {
                pageManager.reset();
            }
        }

        // addPage leaves the page GONE; it becomes visible through startFlipAnimation when
        // visibility changes.
        addPage(pageManager.getCurrentPage());

        // Must follow addPage, because the guide check calls getTopPage, which throws when no page
        // child exists.
        showSwipeHelpGuideIfNeeded();
    }

    private void showSwipeHelpGuideIfNeeded() {
        AppLog.d("MainView", "showSwipeHelpGuideIfNeeded");
        if (AppPreferences.shouldShowSwipeGuide(getContext())) {
            if (pageManager.isPageEnabled((String) getTopPage().getTag())) {
                // Inflating with this as root attaches the guide above the pages; it is not a
                // ContentPage, so getTopPage and getPageList skip it.
                View guide = inflate(getContext(), R.layout.swipe_guide, this);

                swipeGuideAnimatorSet = new AnimatorSet();
                Animator leftAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.swipe_guide_animator);
                leftAnimator.setTarget(guide.findViewById(R.id.swipe_guide_indication_left));

                Animator rightAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.swipe_guide_animator);
                rightAnimator.setTarget(guide.findViewById(R.id.swipe_guide_indication_right));

                swipeGuideAnimatorSet.playTogether(leftAnimator, rightAnimator);
                swipeGuideAnimatorSet.start();

                // The timed hide passes false, so the preference stays set and the guide appears
                // again on the next attach; only a call with fromUser true turns it off.
                guide.postDelayed(() -> hideSwipeHelpGuide(false), 5000);
            }
        }
    }

    private void hideSwipeHelpGuide(boolean fromUser) {
        AppLog.d("MainView", "hideSwipeHelpGuideIfNeeded fromUser : " + fromUser);
        // If the guide was never shown or was already removed, nothing is removed, but a
        // user-initiated call still clears the preference.
        View indicationView = findViewById(R.id.swipe_guide_indication);
        if (indicationView != null) {
            removeView(indicationView);

            if (swipeGuideAnimatorSet != null && swipeGuideAnimatorSet.isRunning()) {
                swipeGuideAnimatorSet.cancel();
                swipeGuideAnimatorSet = null;
            }
        }
        if (fromUser) {
            AppPreferences.setShouldShowSwipeGuide(getContext(), false);
        }
    }

    private void releaseView() {
        AppLog.d("MainView", "releaseView");
        pageManager.release();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both this view's own visibility and the reported visibility must be VISIBLE; for
        // example, an ancestor turning INVISIBLE while this view stays VISIBLE stops the page.
        boolean isVisible = getVisibility() == VISIBLE && visibility == VISIBLE;
        AppLog.d("MainView", "onVisibilityChanged isVisible : " + isVisible);
        if (isVisible) {
            startFlipAnimation();
        } else {
            stopFlipAnimation();
        }
    }

    private void initGestureEventListener() {
        AppLog.d("MainView", "initGestureEventListener");
        gestureHelper = new GestureHelper(getContext());
        gestureHelper.setListener(new GestureListener(this));
    }

    private void releaseGestureEventListener() {
        if (gestureHelper != null) {
            gestureHelper.release();
            gestureHelper = null;
        }
    }

    private void setMoveGestureEnable(boolean enable) {
        moveGestureEnabled = enable;
    }

    public void onGestureEvent(MotionEvent event) {
        if (gestureHelper != null) {
            gestureHelper.handleEvent(event);
        }
    }

    /**
     * Resets the position that switch animators may have moved, then shows and activates the top
     * page. The listener is called without a null check, so a listener must be set before the view
     * becomes visible.
     */
    private void startFlipAnimation() {
        AppLog.d("MainView", "startFlipAnimation");

        ContentPage top = getTopPage();
        top.setX(0);
        top.setY(0);

        top.setVisibility(VISIBLE);
        top.setActivated(true);
        contentPageListener.onPageSelected(top);
    }

    private void stopFlipAnimation() {
        AppLog.d("MainView", "stopFlipAnimation");

        ContentPage top = getTopPage();
        top.setActivated(false);
        top.setVisibility(INVISIBLE);
    }

    /**
     * Scans from the last child, which is drawn on top, down to the first, skipping non-page
     * children; throws when no page is present.
     */
    private ContentPage getTopPage() {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            if (getChildAt(index) instanceof ContentPage) {
                return (ContentPage) getChildAt(index);
            }
        }
        throw new IllegalStateException("None page exist");
    }

    /**
     * Returns pages ordered from top to bottom.
     */
    private List<ContentPage> getPageList() {
        List<ContentPage> pageList = new ArrayList<>();
        for (int index = getChildCount() - 1; index >= 0; index--) {
            if (getChildAt(index) instanceof ContentPage) {
                pageList.add((ContentPage) getChildAt(index));
            }
        }
        return pageList;
    }

    /**
     * Only these three tags produce an analytics event; any other tag, such as "music", is
     * ignored.
     */
    private void sendPageAnalytics(String pageKey) {
        String subDetail = null;
        switch (pageKey) {
            case "dailyinfo":
                subDetail = "1";
                break;
            case "slideshow":
                subDetail = "2";
                break;
            case "memo":
                subDetail = "3";
                break;
        }
        if (subDetail != null) {
            Analytics.AnalyticsLogger.logEvent(getContext(), "101", "1007", subDetail);
        }
    }

    /**
     * Pages are deduplicated by tag, so an existing page is not added twice. bringToFront runs in
     * both cases, so getTopPage returns the new page even while the old one is still visible
     * during the animation.
     */
    public void addPage(ContentPage newPage) {
        AppLog.d("MainView", "addPage tag : " + newPage.getTag());
        if (findViewWithTag(newPage.getTag()) == null) {
            newPage.setVisibility(GONE);
            super.addView(newPage);
        }
        newPage.bringToFront();
    }

    /**
     * Stores the animators first so that the running checks see this switch. With reduced motion,
     * the switch is completed at once and cur ends up GONE but still a child. Otherwise, the
     * completion is left to SwitchAnimatorListener, which receives next and cur.
     */
    private void switchPage(ContentPage next, ContentPage cur, Animator startAnimation, Animator endAnimation) {
        inAnimator = startAnimation;
        outAnimator = endAnimation;
        sendPageAnalytics((String) next.getTag());
        if (ViewUtils.isReduceMotionEnabled(getContext())) {
            // Switch immediately without running the animators
            next.setVisibility(VISIBLE);
            next.onEnter();    // next view calls onEnter
            cur.onLeave();
            setPageActivated(next, true);
            // In the immediate path, the page manager's current page changes after next is
            // activated and before cur is deactivated.
            pageManager.setCurrentPage((String) next.getTag());
            setPageActivated(cur, false);
            next.onPageShown();
            cur.onPageHidden();
            cur.setVisibility(GONE);
        } else {
            AnimatorSet animatorSet = new AnimatorSet();

            // Each playTogether call adds one animator with no ordering constraint, so both start
            // at the same moment.
            animatorSet.playTogether(startAnimation);
            animatorSet.playTogether(endAnimation);
            animatorSet.addListener(new SwitchAnimatorListener(this, next, cur));

            animatorSet.start();
        }
    }

    /**
     * Real metrics include the system bars; if no WindowManager is returned, the rect keeps its
     * previous value, which is empty before the first success.
     */
    private void updateScreenRect() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            screenRect.set(0, 0, realMetrics.widthPixels, realMetrics.heightPixels);
        }
    }

    /**
     * Switches to the previous page unless a page switch animation is still running.
     */
    final void showPreviousPage() {
        // Ignores the request while either animator of the previous switch is still running, so
        // swipes cannot overlap.
        if ((inAnimator != null && inAnimator.isRunning())
                || (outAnimator != null && outAnimator.isRunning())) {
            return;
        }

        ContentPage currentPage = getTopPage();
        ContentPage prevPage = pageManager.getPreviousPage();

        // Adds the previous page as a child if it is missing, and in either case raises it to the
        // top.
        addPage(prevPage);

        // Swipe switches run for 850 ms, while music-board switches use 500 ms.
        Animator in = PageAnimatorFactory.create(4, prevPage, 850L, screenRect);
        Animator out = PageAnimatorFactory.create(1, currentPage, 850L, screenRect);
        switchPage(prevPage, currentPage, in, out);

        // Sent after every accepted swipe, whether the switch was animated or immediate.
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.RATING_DIALOG_SHOW"));
    }

    /**
     * Switches to the next page unless a page switch animation is still running.
     */
    final void showNextPage() {
        if ((inAnimator != null && inAnimator.isRunning())
                || (outAnimator != null && outAnimator.isRunning())) {
            return;
        }

        ContentPage currentPage = getTopPage();
        ContentPage nextPage = pageManager.getNextPage();

        addPage(nextPage);

        Animator in = PageAnimatorFactory.create(2, nextPage, 850L, screenRect);
        Animator out = PageAnimatorFactory.create(3, currentPage, 850L, screenRect);
        switchPage(nextPage, currentPage, in, out);

        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.RATING_DIALOG_SHOW"));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateScreenRect();

        int newOrientation = getResources().getConfiguration().orientation;
        if (orientation != newOrientation) {
            // Notifies every page, including hidden ones, so that a page shown later already
            // matches the new orientation.
            getPageList().forEach(page -> page.onOrientationChanged(newOrientation));
            orientation = newOrientation;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.d("MainView", "onDetachedFromWindow");

        // Passes false so that detaching does not count as the user dismissing the guide. The
        // dialog is dismissed because it belongs to this view's context; super runs last, after
        // all listeners are released.
        hideSwipeHelpGuide(false);
        if (musicPermissionDialog != null && musicPermissionDialog.isShowing()) {
            musicPermissionDialog.dismiss();
        }
        unregisterThemeReceiver(getContext());
        HomeModeSettings.unregister(getContext(), this);
        releaseGestureEventListener();
        releaseView();

        super.onDetachedFromWindow();
    }

    @Override
    public void onSettingChanged(String key) {
        // Keys other than the four registered ones are ignored.
        switch (key) {
            case "slide_show_enable":
                updatePageStatus("slideshow",
                        HomeModeSettings.isSlideShowEnabled(getContext()));
                break;
            case "daily_information_enable":
                updatePageStatus("dailyinfo",
                        HomeModeSettings.isDailyInformationEnabled(getContext()));
                break;
            case "memo_enable":
                updatePageStatus("memo",
                        HomeModeSettings.isMemoEnabled(getContext()));
                break;
            case "music_board_enable":
                onMusicBoardEnabledChanged(HomeModeSettings.isMusicBoardEnabled(getContext()));
                break;
        }
    }

    /**
     * Only disabling acts here; enabling a page does nothing in this method.
     */
    private void updatePageStatus(String tag, boolean enabled) {
        AppLog.d("MainView", "updatePageStatus - page : " + tag + " enabled : " + enabled);
        if (!enabled) {
            // The top page is captured before removal, because getTopPage afterwards could return
            // a different page.
            ContentPage topPage = getTopPage();

            pageManager.removePage(tag);
            removeView(findViewWithTag(tag));

            // If the removed page was on screen, the manager's current page replaces it; that page
            // is started only if this view is shown, otherwise the next visibility change starts
            // it.
            if (topPage.getTag().equals(tag)) {
                addPage(pageManager.getCurrentPage());
                if (isShown()) {
                    startFlipAnimation();
                }
            }
        }
    }

    private void onMusicBoardEnabledChanged(boolean enabled) {
        // Disabling the music board closes it only when it is on top; otherwise nothing changes.
        if (!enabled && isMusicBoardOnTop()) {
            finishMusicBoard();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        AppLog.d("MainView", "onAttachedToWindow");

        // super runs first so that isAttachedToWindow is true inside initView.
        super.onAttachedToWindow();

        // The screen size and orientation are read again because either may have changed while the
        // view was detached.
        updateScreenRect();
        orientation = getResources().getConfiguration().orientation;

        initView();
        initGestureEventListener();
        applyThemeBackground();

        HomeModeSettings.register(getContext(), this,
                "slide_show_enable",
                "daily_information_enable",
                "memo_enable",
                "music_board_enable");

        registerThemeReceiver(getContext());
    }

    /**
     * Resolves the backgroundTheme attribute to a style and returns early when that style is
     * already applied. Otherwise, it reads the first attribute of the MainView styleable from that
     * style, defaulting to opaque white 0xFFFFFFFF.
     */
    private void applyThemeBackground() {
        Resources.Theme theme = getContext().getTheme();
        TypedValue backgroundThemeValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.backgroundTheme, backgroundThemeValue, true)) {
            if (backgroundThemeResId == backgroundThemeValue.resourceId) {
                return;
            }
            backgroundThemeResId = backgroundThemeValue.resourceId;

            TypedArray ta = getContext().obtainStyledAttributes(
                    backgroundThemeValue.resourceId, R.styleable.MainView);
            int backgroundColor = ta.getColor(0, 0xFFFFFFFF);
            ta.recycle();

            setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Reapplies the current theme to every page child, then updates this view's background.
     */
    final void onThemeChanged() {
        Resources.Theme theme = getContext().getTheme();
        getPageList().forEach(page -> page.applyTheme(theme));
        applyThemeBackground();
    }

    /**
     * The null check keeps the receiver from being registered twice; the application context is
     * used so that registration and unregistration reach the same LocalBroadcastManager.
     */
    private void registerThemeReceiver(Context context) {
        if (themeReceiver == null) {
            themeReceiver = new ThemeReceiver(this);

            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(themeReceiver,
                    new IntentFilter("com.samsung.android.homemode.action.THEME_CHANGED"));
        }
    }

    private void unregisterThemeReceiver(Context context) {
        if (themeReceiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(themeReceiver);
            themeReceiver = null;
        }
    }

    /**
     * Null pages are ignored, and the listener is notified only on activation, never on
     * deactivation.
     */
    private void setPageActivated(ContentPage page, boolean active) {
        if (page != null) {
            page.setActivated(active);

            if (active && contentPageListener != null) {
                contentPageListener.onPageSelected(page);
            }
        }
    }

    public void showMusicBoardIfNeeded() {
        if (!isMusicBoardOnTop()) {
            startMusicBoard();
        }
    }

    /**
     * There are three outcomes. Without permission, the dialog is shown once and an event is
     * logged. With permission but no metadata, the installer runs if music apps exist, and a toast
     * appears otherwise. When metadata is ready, the music page is selected, raised and animated
     * in, and move gestures are disabled.
     */
    private void startMusicBoard() {
        AppLog.i("MainView", "startMusicBoard");

        if ((inAnimator != null && inAnimator.isRunning())
                || (outAnimator != null && outAnimator.isRunning())) {
            return;
        }

        if (!hasMusicPermission()) {
            if (!musicPermissionDialog.isShowing()) {
                musicPermissionDialog.show();
                Analytics.AnalyticsLogger.logEvent("107");
            }
        } else if (!sessionManagerHelper.isMetadataReady()) {
            boolean hasMusicApps = sessionManagerHelper.hasMusicApps();
            if (hasMusicApps) {
                new MusicAppInstaller(getContext()).install();
            } else {
                AppLog.i("MainView", "There is no music app installed on the device");
                Toast.makeText(getContext(), getResources().getString(R.string.not_installed_music_apps_in_device),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            ContentPage currentPage = getTopPage();
            ContentPage musicPage = pageManager.getPage("music");

            // The music page is selected in the manager before it is raised, so the manager and
            // the child order agree during the switch.
            pageManager.selectPage((String) musicPage.getTag());
            addPage(musicPage);

            Animator in = PageAnimatorFactory.create(6, musicPage, 500L, screenRect);
            Animator out = PageAnimatorFactory.create(5, currentPage, 500L, screenRect);
            switchPage(musicPage, currentPage, in, out);

            setMoveGestureEnable(false);
        }
    }

    /**
     * Either MEDIA_CONTENT_CONTROL or notification-listener access is enough; they are checked in
     * that order.
     */
    private boolean hasMusicPermission() {
        boolean hasPermission = true;
        if (FeatureFlags.hasPermission(getContext(), FeatureFlags.MEDIA_CONTENT_CONTROL)) {
            AppLog.i("MainView", "MEDIA_CONTENT_CONTROL granted");
        } else if (SessionManagerHelper.MusicNotificationListener.isNotificationAccessGranted(getContext())) {
            AppLog.i("MainView", "Notification read permission granted");
        } else {
            AppLog.i("MainView", "hasMusicPermission return false");
            hasPermission = false;
        }
        return hasPermission;
    }

    private void openNotificationListenerSettings() {
        AppLog.i("MainView", "startNotificationListenerSettingsActivity");

        try {
            Intent intent = new Intent(
                    Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

            // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an Activity;
            // if no settings activity exists, the failure is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e("MainView", "Can not start Notification listener settings activity");
        }
    }

    public void hideMusicBoardIfNeeded() {
        if (isMusicBoardOnTop()) {
            finishMusicBoard();
        }
    }

    /**
     * Returning early during a running switch also skips re-enabling move gestures, so they stay
     * disabled until a later call succeeds.
     */
    private void finishMusicBoard() {
        if ((inAnimator != null && inAnimator.isRunning())
                || (outAnimator != null && outAnimator.isRunning())) {
            return;
        }

        AppLog.i("MainView", "finishMusicBoard");

        ContentPage topView = getTopPage();
        // reset makes the manager's default page current, and that page is raised and animated
        // back in over the music board.
        pageManager.reset();
        ContentPage backgroundPage = pageManager.getCurrentPage();

        addPage(backgroundPage);

        Animator in = PageAnimatorFactory.create(8, backgroundPage, 500L, screenRect);
        Animator out = PageAnimatorFactory.create(7, topView, 500L, screenRect);
        switchPage(backgroundPage, topView, in, out);

        setMoveGestureEnable(true);
    }

    /**
     * Calling equals on the literal keeps a null tag from throwing.
     */
    private boolean isMusicBoardOnTop() {
        return "music".equals(getTopPage().getTag());
    }

    /**
     * Offers back first to activated pages from top to bottom, where the first that handles it
     * wins; then it closes the music board. False means this view did not consume the event.
     */
    public boolean onBackPressed() {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            if (child instanceof ContentPage) {
                ContentPage page = (ContentPage) child;
                if (page.isActivated() && page.handleBack()) {
                    return true;
                }
            }
        }
        if (isMusicBoardOnTop()) {
            finishMusicBoard();
            return true;
        }
        return false;
    }

    public void setContentPageChangedListener(ContentPageListener listener) {
        contentPageListener = listener;
    }

    /**
     * Touch acceptance is decided entirely by the top page's acceptTouch.
     */
    public boolean canHandleTouch(float x, float y) {
        return getTopPage().acceptTouch(x, y);
    }

    /**
     * All three conditions must hold: the top page is enabled in the manager, the page itself
     * allows gestures, and the music board has not disabled moves.
     */
    final boolean isMoveGestureAllowed() {
        ContentPage topPage = getTopPage();
        return pageManager.isPageEnabled((String) topPage.getTag())
                && topPage.isGestureAllowed() && moveGestureEnabled;
    }
}
