/*
 * Shows an analog clock with a digital readout. It inflates its layout and sets the time when
 * constructed, then themes itself from clockType2Theme each time it is attached to a window. While
 * attached it listens for time-tick, time-zone and time-set broadcasts; on detach it unregisters
 * and clears the hand and body images. Every broadcast calls updateTime, which resets the digital
 * layout, refreshes the accessibility description and rotates both hands.
 */
package com.samsung.android.homemode.ui.widget.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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
 * Clock view type2.
 */
@SuppressLint("ViewConstructor")
public class ClockViewType2 extends BaseWeatherView implements DateBroadcastHelper.Listener {

    private static final String TAG = "ClockViewType2";

    /**
     * View references set in initView; every method below uses them without null checks.
     */
    public ImageView hourHand;
    public ImageView minHand;
    public ImageView body01;
    public ImageView body02;
    public FrameLayout analogClockLayout;
    public DigitalClockLayout digitalClock;

    public ClockViewType2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // When the theme does not define the attribute, the images and colours are left as they
        // were.
        if (theme.resolveAttribute(AttrRes.clockType2Theme, value, true)) {
            int resId = value.resourceId;
            TypedArray a = getContext().obtainStyledAttributes(resId, StyleableRes.ClockViewType2);

            Drawable bodyDrawable01 = a.getDrawable(
                    StyleableRes.ClockViewType2_clockBody01
            );

            Drawable bodyDrawable02 = a.getDrawable(
                    StyleableRes.ClockViewType2_clockBody02
            );

            Drawable hourHandsDrawable = a.getDrawable(
                    StyleableRes.ClockViewType2_clockHourHands
            );

            Drawable minHandsDrawable = a.getDrawable(
                    StyleableRes.ClockViewType2_clockMinHands
            );

            // The same colour is used for both the text and its stroke, falling back to the color
            // resource when the style has none.
            int textColor = a.getColor(
                    StyleableRes.ClockViewType2_clockTextColor,
                    getContext().getColor(ColorRes.analog_clock_text_color)
            );

            a.recycle();

            body01.setImageDrawable(bodyDrawable01);
            body02.setImageDrawable(bodyDrawable02);
            digitalClock.setTextColor(textColor);
            digitalClock.setStrokeTextColor(textColor);
            hourHand.setImageDrawable(hourHandsDrawable);
            minHand.setImageDrawable(minHandsDrawable);
        }
    }


    /**
     * Called from the constructor; updateTime at the end needs every view above already found.
     */
    public final void initView(Context context) {
        Logger.debug(TAG, "initView this : " + this);
        View.inflate(context, LayoutRes.page_clock_type2, this);
        analogClockLayout = findViewById(IdRes.analog_clock_layout);
        hourHand = findViewById(IdRes.clock_hour_hand);
        minHand = findViewById(IdRes.clock_min_hand);
        body01 = findViewById(IdRes.clock_body_01);
        body02 = findViewById(IdRes.clock_body_02);
        digitalClock = findViewById(IdRes.digital_clock_layout);
        digitalClock.setTextSize(context.getResources().getDimensionPixelOffset(
                DimenRes.clock_type2_digital_text_size));
        updateTime();
    }

    /**
     * The action is ignored: ticks, zone changes and time sets all redraw the same way.
     */
    @Override
    public void onTimeChanged(String action) {
        updateTime();
    }

    public final void clearBitmaps() {
        hourHand.setImageBitmap(null);
        minHand.setImageBitmap(null);
        body01.setImageBitmap(null);
        body02.setImageBitmap(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme is applied again on each attach because clearBitmaps empties these images on
        // detach.
        applyTheme(getContext().getTheme());
        DateBroadcastHelper.registerReceiver(getContext(), this,
                Intent.ACTION_TIME_TICK,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_CHANGED);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistered first, so no broadcast can call updateTime after the images are cleared.
        DateBroadcastHelper.unregisterReceiver(getContext(), this);
        clearBitmaps();
        super.onDetachedFromWindow();
    }

    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = DateFormatter.getHour(calendar);
        int minute = DateFormatter.getMinute(calendar);

        digitalClock.reset();
        // The description joins raw numbers, so 9:05 reads as "9", the colon string, then "5".
        SystemUtils.setContentDescription(analogClockLayout,
                hour + getResources().getString(StringRes2.colon) + minute);

        // Each hour is 30 degrees, plus half a degree per minute; 3:30 gives 90 + 15 = 105. An
        // hour of 15 gives 465, which draws the same as 105.
        hourHand.setRotation(hour / 12f * 360 + minute / 60f * 30);
        // Six degrees per minute; 30 minutes gives 180.
        minHand.setRotation((minute / 60f) * 360);
    }
}
