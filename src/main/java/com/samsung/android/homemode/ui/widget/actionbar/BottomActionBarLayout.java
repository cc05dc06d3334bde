/*
 * Builds the bottom bar of buttons for the slideshow, daily-info and memo pages. Its icons,
 * accessibility and listeners are wired once during construction. onPageChanged chooses which
 * button group is visible and stores the page type. The slideshow style button opens only while
 * that type is "slideshow". Clicks either flip a PreferenceStore value or send a local memo
 * broadcast; preference changes return through onPrefChanged to refresh icons. Two buttons are
 * briefly disabled after a click and re-enabled by runnables on a main-thread handler. onDestroy
 * undoes the popup, the preference listener, the broadcast receiver and the pending runnables.
 */
package com.samsung.android.homemode.ui.widget.actionbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.infra.common.Constant$DailyInfo$Type;
import com.samsung.android.homemode.infra.common.Constant$Memo$DisplayType;
import com.samsung.android.homemode.infra.common.Constant$Slideshow$SlideshowStyle;
import com.samsung.android.homemode.infra.analytics.Analytics;
import com.samsung.android.homemode.infra.log.Logger;
import com.samsung.android.homemode.infra.preference.PreferenceListener;
import com.samsung.android.homemode.infra.preference.PreferenceStore;
import com.samsung.android.homemode.ui.popup.AnchoredPopup;
import com.samsung.android.homemode.ui.popup.PopupFactory;
import com.samsung.android.homemode.ui.utils.ButtonAccessibilityDelegate;

/**
 * Acts both as a view and as a PreferenceListener. It registers for the memo display type and
 * slideshow style keys while alive.
 */
public class BottomActionBarLayout extends BaseActionBarLayout implements PreferenceListener {

    private static final String TAG = "BottomActionBarLayout";

    private ImageView slideShowStyleButton;
    private ImageView memoDisplayTypeButton;
    private ImageView saveAsImageButton;
    private ImageView memoEditModeButton;
    private ImageView dailyInfoIcon;

    private View slideShowStyleLayout;
    View memoDisplayTypeLayout;
    View saveAsImageLayout;
    private View memoEditModeLayout;
    private View dailyInfoLayout;

    private TextView memoEditDoneButton;
    private TextView memoEditCancelButton;

    /**
     * Holds the style popup opened by this bar. A fresh popup is created on each open, and
     * dismissSlideShowPopup drops the reference after closing it.
     */
    private AnchoredPopup slideShowPopup;

    /**
     * Holds the last value passed to onPageChanged. showSlideShowStylePopup opens the popup only
     * when it equals "slideshow".
     */
    String pageType;
    private BroadcastReceiver memoReceiver;

