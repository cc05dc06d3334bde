/*
 * Shows a digital hour and minute clock, then zooms it to 105% and fades it out after 6.5 s while
 * reporting the end of the show through a Callback. startContentAnimation or
 * showContentWithoutAnimation registers for time-tick, time-zone and time-set broadcasts, and
 * onTimeChanged sends each one to its handler. A handler either updates the digits at once or,
 * while the hour digits are still animating, stores a pendingAction that runPendingAction replays
 * when the hour animation ends. initAnimation builds defaultAnimator and updatePosition builds
 * transitionAnimator; the transitioning flag picks which one plays, and alphaZoomListener sets it
 * after a run.
 */
package com.samsung.android.homemode.ui.widget.clock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseModel;

import com.samsung.android.homemode.infra.preference.PrefRepository;

import java.util.Calendar;

import res.AttrRes;
import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.InterpolatorRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleableRes;

import logging.Logger;

import broadcast.DateBroadcastHelper;

import display.WindowUtils;

import util.DateFormatter;
import util.SystemUtils;

public class ClockViewType1 extends BaseModel implements DateBroadcastHelper.Listener {

    /**
     * Update put off while the hour digits animate; NONE means nothing is queued.
     */
    public static enum ACTION {
        SET_TO_TIME_WITH_ANIMATION,
        SET_TO_TIME,
        NONE,
    }

