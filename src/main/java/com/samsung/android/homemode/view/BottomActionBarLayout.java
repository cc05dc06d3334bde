/*
 * Builds the bottom action bar from its layout and keeps its icons and buttons in step with app
 * settings, local broadcasts and the selected content tag. The constructor runs init, which
 * inflates the layout, looks up the child views, wires click handlers, registers a settings
 * listener for "auto_unlock_enable" and registers a local memo-edit receiver. A tip popup is
 * posted after a 500 ms delay, anchored on the badge or the more icon, and is recorded as shown
 * once its state moves from 2 to 0. release undoes the delayed post, the popup, the settings
 * listener and the receiver, so it should be called when the bar is discarded.
 */
package com.samsung.android.homemode.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.controller.ContentController;
import com.samsung.android.homemode.controller.SlideShowController;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ContentUpdateListener;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.TipPopupHelper;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.homemode.view.tip.TipPopupFactory;
import com.samsung.android.widget.SemTipPopup;

import java.util.Locale;

public class BottomActionBarLayout extends BaseActionBarLayout implements ContentUpdateListener {

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view; it only carries the delayed tip popup, and release removes that callback.
     */
    private final Handler mHandler = new Handler();
    private ImageView mMoreIcon;
    private TextView mMoreIconBadge;
    private ImageView mAutoUnlockDisableIcon;
    private View mMoreIconLayout;
    private View mAutoUnlockDisableIconLayout;
    private TextView mMemoEditDoneButton;
    private TextView mMemoEditCancelButton;
    private View mSlideShowStyleIconLayout;
    private View mSlideShowStyleIcon;
    /**
     * Set by requestShowTipPopup2 and read later, both when the delayed popup is built and when it
     * is marked as shown.
     */
    private int mTipId;
    private ContentController mContentController;
    private BroadcastReceiver mMemoEditReceiver;
    /**
     * Holds the previous state reported by the tip popup, so the listener can detect the 2 to 0
     * transition.
     */
    private int mTipPopupState;
    private SemTipPopup mTipPopup;
    /**
     * A single Runnable instance is kept so that removeCallbacks in release cancels exactly the
     * callback that postDelayed queued.
     */
    private final Runnable mShowTipPopup = this::showTipPopup;

    public BottomActionBarLayout(Context context) {
        this(context, null);
    }

