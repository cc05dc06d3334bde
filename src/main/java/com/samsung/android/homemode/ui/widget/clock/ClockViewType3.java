/*
 * Draws an analog clock with hour, minute and second hands, a shadow image under each hand, a date
 * line and a digital readout. Time broadcasts call updateClock, which updates hour, minute and
 * date. A main-looper Handler runs tickRunnable once a second while the view is activated: it
 * moves the second hand and calls updateClock when the hour or minute angle is out of date. The
 * loop is started on attach, when the view becomes visible, and on activation while visible. It is
 * removed on detach and on each visibility change, and it ends on its own once the view is no
 * longer activated.
 */
package com.samsung.android.homemode.ui.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import base.BaseWeatherView;

import com.samsung.android.homemode.ui.view.DigitalClockLayout;

import java.util.Calendar;

import res.AttrRes;
import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleableRes;

import logging.Logger;

import broadcast.DateBroadcastHelper;

import util.DateFormatter;
import util.SystemUtils;

/**
 * Clock view type3.
 */
public class ClockViewType3 extends BaseWeatherView implements DateBroadcastHelper.Listener {
    private static final String TAG = "ClockViewType3";

    public ImageView hourHand;
    public ImageView minHand;
    public ImageView secHand;

    public ImageView hourHandShadow;
    public ImageView minHandShadow;
    public ImageView secHandShadow;
    public TextView dateView;

    public DigitalClockLayout digitalClock;

    /**
     * Shadow images taken from the layout in initView and set again in applyTheme, since
     * clearBitmaps replaces them with null on detach.
     */
    private Drawable hourShadowDrawable;
    private Drawable minShadowDrawable;
    private Drawable secShadowDrawable;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can drop a pending tick before another is posted and
     * only one loop runs.
     */
    public final Runnable tickRunnable = this::rotateClockHands;

    public final void rotateClockHands() {
        // When not activated the loop stops here without posting again; setActivated, attach or a
        // visibility change must restart it.
        if (isActivated()) {
            Logger.debug(TAG, "rotateClockHands");
            Calendar calendar = Calendar.getInstance();
            int hour = DateFormatter.getHour(calendar);
            int minute = DateFormatter.getMinute(calendar);
            int second = DateFormatter.getSecond(calendar);

            // The second hand is drawn one second ahead: second 14 gives 15/60*360 = 90 degrees,
            // and second 59 gives 360, which looks the same as 0.
            float secDegree = (second + 1) / 60f * 360;
            float minDegree = (minute / 60f) * 360;
            float hourDegree = (hour / 12f) * 360 + (minute / 60f) * 30;

            // Hour or minute angles are redrawn only when they differ from the current rotation,
            // so most ticks move just the second hand.
            if ((Math.abs(hourDegree - hourHand.getRotation()) > 0.0000001f)
                    || (Math.abs(minDegree - minHand.getRotation()) > 0.0000001f)) {
                updateClock();
            }

            secHand.setRotation(secDegree);
            secHandShadow.setRotation(secDegree);

            // Posts again only after a successful tick, giving about one update per second while
            // activated.
            handler.postDelayed(tickRunnable, 1000);
        }
    }

    public final void updateClock() {
        Logger.debug(TAG, "updateClock");
        Calendar calendar = Calendar.getInstance();
        int hour = DateFormatter.getHour(calendar);
        int minute = DateFormatter.getMinute(calendar);

        // Resets the digital layout on every call; the hands, date and description follow from the
        // same Calendar reading.
        digitalClock.reset();

        float minDegree = (minute / 60f) * 360;
        minHand.setRotation(minDegree);
        minHandShadow.setRotation(minDegree);

        // Each hour is 30 degrees plus half a degree per minute; 3:30 gives 105.
        float hourDegree = (hour / 12f) * 360 + (minute / 60f) * 30;
        hourHand.setRotation(hourDegree);
        hourHandShadow.setRotation(hourDegree);

        String dateStr = DateFormatter.getDateString(getContext(), calendar);
        dateView.setText(dateStr);
        SystemUtils.applyFontStyle(getContext(), dateView);
        // The description adds the AM/PM marker after the hour and minute, for example "9", the
        // colon string, "5", a space, then the marker.
        SystemUtils.setContentDescription(this,
                hour + getResources().getString(StringRes2.colon)
                        + minute + " " + DateFormatter.getAmPm(calendar));
    }