    /**
     * Attached only to the fade-out alpha child in getDefaultAnimator, so it runs when the clock
     * has faded rather than when the scale ends. It stops the time broadcasts and then reports
     * completion.
     */
    public final AnimatorListenerAdapter disappearListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Logger.debug(TAG, "disappear onAnimationEnd");
            ClockViewType1.this.unregisterTimeReceiver();
            if (callback != null) {
                callback.onComplete();
            }
        }
    };

    /**
     * Attached to the whole set. After a run it resets X to 0, sets transitioning so the next
     * startContentAnimation plays transitionAnimator, and drops the callback. This runs after the
     * alpha child's listener, so that listener still sees the callback.
     */
    public final AnimatorListenerAdapter alphaZoomListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Logger.debug(TAG, "alpha zoom onAnimationEnd");
            if (ClockViewType1.this.getX() != 0) {
                ClockViewType1.this.setX(0);
            }
            ClockViewType1.this.transitioning = true;
            ClockViewType1.this.callback = null;
        }
    };

    private static final String TAG = "ClockViewType1";

    public final DigitalNumberView hourView;
    public final DigitalNumberView minuteView;
    public final TextView colonView;
    public final ImageView aboveDimOverlay;
    public final ImageView belowDimOverlay;

    public AnimatorSet defaultAnimator; // without transition animation
    public AnimatorSet transitionAnimator; // with transition animation
    public boolean transitioning = false;
    /**
     * Written by the time handlers while hour digits animate, and cleared to NONE by
     * runPendingAction.
     */
    public ACTION pendingAction = ACTION.NONE;
    public Callback callback;
    /**
     * Passed only to the hour view, so deferred updates wait for the hour digits and not the
     * minute digits.
     */
    public final DigitalNumberView.Listener pendingActionRunnable = () -> {
        runPendingAction();
    };

    public ClockViewType1(Context context) {
        super(context);
        View clockView = View.inflate(this.getContext(), LayoutRes.page_clock_type1, this);

        hourView = clockView.findViewById(IdRes.hour);
        minuteView = clockView.findViewById(IdRes.min);

        // Fails fast when the layout lacks either number view, because every later method uses
        // both without checks.
        if (hourView == null || minuteView == null) {
            throw new NullPointerException(
                    "Some NumberViews are null - mHour : " + hourView + ", mMin : " + minuteView);
        }

        // Range is 0..23 in 24-hour mode and 0..12 otherwise; setTimeText sets it again each time
        // in case the format changed.
        hourView.setMaxValue(DateBroadcastHelper.is24HourFormat() ? 23 : 12);
        hourView.setMinValue(0);
        hourView.setTextSize(getResources().getDimensionPixelSize(
                DimenRes.clock_type1_digital_text_size));

        hourView.setIsHour(true);

        minuteView.setMaxValue(59);
        minuteView.setMinValue(0);
        minuteView.setTextSize(getResources().getDimensionPixelSize(
                DimenRes.clock_type1_digital_text_size));

        minuteView.setIsHour(false);

        colonView = clockView.findViewById(IdRes.colon);

        aboveDimOverlay = findViewById(IdRes.above_dim_overlay);
        belowDimOverlay = findViewById(IdRes.below_dim_overlay);
    }

    @Override
    public void initAnimation() {
        Logger.info(TAG, "initAnimation");

        // Cleared so the next start plays the plain default set and not the slide-in transition.
        transitioning = false;
        // Running sets are cancelled before the reference is replaced; otherwise the old set would
        // keep animating this view with no handle left to stop it.
        cancelAnimations();
        defaultAnimator = getDefaultAnimator();
        defaultAnimator.addListener(alphaZoomListener);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {

        TypedValue value = new TypedValue();
        // When the theme does not define the attribute, colours and overlays are left as they
        // were.
        if (theme.resolveAttribute(AttrRes.clockType1Theme, value, true)) {
            int resId = value.resourceId;
            TypedArray a = getContext().obtainStyledAttributes(resId, StyleableRes.ClockViewType1);

            // Falls back to the color resource when the style has no text colour; a missing
            // overlay drawable gives null, which empties both overlays.
            int clockTextColor = a.getColor(
                    StyleableRes.ClockViewType1_clockTextColor,
                    getContext().getColor(ColorRes.clock_text_color)
            );

            Drawable dimOverlayDrawable = a.getDrawable(
                    StyleableRes.ClockViewType1_clockDimOverlayColor
            );

            a.recycle();

            hourView.setTextColor(clockTextColor);
            minuteView.setTextColor(clockTextColor);
            colonView.setTextColor(clockTextColor);

            aboveDimOverlay.setImageDrawable(dimOverlayDrawable);
            belowDimOverlay.setImageDrawable(dimOverlayDrawable);
        }
    }

    @Override
    public void cancelContentAnimation() {
        cancelAnimations();
    }

    @Override
    public void startContentAnimation(Callback listener) {
        Logger.info(TAG, "startContentAnimation");

        // Digits are set to the current time before animateDigits runs, so the animation shows the
        // right values.
        setTimeText();

        callback = listener;

        setAlpha(1f);

        hourView.animateDigits(pendingActionRunnable, true);
        minuteView.animateDigits(null, false);


        // Fallback when either set was never built: animating alpha to 1 (already 1) only acts as
        // a 6500 ms timer, then the listener is called directly; no time receiver is registered on
        // this path.
        if ((transitionAnimator == null) || (defaultAnimator == null)) {
            this.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    listener.onComplete();
                }
            }).setDuration(6500).alpha(1f).start();
        } else {
            // Registered before the animation starts; disappearListener unregisters it when the
            // fade ends.
            registerTimeReceiver();

            if (transitioning) {
                transitionAnimator.start();
            } else {
                defaultAnimator.start();
            }
        }


    }

    @Override
    public void showContentWithoutAnimation(Callback callback) {
        Logger.info(TAG, "showContentWithoutAnimation");

        setAlpha(1f);
        registerTimeReceiver();
        setTimeText();
        this.callback = callback;
        // hideRunnable reports completion and hides after the same 6500 ms the animated path waits
        // before fading.
        postDelayed(hideRunnable, 6500);
    }

    public final void registerTimeReceiver() {
        DateBroadcastHelper.registerReceiver(getContext(), this,
                Intent.ACTION_TIME_TICK,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED);
    }

    @Override
    public void onTimeChanged(String action) {
        switch (action) {
            case Intent.ACTION_TIME_TICK:
                onTimeTick();
                break;
            case Intent.ACTION_TIMEZONE_CHANGED:
                onTimeZoneChanged();
                break;
            case Intent.ACTION_TIME_CHANGED:
                onTimeSet();
                break;
            default:
                break;
        }
    }

    public final void cancelAnimations() {
        hourView.stopAnimation();
        minuteView.stopAnimation();
        // Cancelling a running set fires its end listeners, so alphaZoomListener resets X and
        // clears callback and transitioning is set.
        if ((defaultAnimator != null) && (defaultAnimator.isRunning())) {
            defaultAnimator.cancel();
        }
        if ((transitionAnimator != null) && (transitionAnimator.isRunning())) {
            transitionAnimator.cancel();
        }
    }

    /**
     * One shared instance, so hideContentWithoutAnimation can remove exactly what
     * showContentWithoutAnimation posted.
     */
    public final Runnable hideRunnable = this::onHideTimeout;

    public final void onHideTimeout() {
        // Completion is reported first because hideContentWithoutAnimation sets callback to null.
        if (callback != null) {
            callback.onComplete();
        }
        hideContentWithoutAnimation();
    }

    public final void startTransitionAnimation() {
        // Rebuilt on every updatePosition call so the slide ends at the view's current X.
        transitionAnimator = getTransitionAnimator();
        transitionAnimator.addListener(alphaZoomListener);
    }

    @Override
    public void release() {
        // Callback is cleared before cancelling so end listeners fired by the cancel report
        // nothing.
        callback = null;
        cancelAnimations();
    }

    public final void onTimeSet() {
        if (hourView.isAnimating()) {
            pendingAction = ACTION.SET_TO_TIME;
        } else {
            setTimeText();
        }

        // Runs even when the text update is deferred, so the position and transition set follow
        // the new hour at once.
        updatePosition();
    }

    public final void onTimeTick() {
        // With animations disabled the digits are set at once, even while the hour view is
        // animating.
        if (!PrefRepository.INSTANCE.isAnimationEnabled()) {
            setTimeText();
            return;
        }

        if (hourView.isAnimating()) {
            pendingAction = ACTION.SET_TO_TIME_WITH_ANIMATION;
        } else {
            setTimeTextWithAnimation();
        }
    }

    public final void onTimeZoneChanged() {
        if (hourView.isAnimating()) {
            pendingAction = ACTION.SET_TO_TIME;
        } else {
            setTimeText();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme is applied on every attach, which restores the overlays cleared in
        // onDetachedFromWindow.
        applyTheme(getContext().getTheme());
    }

    @Override
    public void onDetachedFromWindow() {
        clearOverlayBitmaps();
        super.onDetachedFromWindow();
    }

    /**
     * Builds a fresh set on each call. Scale goes from 1 to 1.05 over 6950 ms, and alpha goes from
     * 1 to 0 starting at 6500 ms and lasting 450 ms, so both end at 6950 ms.
     */
    private AnimatorSet getDefaultAnimator() {
        AnimatorSet animator = new AnimatorSet();

        Animator alpha = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f);
        alpha.addListener(disappearListener);
        alpha.setInterpolator(
                AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.sine_in_out_33));
        alpha.setDuration(450);
        alpha.setStartDelay(6500);

        Animator scaleX = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 1.05f);
        scaleX.setInterpolator(
                AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.sine_in_33));
        scaleX.setDuration(6950);

        Animator scaleY = ObjectAnimator.ofFloat(this, SCALE_Y, 1f, 1.05f);
        scaleY.setInterpolator(
                AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.sine_in_33));
        scaleY.setDuration(6950);

        animator.playTogether(alpha, scaleX, scaleY);

        return animator;
    }

    /**
     * Takes the default set and adds an 850 ms TRANSLATION_X animator that starts at the window
     * width and ends at the current getX(). All five animators start together.
     */
    private AnimatorSet getTransitionAnimator() {
        Rect bounds = WindowUtils.getBounds(getContext());
        AnimatorSet animator = getDefaultAnimator();
        Animator translationX = ObjectAnimator.ofFloat(this, TRANSLATION_X,
                new float[]{bounds.width(), this.getX()});
        translationX.setInterpolator(
                AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.sine_in_out_90));
        translationX.setDuration(850);

        animator.playTogether(translationX);

        return animator;
    }

    private void runPendingAction() {
        if (pendingAction == ACTION.SET_TO_TIME_WITH_ANIMATION) {
            Logger.debug(TAG, "onAnimationEnd - setTimeTextWithAnimation");
            setTimeTextWithAnimation();
        } else if (pendingAction == ACTION.SET_TO_TIME) {
            Logger.debug(TAG, "onAnimationEnd - setTimeText");
            setTimeText();
        }
        // Reset after replay so each queued action runs only once.
        pendingAction = ACTION.NONE;
    }

    public final void setTimeText() {
        Calendar calendar = Calendar.getInstance();
        int mHour = DateFormatter.getHour(calendar);
        int mMin = DateFormatter.getMinute(calendar);

        // Each call reads the 12/24-hour setting again before setting the value, so a format
        // change takes effect.
        hourView.setMaxValue(DateBroadcastHelper.is24HourFormat() ? 23 : 12);
        hourView.setValue(mHour);
        minuteView.setValue(mMin);

        // The description uses the values the views now hold; for example, 9 and 5 give "9", the
        // colon string, then "5", with no zero padding.
        SystemUtils.setContentDescription(this,
                hourView.getValue() + getResources().getString(StringRes2.colon)
                        + minuteView.getValue());

        Logger.debug(TAG, "setTimeText - hour : " + mHour + " min : " + mMin);
    }

    public final void setTimeTextWithAnimation() {
        Calendar calendar = Calendar.getInstance();
        int mHour = DateFormatter.getHour(calendar);
        int mMin = DateFormatter.getMinute(calendar);

        // animateToValue takes no target, so only the comparison with the shown value decides
        // whether each view animates.
        if (mHour != hourView.getValue()) {
            hourView.animateToValue();
        }

        if (mMin != minuteView.getValue()) {
            minuteView.animateToValue();
            // When the shown minute is 58 or 59 and the minute changes, the hour also animates,
            // whatever the earlier hour check found. For example, shown 10:58 and current 10:59
            // still call hourView.animateToValue.
            if ((minuteView.getValue() == 58) || (minuteView.getValue() == 59)) {
                hourView.animateToValue();
            }
        }

        Logger.debug(TAG, "setTimeTextWithAnimation - hour : " + mHour + " min : " + mMin);
    }

    public final void resetTimeDisplay() {
        hourView.resetDigit();
        minuteView.resetDigit();
        // Repositions after the reset so the offset and transition set match the current hour.
        updatePosition();
    }

    public final void clearOverlayBitmaps() {
        aboveDimOverlay.setImageBitmap(null);
        belowDimOverlay.setImageBitmap(null);
    }

    @Override
    public void onHeightChanged(int height) {
        updateDimOverlaySpace();
    }

    public final void unregisterTimeReceiver() {
        DateBroadcastHelper.unregisterReceiver(getContext(), this);
    }

    @Override
    public void hideContentWithoutAnimation() {
        Logger.info(TAG, "hideContentWithoutAnimation");

        // Removes a pending timeout so it cannot call onHideTimeout after a manual hide.
        removeCallbacks(hideRunnable);

        setAlpha(0f);
        callback = null;
        unregisterTimeReceiver();
    }

    public final void updateDimOverlaySpace() {
        View view = findViewById(IdRes.dim_overlay_space);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The spacer height follows the hour digit text height; this runs on each height change
        // and each activation.
        params.height = hourView.getTextHeight();
        view.setLayoutParams(params);
    }

    public final void updatePosition() {
        Calendar calendar = Calendar.getInstance();
        int hour = DateFormatter.getHour(calendar);
        Logger.info(TAG, "setPosition - hour : " + hour);

        // Single-digit hours shift the view left by half the hour view's max width divided by
        // density. For example, width 300 at density 3 gives setX(-50); hours 10 and up use 0.
        if (hour < 10) {
            setX(-(int) (hourView.getMaxWidth() / 2.0F / getResources().getDisplayMetrics().density));
        } else {
            setX(0);
        }

        // The transition set is rebuilt last so its slide ends at the X just set.
        startTransitionAnimation();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // Only activation resets digits and layout; deactivation just updates the activated state.
        if (activated) {
            resetTimeDisplay();
            updateDimOverlaySpace();
        }
    }
}