    public BottomActionBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomActionBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    protected void init() {
        AppLog.info("BottomActionBarLayout", "init() ");
        // Inflating with this view as the root attaches the layout's children here, so every
        // findViewById below depends on this step running first.
        inflate(getContext(), R.layout.bottom_action_bar_layout, this);
        mMoreIconLayout = findViewById(R.id.more_icon_layout);
        mMoreIcon = findViewById(R.id.more_icon);
        mMoreIconBadge = findViewById(R.id.more_icon_badge);

        mAutoUnlockDisableIconLayout = findViewById(R.id.auto_unlock_disable_icon_layout);
        mAutoUnlockDisableIcon = findViewById(R.id.auto_unlock_disable_icon);
        // Must run after both auto-unlock views are looked up, because it sets their visibility
        // and touch area.
        initAutoUnlockIcon();

        mSlideShowStyleIconLayout = findViewById(R.id.slide_show_style_icon_layout);
        mSlideShowStyleIcon = findViewById(R.id.slide_show_style_icon);
        initSlideShowIcon();

        mMemoEditDoneButton = findViewById(R.id.memo_edit_done_button);
        mMemoEditCancelButton = findViewById(R.id.memo_edit_cancel_button);
        mMemoEditDoneButton.setOnClickListener(v -> {
            AppLog.debug("BottomActionBarLayout", "mMemoEditDoneBtn onClick");
            // The intent goes through LocalBroadcastManager, so it only reaches receivers
            // registered in this app process.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_DONE"));
        });
        mMemoEditCancelButton.setOnClickListener(v -> {
            AppLog.debug("BottomActionBarLayout", "mMemoEditCancelBtn onClick");
            LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_CANCEL"));
        });
        // Registration happens during construction; registerMemoReceiver's null check prevents a
        // second registration, and release unregisters it.
        registerMemoReceiver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, re-applying the enlarged touch area of the more icon within its
        // layout.
        ViewUtils.extendTouchArea(mMoreIconLayout, mMoreIcon);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTipPopup != null && mTipPopup.isShowing()) {
            mTipPopup.dismiss(false);
        }
    }

    @Override
    public void release() {
        super.release();

        if (mMoreIcon != null) {
            mMoreIcon.setOnClickListener(null);
        }

        // The pending post is removed before dismissing, so a queued show cannot create a new
        // popup after cleanup.
        mHandler.removeCallbacks(mShowTipPopup);
        dismissTipPopup();
        HomeModeSettings.unregisterListener(getContext(), this);
        unregisterMemoReceiver();
    }

    public ImageView getMoreIcon() {
        return mMoreIcon;
    }

    /**
     * Replaces any earlier listener; release clears it again by setting null.
     */
    public void setMoreIconClickListener(OnClickListener listener) {
        mMoreIcon.setOnClickListener(listener);
    }

    public void setBadgeVisibility(int visibility) {
        mMoreIconBadge.setVisibility(visibility);
    }

    /**
     * A tip id of -1 from TipPopupHelper means there is nothing to show. An existing popup object
     * blocks the request. Otherwise the id is stored and the popup is built 500 ms later on the
     * handler.
     */
    public void requestShowTipPopup2() {
        int tipId = TipPopupHelper.getNextTipId(getContext());
        if (tipId == -1) {
            return;
        }

        if (mTipPopup != null) {
            AppLog.debug("BottomActionBarLayout", "requestShowTipPopup() : another tip popup was already displayed");
            return;
        }

        mTipId = tipId;
        mHandler.postDelayed(mShowTipPopup, 500L);
    }

    public void dismissTipPopup() {
        if (mTipPopup != null) {
            // The listener is detached before dismiss, so state changes caused by this dismissal
            // never reach the handler that schedules auto-hide and records the tip as shown.
            mTipPopup.setOnStateChangeListener(null);
            mTipPopup.dismiss(false);
            mTipPopup = null;
        }
    }

    private void showTipPopup() {
        // The tip points at the badge when the badge is visible and at the more icon otherwise.
        View anchorView = mMoreIconBadge.getVisibility() == View.VISIBLE ? mMoreIconBadge : mMoreIcon;
        // The factory can return null; in that case nothing is shown and mTipPopup stays null, so
        // a later request can still proceed.
        mTipPopup = TipPopupFactory.create(getContext(), mTipId, anchorView);
        if (mTipPopup != null) {
            mTipPopup.setOnStateChangeListener(state -> {
                AppLog.debug("BottomActionBarLayout", "onStateChanged() mTipPopupState = " + mTipPopupState + " state = " + state);
                // State 2 cancels auto-hide, and a move from 2 to 0 schedules it again and marks
                // the tip as shown. For example, the states 1, 2, 0 cancel at 2 and then, because
                // the previous state was 2, schedule and record at 0. The sequence 1, 0 does
                // neither.
                if (state == 2) {
                    cancelAutoHide();
                }
                if (mTipPopupState == 2 && state == 0) {
                    scheduleAutoHide();
                    TipPopupHelper.setTipShown(getContext(), mTipId);
                }
                mTipPopupState = state;
            });
            try {
                // If show throws, the error is logged and dismissTipPopup clears mTipPopup, so a
                // failed attempt does not block later requests.
                mTipPopup.show(-1);
            } catch (Exception e) {
                AppLog.error("BottomActionBarLayout", "Exception is occurred when tipPopup is showing");
                dismissTipPopup();
            }
        }
    }

    private void initAutoUnlockIcon() {
        updateAutoUnlockVisibility();
        CharSequence autoUnlock = getContext().getText(R.string.auto_unlock);
        CharSequence autoUnlockDisableSuffix = getContext().getText(R.string.auto_unlock_disable_suffix);
        // Joins the two strings with a single space for accessibility, in the form "<auto_unlock>
        // <auto_unlock_disable_suffix>".
        mAutoUnlockDisableIcon.setContentDescription(String.format(Locale.getDefault(), "%s %s", autoUnlock,
                autoUnlockDisableSuffix));
        mAutoUnlockDisableIcon.setOnClickListener(v -> {
            AppLog.debug("BottomActionBarLayout", "Auto unlock disable icon clicked");
            Toast.makeText(getContext(), getContext().getString(R.string.auto_unlock_disable_icon_click_toast_message),
                    Toast.LENGTH_LONG).show();
            // The click shows a toast and turns the setting off; the icon's visibility is not
            // changed directly in this handler.
            HomeModeSettings.setAutoUnlockEnabled(getContext(), false);
        });
        // Registered for this one key; release unregisters it with the same context and listener.
        HomeModeSettings.registerListener(getContext(), this, "auto_unlock_enable");
    }

    private void initSlideShowIcon() {
        mSlideShowStyleIcon.setOnClickListener(view -> {
            AppLog.debug("BottomActionBarLayout", "Slide show change icon clicked");
           startSlideShow();
        });
    }

    private void startSlideShow() {
        // Each click creates a new controller and keeps only the newest in mContentController,
        // which updateIconsForTag dismisses when a non-slideshow tag is selected.
        mContentController = new SlideShowController(getContext());
        mContentController.show();
    }

    private void updateAutoUnlockVisibility() {
        if (HomeModeSettings.isAutoUnlockEnabled(getContext())) {
            mAutoUnlockDisableIconLayout.setVisibility(View.VISIBLE);
            // The touch area is extended only when the icon is shown.
            ViewUtils.extendTouchArea(mAutoUnlockDisableIconLayout, mAutoUnlockDisableIcon);
        } else {
            mAutoUnlockDisableIconLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSettingsChanged(String key) {
        AppLog.debug("BottomActionBarLayout", "onSettingsChanged : " + key);
        // Only "auto_unlock_enable" is handled. The visibility update is placed between the base
        // class's cancelAutoHide and scheduleAutoHide calls; any other key is ignored.
        switch (key) {
            case "auto_unlock_enable":
                cancelAutoHide();
                updateAutoUnlockVisibility();
                scheduleAutoHide();
                break;
            default:
                break;
        }
    }

    /**
     * The tag is compared with equals on the literal, so a null tag falls through to the last
     * branch. "slideshow" uses the photoslide drawables and shows the style icon. "music" uses the
     * same drawables but hides the style icon and dismisses any controller. Every other tag uses
     * the dailyinformation drawables and also hides the icon and dismisses the controller.
     */
    public void updateIconsForTag(View selectedView) {
        if ("slideshow".equals(selectedView.getTag())) {
            mMoreIcon.setImageResource(R.drawable.dailyboard_btn_more_photoslide);
            mAutoUnlockDisableIcon.setImageResource(R.drawable.dailyboard_btn_autounlock_photoslide);

            mSlideShowStyleIconLayout.setVisibility(View.VISIBLE);
            ViewUtils.extendTouchArea(mSlideShowStyleIconLayout, mSlideShowStyleIcon);
        } else if ("music".equals(selectedView.getTag())) {
            mMoreIcon.setImageResource(R.drawable.dailyboard_btn_more_photoslide);
            mAutoUnlockDisableIcon.setImageResource(R.drawable.dailyboard_btn_autounlock_photoslide);

            mSlideShowStyleIconLayout.setVisibility(View.GONE);
            if (mContentController != null) {
                mContentController.dismiss();
            }
        } else {
            mMoreIcon.setImageResource(R.drawable.dailyboard_btn_more_dailyinformation);
            mAutoUnlockDisableIcon.setImageResource(R.drawable.dailyboard_btn_autounlock_dailyinformation);

            mSlideShowStyleIconLayout.setVisibility(View.GONE);
            if (mContentController != null) {
                mContentController.dismiss();
            }
        }
    }

    public void showMemoEditButtons() {
        mMemoEditCancelButton.setVisibility(View.VISIBLE);
        mMemoEditDoneButton.setVisibility(View.VISIBLE);
    }

    public void hideMemoEditButtons() {
        mMemoEditCancelButton.setVisibility(View.GONE);
        mMemoEditDoneButton.setVisibility(View.GONE);
    }

    private void registerMemoReceiver() {
        // Guarded so that repeated calls never register a second receiver.
        if (mMemoEditReceiver == null) {
            mMemoEditReceiver = new MemoEditReceiver(this);
            IntentFilter memoEditFilter = new IntentFilter();
            memoEditFilter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_BTN_SHOW");
            memoEditFilter.addAction("com.samsung.android.homemode.action.MEMO_EDIT_BTN_HIDE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMemoEditReceiver, memoEditFilter);
        }
    }

    private void unregisterMemoReceiver() {
        if (mMemoEditReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMemoEditReceiver);
            // Clearing the field makes a repeated release harmless and lets registerMemoReceiver
            // register again.
            mMemoEditReceiver = null;
        }
    }
}