    public ClockViewType3(Context context, @Nullable AttributeSet attrs) {
        // Uses defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public ClockViewType3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // When the theme does not define the attribute, the hand images and shadow tint are left
        // as they were.
        if (theme.resolveAttribute(AttrRes.clockType3Theme, value, true)) {
            int resId = value.resourceId;
            TypedArray a = getContext().obtainStyledAttributes(resId, StyleableRes.ClockViewType3);

            Drawable hourHandsDrawable = a.getDrawable(
                    StyleableRes.ClockViewType3_clockHourHandsType3
            );

            Drawable minHandsDrawable = a.getDrawable(
                    StyleableRes.ClockViewType3_clockMinHandsType3
            );

            Drawable secHandsDrawable = a.getDrawable(
                    StyleableRes.ClockViewType3_clockSecHandsType3
            );

            // One colour tints all three shadows, falling back to the color resource when the
            // style has none.
            int handsShadowColor = a.getColor(
                    StyleableRes.ClockViewType3_clockHandsShadow,
                    getContext().getColor(ColorRes.sequentially_view3_common_shadow_color_light)
            );

            a.recycle();

            hourHand.setImageDrawable(hourHandsDrawable);
            minHand.setImageDrawable(minHandsDrawable);
            secHand.setImageDrawable(secHandsDrawable);

            hourHandShadow.setImageDrawable(hourShadowDrawable);
            minHandShadow.setImageDrawable(minShadowDrawable);
            secHandShadow.setImageDrawable(secShadowDrawable);
            // SRC_IN keeps each shadow's shape and fills it with the single shadow colour.
            hourHandShadow.setColorFilter(handsShadowColor, PorterDuff.Mode.SRC_IN);
            minHandShadow.setColorFilter(handsShadowColor, PorterDuff.Mode.SRC_IN);
            secHandShadow.setColorFilter(handsShadowColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public final void initView(Context context) {
        View view = View.inflate(context, LayoutRes.page_clock_type3, this);
        hourHand = view.findViewById(IdRes.clock_hour_hand);
        minHand = view.findViewById(IdRes.clock_min_hand);
        secHand = view.findViewById(IdRes.clock_sec_hand);

        hourHandShadow = view.findViewById(IdRes.clock_hour_hand_shadow);
        minHandShadow = view.findViewById(IdRes.clock_min_hand_shadow);
        secHandShadow = view.findViewById(IdRes.clock_sec_hand_shadow);
        // Captured while the layout still holds its drawables, before clearBitmaps can empty the
        // views.
        hourShadowDrawable = hourHandShadow.getDrawable();
        minShadowDrawable = minHandShadow.getDrawable();
        secShadowDrawable = secHandShadow.getDrawable();

        digitalClock = view.findViewById(IdRes.digital_clock_layout);
        digitalClock.setTextSize(getContext().getResources().getDimensionPixelOffset(
                DimenRes.clock_type3_digital_text_size));
        // The digital text colour comes from a fixed colour resource here, not from the theme.
        digitalClock.setTextColor(getContext().getColor(ColorRes.digital_clock_type3_text_color));
        dateView = view.findViewById(IdRes.date);

        // Draws the time once at construction, before any broadcast or tick arrives.
        updateClock();
    }

    @Override
    public void onTimeChanged(String action) {
        updateClock();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTheme(getContext().getTheme());
        DateBroadcastHelper.registerReceiver(getContext(), this,
                Intent.ACTION_TIME_TICK,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED);
        // Removing before posting keeps a second loop from starting when a tick is already queued.
        handler.removeCallbacks(tickRunnable);
        if (getVisibility() == VISIBLE) {
            handler.post(tickRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        DateBroadcastHelper.unregisterReceiver(getContext(), this);
        handler.removeCallbacks(tickRunnable);
        clearBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.info(TAG, "onVisibilityChanged is visible : " + (visibility == VISIBLE));
        // Clears every callback on this handler, then restarts the tick only when the reported
        // visibility is VISIBLE.
        handler.removeCallbacksAndMessages(null);
        if (visibility == VISIBLE) {
            handler.post(tickRunnable);
        }
    }

    public final void clearBitmaps() {
        hourHand.setImageBitmap(null);
        minHand.setImageBitmap(null);
        secHand.setImageBitmap(null);
        hourHandShadow.setImageBitmap(null);
        minHandShadow.setImageBitmap(null);
        secHandShadow.setImageBitmap(null);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        Logger.info(TAG, "setActivated : " + activated);
        // Deactivation does not remove the tick; rotateClockHands stops the loop on its next run
        // because isActivated() is then false.
        if (activated && getVisibility() == VISIBLE) {
            // Removed before posting so reactivation restarts a single loop instead of adding a
            // second one.
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);
        }
    }
}
