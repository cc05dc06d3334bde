/*
 * A battery indicator view that shows a charge percentage, a battery icon and a low-battery text,
 * themed by the current app type. setAppType switches between the photo-slide and
 * daily-information colors and icons when the type moves into or out of "slideshow" or "music".
 * setBatteryPercent updates the text and chooses the low icon below 5 percent. The icon depends on
 * both lowBattery and photoSlideMode, so applyTheme re-runs updateBatteryIcon with the stored
 * lowBattery to keep them in step.
 */
package com.samsung.android.homemode.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.samsung.android.homemode.R;

import java.util.Locale;

import app.log.HomeModeLog;

public class BatteryLowLayout extends LinearLayout {

    private ImageView batteryIcon;
    private StrokedTextView batteryPercentText;
    private StrokedTextView batteryLowText;
    private boolean lowBattery = false;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already
     * available here.
     */
    private final String percentageSymbol = getContext().getString(R.string.percentage_symbol);

    private String appType;
    private boolean photoSlideMode;

    public BatteryLowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.battery_low_layout, this);
        batteryIcon = findViewById(R.id.battery_icon);
        batteryPercentText = findViewById(R.id.battery_percent);
        batteryLowText = findViewById(R.id.battery_low_text);
        batteryLowText.setSelected(true);
    }

    /**
     * A null appType returns false, which selects the daily-information theme.
     */
    private boolean isSlideshowOrMusic() {
        return "slideshow".equals(appType) || "music".equals(appType);
    }

    private void applyTheme(boolean isPhotoSlide) {
        HomeModeLog.logDebug("BatteryLowLayout",  "onAppThemeUpdated : " + isPhotoSlide);
        // photoSlideMode is already updated by setAppType at this point, so the icon is redrawn
        // for the new theme with the current low state.
        updateBatteryIcon(lowBattery);
        if (isPhotoSlide) {
            batteryPercentText.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_photoslide));
            batteryLowText.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_photoslide));
        } else {
            batteryPercentText.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_daily_information));
            batteryLowText.setTextColor(getContext().getColor(R.color.action_bar_text_color_in_daily_information));
        }
    }

    private void updateBatteryIcon(boolean isLow) {
        lowBattery = isLow;
        if (lowBattery) {
            batteryIcon.setImageResource(photoSlideMode ? R.drawable.dailyboard_btn_battery_low_photoslide : R.drawable.dailyboard_btn_battery_low_dailyinformation);
        } else {
            batteryIcon.setImageResource(photoSlideMode ? R.drawable.dailyboard_btn_battery_photoslide : R.drawable.dailyboard_btn_battery_dailyinformation);
        }
    }

    public void setAppType(String appType) {
        this.appType = appType;
        boolean newValue = isSlideshowOrMusic();
        // Theming is applied only when the mode flips. photoSlideMode starts false, so a first
        // type such as "clock" changes nothing and the layout's own colors stay.
        if (newValue != photoSlideMode) {
            photoSlideMode = newValue;
            applyTheme(newValue);
        }
    }

    public void setBatteryPercent(int batteryPercent) {
        // -1 is skipped and leaves the old text and icon. For example, 4 gives "4" plus the symbol
        // and the low icon, while 5 gives the normal icon.
        if (batteryPercent != -1) {
            batteryPercentText.setText(String.format(Locale.getDefault(), "%d%s", batteryPercent, percentageSymbol));
            updateBatteryIcon(batteryPercent < 5);
        }
    }
}
