/*
 * Shows the current time both as analog hands and as digital hour and minute text, styled from the
 * theme's clockType2Theme attribute. initView() inflates the layout and draws the time once. While
 * the view is attached, it receives time-tick, time-zone and time-set broadcasts, and each one
 * recomputes the whole display from the current Calendar. updateTheme() only swaps drawables and
 * text colours and does not change the displayed time.
 */
package com.samsung.android.homemode.pages.contents.clock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.manager.TimeBroadcastManager;
import com.samsung.android.homemode.manager.TimeChangeListener;
import com.samsung.android.homemode.pages.contents.PageContentView;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.homemode.view.StrokedTextView;

import java.util.Calendar;

@SuppressLint("ViewConstructor")
public class ClockViewType2 extends PageContentView implements TimeChangeListener {

    private FrameLayout analogClockLayout;
    private ImageView hourHand, minuteHand, clockBody1, clockBody2;
    private StrokedTextView digitalHour, digitalColon, digitalMinute;

    public ClockViewType2(Context context) {
        this(context, null);
    }

    public ClockViewType2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing the time right after inflation shows a valid time before the first broadcast
        // arrives.
        initView(context);
    }

    private void initView(Context context) {
        AppLog.debug("ClockViewType2", "initView this : " + this);
        inflate(context, R.layout.page_clock_type2, this);

        analogClockLayout = findViewById(R.id.analog_clock_layout);
        hourHand = findViewById(R.id.clock_hour_hand);
        minuteHand = findViewById(R.id.clock_min_hand);
        clockBody1 = findViewById(R.id.clock_body_01);
        clockBody2 = findViewById(R.id.clock_body_02);
        digitalHour = findViewById(R.id.digital_clock_hour);
        digitalColon = findViewById(R.id.digital_clock_colon);
        digitalMinute = findViewById(R.id.digital_clock_min);

        updateClock();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTheme(getContext().getTheme());
        // Registers only while attached, and onDetachedFromWindow() unregisters with the same
        // context and listener; ACTION_TIME_TICK arrives once a minute.
        TimeBroadcastManager.getInstance().register(getContext(), this, Intent.ACTION_TIME_TICK,
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED);
    }

    @Override
    protected void onDetachedFromWindow() {
        TimeBroadcastManager.getInstance().unregister(getContext(), this);
        super.onDetachedFromWindow();
    }

    @Override
    public void updateTheme(Resources.Theme theme) {
        TypedValue outValue = new TypedValue();
        // When the attribute is missing, the drawables and colours stay as they were.
        if (theme.resolveAttribute(R.attr.clockType2Theme, outValue, true)) {
            AppLog.info("ClockViewType2", "updateTheme");
            TypedArray clockType2 = getContext().obtainStyledAttributes(outValue.resourceId,
                    StyleableAttrs.ClockViewType2);
            // Indices follow StyleableAttrs.ClockViewType2: 0 and 1 are the two body images, 2 the
            // hour hand, 3 the minute hand and 4 the text colour.
            Drawable clockBgImg1 = clockType2.getDrawable(0);
            Drawable clockBgImg2 = clockType2.getDrawable(1);
            Drawable hourHandDrawable = clockType2.getDrawable(2);
            Drawable minuteHandDrawable = clockType2.getDrawable(3);
            int textColor = clockType2.getColor(4, getContext().getColor(R.color.analog_clock_text_color));
            // Safe to recycle here because every value has already been copied into locals.
            clockType2.recycle();
            clockBody1.setImageDrawable(clockBgImg1);
            clockBody2.setImageDrawable(clockBgImg2);
            // Stroke and fill use the same colour, so the digits look like one solid colour.
            digitalHour.setTextColor(textColor);
            digitalHour.setStrokeColor(textColor);
            digitalColon.setTextColor(textColor);
            digitalColon.setStrokeColor(textColor);
            digitalMinute.setTextColor(textColor);
            digitalMinute.setStrokeColor(textColor);
            hourHand.setImageDrawable(hourHandDrawable);
            minuteHand.setImageDrawable(minuteHandDrawable);
        }
    }

    /**
     * The clock layout does not change with orientation, so this does nothing.
     */
    @Override
    public void onOrientationChanged(int orientation) {

    }

    public void updateClock() {
        AppLog.debug("ClockViewType2", "updateClock");
        Calendar c = Calendar.getInstance();
        String hh = DateFormatUtil.formatHour(c);
        String mm = DateFormatUtil.formatMinute(c);

        // parseInt needs plain numeric strings from DateFormatUtil, otherwise it throws
        // NumberFormatException.
        int time_hh = Integer.parseInt(hh);
        int time_mm = Integer.parseInt(mm);

        String desc = hh + getResources().getString(R.string.colon) + mm;

        digitalHour.setText(hh);
        // Spacing is chosen from the numeric value and a flag that is true for the hour and false
        // for the minute.
        digitalHour.setLetterSpacing(LetterSpacingHelper.getLetterSpacing(true, time_hh));
        digitalMinute.setText(mm);
        digitalMinute.setLetterSpacing(LetterSpacingHelper.getLetterSpacing(false, time_mm));
        ViewUtils.setContentDescription(analogClockLayout, desc);
        // The hour hand turns 30 degrees per hour plus half a degree per minute, so 3:30 gives 90
        // + 15 = 105 degrees. A 24-hour value such as 15 gives 450 + 15 = 465 degrees, the same
        // position.
        hourHand.setRotation(time_hh / 12.0f * 360 + time_mm / 60.0f * 30);
        // Six degrees per minute, so 30 minutes points straight down at 180 degrees.
        minuteHand.setRotation(time_mm / 60.0f * 360);
    }

    @Override
    public void onTimeTick() {
        updateClock();
    }

    @Override
    public void onTimeZoneChanged() {
        updateClock();
    }

    @Override
    public void onTimeSet() {
        updateClock();
    }
}