    /**
     * Runs the delayed re-enable runnables on the main looper, the thread that owns the views they
     * touch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BottomActionBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs in the constructor body, after this class's field initializers. By then the
        // handler and both runnables exist.
        init();
    }

    @Override
    protected void init() {
        Logger.info(TAG, "init() ");

        // Call base class initialization
        super.init();

        // Inflates the bar's layout directly into this view, so the findViewById calls below can
        // resolve the children at once.
        inflate(getContext(), R.layout.bottom_action_bar_layout, this);
        slideShowStyleLayout = findViewById(R.id.slide_show_style_btn_layout);
        slideShowStyleButton = (ImageView) findViewById(R.id.slide_show_style_btn);
        memoEditDoneButton = (TextView) findViewById(R.id.memo_edit_done_button);
        memoEditCancelButton = (TextView) findViewById(R.id.memo_edit_cancel_button);
        memoDisplayTypeLayout = findViewById(R.id.memo_display_type_button_layout);
        memoDisplayTypeButton = (ImageView) findViewById(R.id.memo_display_type_button);
        saveAsImageLayout = findViewById(R.id.memo_save_as_image_button_layout);
        saveAsImageButton = (ImageView) findViewById(R.id.memo_save_as_image_button);
        memoEditModeLayout = findViewById(R.id.memo_edit_mode_button_layout);
        memoEditModeButton = (ImageView) findViewById(R.id.memo_edit_mode_button);
        dailyInfoLayout = findViewById(R.id.Daily_info_style_icon_layout);
        dailyInfoIcon = (ImageView) findViewById(R.id.Daily_info_style_icon);

        // The icons are set before updateTooltips so the daily-info tooltip already matches its
        // description. The memo display icon is not set here; onPageChanged sets it when the memo
        // page shows.
        updateSlideShowIcon();
        updateDailyInfoIcon();
        updateAccessibility();
        setClickListeners();
        updateTooltips();
        setButtonShapes();
        registerMemoReceiver();

        // Only these two keys reach onPrefChanged. The daily-info type is not among them, so
        // toggleDailyInfoType refreshes its icon itself.
        PreferenceStore.registerListener(this, "memo_display_type", "home-mode-slide-show-style");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the listeners go away, so no popup stays on screen
        // anchored to a destroyed bar.
        dismissSlideShowPopup();
        PreferenceStore.unregisterListener(this);
        unregisterMemoReceiver();

        // Clean up handler callbacks
        handler.removeCallbacks(enableSaveAsImageRunnable);
        // Pending re-enable runnables are dropped, so none runs after destruction.
        handler.removeCallbacks(enableDailyInfoRunnable);
        // The button drawables are dropped here and not on detach: a bar attached again keeps
        // them, and only the layout sets the save-as-image and edit-mode icons.
        clearImages();
    }

    private void clearImages() {
        slideShowStyleButton.setImageBitmap(null);
        memoDisplayTypeButton.setImageBitmap(null);
        saveAsImageButton.setImageBitmap(null);
        memoEditModeButton.setImageBitmap(null);
        dailyInfoIcon.setImageBitmap(null);
    }

    /**
     * SEQUENTIALLY shows the calendar button and any other type shows the clock button. The
     * tooltip is reset here because the description changes on every toggle, while updateTooltips
     * runs only once, from init.
     */
    private void updateDailyInfoIcon() {
        if (PreferenceStore.getDailyInfoType() == Constant$DailyInfo$Type.SEQUENTIALLY) {
            dailyInfoIcon.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_btn_calendarview));
            dailyInfoLayout.setContentDescription(getContext().getString(R.string.daily_information_change_calendar));
        } else {
            dailyInfoIcon.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_btn_clockview));
            dailyInfoLayout.setContentDescription(getContext().getString(R.string.daily_information_change_clock));
        }
        dailyInfoLayout.setTooltipText(dailyInfoLayout.getContentDescription());
    }

    /**
     * PICTURE_MOSAIC and ZOOM_AND_FADE get their own icons. Every other style, PAN_AND_ZOOM
     * included, falls through to the pan-and-zoom icon.
     */
    private void updateSlideShowIcon() {
        Constant$Slideshow$SlideshowStyle style = PreferenceStore.getSlideshowStyle();
        if (style == Constant$Slideshow$SlideshowStyle.PICTURE_MOSAIC) {
            slideShowStyleButton.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_btn_viewchange_mosaic));
        } else if (style == Constant$Slideshow$SlideshowStyle.ZOOM_AND_FADE) {
            slideShowStyleButton.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_btn_viewchange_zoom_fade));
        } else {
            slideShowStyleButton.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_btn_viewchange_pan_zoom));
        }
    }

    /**
     * Called from onPrefChanged when the memo display type key changes. onPageChanged's "memo"
     * case picks the same two drawables inline.
     */
    private void updateMemoDisplayTypeIcon() {
        if (PreferenceStore.getMemoDisplayType() == Constant$Memo$DisplayType.LIVE_MEMO) {
            memoDisplayTypeButton.setImageResource(R.drawable.dailyboard_btn_live_memo_on);
        } else {
            memoDisplayTypeButton.setImageResource(R.drawable.dailyboard_btn_live_memo_off);
        }
    }

    /**
     * One delegate instance is shared by all five layouts. The method runs again at the end of
     * every onPageChanged.
     */
    private void updateAccessibility() {
        String buttonString = getResources().getString(R.string.button);
        ButtonAccessibilityDelegate buttonAccessibilityDelegate = new ButtonAccessibilityDelegate(buttonString);
        ViewCompat.setAccessibilityDelegate(slideShowStyleLayout, buttonAccessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(memoDisplayTypeLayout, buttonAccessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(saveAsImageLayout, buttonAccessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(memoEditModeLayout, buttonAccessibilityDelegate);
        ViewCompat.setAccessibilityDelegate(dailyInfoLayout, buttonAccessibilityDelegate);
    }

    private void setClickListeners() {
        slideShowStyleLayout.setOnClickListener(this::onSlideShowStyleClick);
        dailyInfoLayout.setOnClickListener(this::onDailyInfoClick);
        memoEditDoneButton.setOnClickListener(this::onMemoEditDoneClick);
        memoEditCancelButton.setOnClickListener(this::onMemoEditCancelClick);
        // A static method reference is enough here because the handler only reads and writes
        // PreferenceStore. The icon then refreshes through onPrefChanged.
        memoDisplayTypeLayout.setOnClickListener(BottomActionBarLayout::onMemoDisplayTypeClick);
        saveAsImageLayout.setOnClickListener(this::onSaveAsImageClick);
        memoEditModeLayout.setOnClickListener(this::onMemoEditModeClick);
    }

    private void onSlideShowStyleClick(View v) {
        Logger.debug(TAG, "mSlideShowStyleIcon onClick");
        showSlideShowStylePopup();
    }

    private void onDailyInfoClick(View v) {
        Logger.debug(TAG, "mDailyInfoTypeBtn onClick");
        toggleDailyInfoType();
        // Blocks repeat toggles. For example, a tap at time 0 disables the layout until
        // enableDailyInfoRunnable runs about 750 ms later.
        dailyInfoLayout.setEnabled(false);
        handler.postDelayed(enableDailyInfoRunnable, 750);
    }

    private void onMemoEditDoneClick(View v) {
        Logger.info(TAG, "mMemoEditDoneBtn onClick");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_DONE"));
    }

    private void onMemoEditCancelClick(View v) {
        Logger.info(TAG, "mMemoEditCancelBtn onClick");
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_CANCEL"));
    }

    /**
     * Flips between LIVE_MEMO and NORMAL. Any type other than LIVE_MEMO becomes LIVE_MEMO.
     */
    private static void onMemoDisplayTypeClick(View v) {
        Logger.debug(TAG, "mMemoDisplayTypeBtn onClick");
        String loggingValue;
        if (PreferenceStore.getMemoDisplayType() == Constant$Memo$DisplayType.LIVE_MEMO) {
            PreferenceStore.setMemoDisplayType(Constant$Memo$DisplayType.NORMAL);
            loggingValue = "0";
        } else {
            PreferenceStore.setMemoDisplayType(Constant$Memo$DisplayType.LIVE_MEMO);
            loggingValue = "1";
        }
        // The event value records the new state: "1" when live memo was turned on and "0" when it
        // was turned off.
        Analytics.sendEvent("105", "1047", loggingValue);
    }

    private void onSaveAsImageClick(View v) {
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE"));
        // The broadcast goes out first, then the button stays disabled for 500 ms, so a quick
        // second tap sends nothing.
        saveAsImageLayout.setEnabled(false);
        handler.postDelayed(enableSaveAsImageRunnable, 500);
    }

    private void onMemoEditModeClick(View v) {
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_MODE"));
    }

    private void updateTooltips() {
        // The done and cancel descriptions are composed as the button text, a space and the
        // "button" string.
        memoEditDoneButton.setContentDescription(memoEditDoneButton.getText() + " " + getContext().getString(R.string.button));
        memoEditCancelButton.setContentDescription(memoEditCancelButton.getText() + " " + getContext().getString(R.string.button));
        // The tooltips copy whatever descriptions the layouts hold at this point.
        slideShowStyleLayout.setTooltipText(slideShowStyleLayout.getContentDescription());
        memoDisplayTypeLayout.setTooltipText(memoDisplayTypeLayout.getContentDescription());
        saveAsImageLayout.setTooltipText(saveAsImageLayout.getContentDescription());
        memoEditModeLayout.setTooltipText(memoEditModeLayout.getContentDescription());
        dailyInfoLayout.setTooltipText(dailyInfoLayout.getContentDescription());
    }

    private void setButtonShapes() {
        memoEditDoneButton.semSetButtonShapeEnabled(true);
        memoEditCancelButton.semSetButtonShapeEnabled(true);
    }

    /**
     * SEQUENTIALLY switches to ALL and any other type switches to SEQUENTIALLY, each with its own
     * analytics event. The icon is then refreshed directly, since this key has no listener.
     */
    private void toggleDailyInfoType() {
        if (PreferenceStore.getDailyInfoType() == Constant$DailyInfo$Type.SEQUENTIALLY) {
            PreferenceStore.setDailyInfoType(Constant$DailyInfo$Type.ALL);
            Analytics.sendEvent("102", "1022", "0");
        } else {
            PreferenceStore.setDailyInfoType(Constant$DailyInfo$Type.SEQUENTIALLY);
            Analytics.sendEvent("104", "1022", "1");
        }
        updateDailyInfoIcon();
    }

    private void showSlideShowStylePopup() {
        // A tap while the popup is already showing does nothing, so a second popup is never
        // stacked on it.
        if (slideShowPopup == null || !slideShowPopup.isShowing()) {
            if (pageType.equals("slideshow")) {

                try {
                    // An IllegalArgumentException from creating, anchoring or showing the popup is
                    // swallowed, and no popup appears.
                    slideShowPopup = PopupFactory.createPopup("SlideShowStyle", getContext(), Bundle.EMPTY);
                    slideShowPopup.setAnchorView(slideShowStyleButton);
                    slideShowPopup.show();
                } catch (IllegalArgumentException e) {
                    // Ignore these exceptions
                }
            }
        }
    }

    @Override
    public void onPrefChanged(String preferenceId) {
        Logger.debug(TAG, "onPrefRepositoryChanged : " + preferenceId);
        switch (preferenceId) {
            case "home-mode-slide-show-style":
                updateSlideShowIcon();
                break;
            case "memo_display_type":
                updateMemoDisplayTypeIcon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageChanged(String pageType) {
        this.pageType = pageType;
        switch (pageType) {
            case "dailyinfo":
                dailyInfoLayout.setVisibility(View.VISIBLE);
                slideShowStyleLayout.setVisibility(View.GONE);
                // The style popup is closed on each page where its button is hidden. Only
                // "slideshow" leaves it open.
                dismissSlideShowPopup();
                setMemoButtonsVisibility(View.GONE);
                break;
            case "slideshow":
                dailyInfoLayout.setVisibility(View.GONE);
                slideShowStyleLayout.setVisibility(View.VISIBLE);
                setMemoButtonsVisibility(View.GONE);
                break;
            case "memo":
                dailyInfoLayout.setVisibility(View.GONE);
                slideShowStyleLayout.setVisibility(View.GONE);
                dismissSlideShowPopup();
                setMemoButtonsVisibility(View.VISIBLE);
                boolean isLiveMemo = PreferenceStore.getMemoDisplayType() == Constant$Memo$DisplayType.LIVE_MEMO;
                memoDisplayTypeButton.setImageResource(isLiveMemo
                        ? R.drawable.dailyboard_btn_live_memo_on
                        : R.drawable.dailyboard_btn_live_memo_off);
                break;
            default:
                dailyInfoLayout.setVisibility(View.GONE);
                slideShowStyleLayout.setVisibility(View.GONE);
                dismissSlideShowPopup();
                setMemoButtonsVisibility(View.GONE);
                break;
        }
        // Runs after every branch, so each page change installs a new shared delegate on all five
        // layouts.
        updateAccessibility();
    }

    private void dismissSlideShowPopup() {
        // The reference is cleared only when the popup was showing. A popup that is already hidden
        // keeps its reference, which the next open replaces.
        if (slideShowPopup != null && slideShowPopup.isShowing()) {
            slideShowPopup.dismiss();
            slideShowPopup = null;
        }
    }

    /**
     * This method and setDoneCancelVisibility are package-private and final, so code in this
     * package can toggle the memo button groups.
     */
    final void setMemoButtonsVisibility(int visibility) {
        memoDisplayTypeLayout.setVisibility(visibility);
        saveAsImageLayout.setVisibility(visibility);
        memoEditModeLayout.setVisibility(visibility);
    }

    final void setDoneCancelVisibility(int visibility) {
        memoEditCancelButton.setVisibility(visibility);
        memoEditDoneButton.setVisibility(visibility);
    }

    private void registerMemoReceiver() {
        // The null check makes a second call a no-op, so the receiver is never registered twice.
        // unregisterMemoReceiver resets it so the pair can run again.
        if (memoReceiver == null) {
            memoReceiver = new MemoActionReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.samsung.android.homemode.action.MEMO_DONE_CANCEL_SHOW");
            filter.addAction("com.samsung.android.homemode.action.MEMO_DONE_CANCEL_HIDE");
            filter.addAction("com.samsung.android.homemode.action.MEMO_BOTTOM_BUTTONS_SHOW");
            filter.addAction("com.samsung.android.homemode.action.MEMO_BOTTOM_BUTTONS_HIDE");
            filter.addAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_ENABLED");
            filter.addAction("com.samsung.android.homemode.action.MEMO_DISPLAY_TYPE_BUTTON_DISABLED");
            filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_ENABLED");
            filter.addAction("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE_BUTTON_DISABLED");
            // The receiver is registered with LocalBroadcastManager, so it receives only
            // broadcasts sent inside this app.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(memoReceiver, filter);
        }
    }

    private void unregisterMemoReceiver() {
        if (memoReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(memoReceiver);
            memoReceiver = null;
        }
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue outValue = new TypedValue();

        // If the attribute does not resolve, no background changes. A resolved value other than
        // Theme_Dark_ActionBar gets the light ripples. The slideshow style button's background is
        // never set here.
        if (theme.resolveAttribute(R.attr.actionBarTheme, outValue, true)) {
            if (outValue.resourceId == R.style.Theme_Dark_ActionBar) {
                dailyInfoIcon.setBackgroundResource(R.drawable.ripple_effect_borderless_dark);
                memoDisplayTypeButton.setBackgroundResource(R.drawable.ripple_effect_borderless_dark);
                saveAsImageButton.setBackgroundResource(R.drawable.ripple_effect_borderless_dark);
                memoEditModeButton.setBackgroundResource(R.drawable.ripple_effect_borderless_dark);
                memoEditCancelButton.setBackgroundResource(R.drawable.ripple_effect_memo_btn_dark);
                memoEditDoneButton.setBackgroundResource(R.drawable.ripple_effect_memo_btn_dark);
            } else {
                dailyInfoIcon.setBackgroundResource(R.drawable.ripple_effect_borderless_light);
                memoDisplayTypeButton.setBackgroundResource(R.drawable.ripple_effect_borderless_light);
                saveAsImageButton.setBackgroundResource(R.drawable.ripple_effect_borderless_light);
                memoEditModeButton.setBackgroundResource(R.drawable.ripple_effect_borderless_light);
                memoEditCancelButton.setBackgroundResource(R.drawable.ripple_effect_memo_btn_light);
                memoEditDoneButton.setBackgroundResource(R.drawable.ripple_effect_memo_btn_light);
            }
        }
    }

    /**
     * Each runnable is kept in a field so onDestroy can pass the same instance to removeCallbacks.
     * A new method reference would be a different object and would not match the posted one.
     */
    private final Runnable enableSaveAsImageRunnable = this::enableSaveAsImageButton;

    private void enableSaveAsImageButton() {
        saveAsImageLayout.setEnabled(true);
    }

    private final Runnable enableDailyInfoRunnable = this::enableDailyInfoButton;

    private void enableDailyInfoButton() {
        dailyInfoLayout.setEnabled(true);
    }
}
