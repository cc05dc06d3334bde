/*
 * Shows a clock with date next to a compact current-weather block on a slideshow page, with either
 * part hidden according to user settings. Settings changes arrive through onContentUpdated and
 * activation through setActivated. Both refresh the clockVisibility and weatherVisibility fields,
 * redraw the clock and repaint the presenter's weather data. Those two fields gate the rest:
 * updateClock and onWeatherDataChanged do nothing while their part is hidden, the layout
 * constraints depend on which parts show, and presenter updates start or stop as the set of
 * visible parts changes. The presenter is initialized once on first attach, and setActivated
 * ignores calls until then.
 */
package com.samsung.android.homemode.pages.contents.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ContentUpdateListener;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.homemode.manager.LocationUtils;
import com.samsung.android.homemode.pages.common.PageListener;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class SlideShowWeatherWidget extends BaseWeatherWidget implements ContentUpdateListener,
        PageListener, WeatherDataListener {
    private TextView dateText;
    private ImageView locationIcon;
    /**
     * Clock visibility, with weatherVisibility below, as read from settings. Both start at 0,
     * which equals View.VISIBLE, so both parts count as visible until updateContentVisibility
     * first runs.
     */
    private int clockVisibility;
    private int weatherVisibility;

    ConstraintLayout dateMainLayout;
    private ConstraintLayout timeDateLayout;
    private ConstraintLayout weatherInfoLayout;
    private ConstraintLayout weatherWidgetLayout;
    private TextView dustInfoText;

    private TextView hourText;
    private TextView minuteText;
    private TextView colonText;
    /**
     * Extra width added after each clock text's measured width in setPaddingEndOnTimeText.
     */
    private int clockPaddingEnd;
    /**
     * Typeface loaded from the system font file. It stays null if loading fails or is skipped, and
     * updateClock compares against it to tell whether the clock font is in use.
     */
    private Typeface clockTypeface;
    private LinearLayout lastUpdatedLayout;
    /**
     * Shared tap handler that forwards to the presenter when one exists. It logs an analytics
     * event whose detail is "2" for the no-city icon and "1" for every other view.
     */
    private View.OnClickListener onClickListener = view -> {
        if (presenter != null) {
            presenter.onItemClicked();
        }
        String detail = view.getId() == R.id.no_city_icon ? "2" : "1";
        AnalyticsLogger.sendEventWithDetail(getContext(), "101", "1004", detail);
    };

    public SlideShowWeatherWidget(Context context) {
        this(context, null);
    }

    public SlideShowWeatherWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowWeatherWidget(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes, "SlideShowWeatherWidget");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.slideshow_weather_and_date_widget, this);
        dateMainLayout = (ConstraintLayout) findViewById(R.id.weather_date_main_layout);
        timeDateLayout = (ConstraintLayout) findViewById(R.id.time_date_layout);

        hourText = (TextView) findViewById(R.id.clock_hour_text_view);
        minuteText = (TextView) findViewById(R.id.clock_min_text_view);
        colonText = (TextView) findViewById(R.id.clock_colon_view);
        dateText = (TextView) findViewById(R.id.date_text_view);

        weatherWidgetLayout = (ConstraintLayout) findViewById(R.id.weather_widget_layout);
        weatherInfoLayout = (ConstraintLayout) findViewById(R.id.weather_information_layout);
        weatherIcon = (ImageView) findViewById(R.id.weather_current_icon);
        locationIcon = (ImageView) findViewById(R.id.location_icon);
        locationText = (TextView) findViewById(R.id.current_location);
        temperatureText = (TextView) findViewById(R.id.weather_current_temperature);
        dustInfoText = (TextView) findViewById(R.id.weather_dust_info);

        lastUpdatedLayout = (LinearLayout) findViewById(R.id.last_updated_layout);
        lastUpdatedText = (TextView) findViewById(R.id.last_updated);
        refreshIcon = (ImageView) findViewById(R.id.refresh_weather_data_icon);
        refreshProgress = (ProgressBar) findViewById(R.id.refresh_update_progress);

        noWeatherLayout = (LinearLayout) findViewById(R.id.no_weather_layout);
        cityLoadingIcon = (ImageView) findViewById(R.id.city_loading_icon);
        noCityIcon = (ImageView) findViewById(R.id.no_city_icon);
        noWeatherText = (TextView) findViewById(R.id.no_weather_text);
        // The no-city icon gets a fixed spoken description built from two strings.
        noCityIcon.setContentDescription(getContext().getString(R.string.no_city) + ", "
                + getContext().getString(R.string.double_tap_to_add_city));
        weatherInfoLayout.setOnClickListener(onClickListener);
        lastUpdatedLayout.setOnClickListener(onClickListener);
        noCityIcon.setOnClickListener(onClickListener);
        // The refresh icon calls refreshWeather and logs its own event instead of using the shared
        // listener.
        refreshIcon.setOnClickListener(view -> {
            refreshWeather();
            AnalyticsLogger.sendEvent("101", "1005");
        });

        // DateFormatUtil is initialised here, before updateClock first uses it.
        DateFormatUtil.init(getContext());
        clockPaddingEnd = getResources().getDimensionPixelSize(R.dimen.slide_show_clock_text_padding_end);
        // Runs after the clock text views are bound, because it sets their typeface.
        showClockFont();
    }

    private void showClockFont() {
        // The custom clock font is not applied when the default language is "my". Any failure to
        // load the font file is logged, and the default typeface stays.
        String language = Locale.getDefault().getLanguage();
        if (!language.equals("my")) {
            try {
                clockTypeface = Typeface.createFromFile("/system/fonts/Clock2019L.ttf");
                hourText.setTypeface(clockTypeface);
                minuteText.setTypeface(clockTypeface);
                colonText.setTypeface(clockTypeface);
            } catch (Exception exception) {
                AppLog.error("SlideShowWeatherWidget", "clock2019L font is not enable.");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Replaces the start and bottom padding with dimens while keeping the current top and end
        // padding.
        setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.weather_date_main_layout_padding_start),
                getPaddingTop(), getPaddingEnd(),
                getResources().getDimensionPixelSize(R.dimen.weather_date_main_layout_padding_bottom));

        // The presenter is set up only on first attach. Calling setActivated again with the
        // current state then runs the activation logic it skipped while the presenter was
        // uninitialized.
        if (!presenter.isInitialized()) {
            presenter.setListener(this);
            presenter.initialize();
            setActivated(isActivated());
        }
        // Adds a layout listener and registers for the clock and weather setting keys on each
        // attach. The settings registration is undone in onDetachedFromWindow.
        dateMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        HomeModeSettings.registerContentListener(getContext(), this, "content_clock", "content_weather");
    }

    @Override
    protected void onDetachedFromWindow() {
        HomeModeSettings.unregisterContentListener(getContext(), this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWeatherDataChanged(WeatherData weatherData) {
        AppLog.info("SlideShowWeatherWidget", "updateViews() :: weatherData = " + weatherData +
                ", WeatherVisibility" + weatherVisibility);
        if (weatherVisibility != View.VISIBLE) {
            return;
        }

        setRefreshing(false);

        if (weatherData == null || weatherData.getStatus() != 10) {
            showNoWeather(weatherData != null ? weatherData.getStatus() : 12);
            return;
        }

        // Restores the weather block's constraints with the margin used beside the clock before
        // the block is shown.
        setDefaultWeatherLayoutParams(getResources().getDimensionPixelSize(R.dimen.weather_margin_start_with_clock));
        noWeatherLayout.setVisibility(GONE);
        weatherInfoLayout.setVisibility(VISIBLE);
        lastUpdatedLayout.setVisibility(VISIBLE);

        Context context = getContext();
        // The filled location icon is used only when location is both enabled and available.
        if (LocationUtils.isLocationEnabled(context) && ViewUtils.isLocationAvailable(context)) {
            locationIcon.setImageResource(R.drawable.dailyboard_weather_ic_location_mtrl);
        } else {
            locationIcon.setImageResource(R.drawable.dailyboard_weather_ic_location_no_mtrl);
        }

        setCurrentLocationText(weatherData);
        WeatherViewUtils.setWeatherIcon(weatherIcon, weatherData.getIconCode(), weatherData.useNightIcon(), 1);

        String temperature = WeatherViewUtils.formatTemperature(context, weatherData.getTemperature());
        temperatureText.setText(temperature);
        lastUpdatedText.setText(DateFormatUtil.formatLastUpdated(context, weatherData.getUpdateTime(), true));

        updateExtraInfo(context, weatherData);

        // The spoken description uses the location and temperature texts just set above.
        ViewUtils.setAccessibilityDescription(weatherWidgetLayout, locationText.getText() + ", "
                + temperatureText.getText() + ", " + weatherData.getWeatherText() + ", "
                + context.getString(R.string.last_updated) + ", "
                + DateFormatUtil.formatUpdatedTime(context, weatherData.getUpdateTime()) + ", "
                + context.getString(R.string.double_tap_for_more_information));
    }

    @Override
    protected void updateExtraInfo(Context context, WeatherData weatherData) {
        if (WeatherViewUtils.hasDustInfo(weatherData)) {
            WeatherViewUtils.showDustInfo(context, dustInfoText, weatherData);
            updateLastUpdatedMargin();
        } else {
            dustInfoText.setVisibility(GONE);
        }
    }

    /**
     * Anchors the last-updated row's bottom (side 4) to the parent's bottom (id 0) with the
     * dust-specific margin, working on a copy of the current constraints.
     */
    private void updateLastUpdatedMargin() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(weatherWidgetLayout);
        constraintSet.connect(R.id.last_updated_layout, 4, 0, 4,
                getResources().getDimensionPixelSize(R.dimen.last_updated_margin_bottom_with_dust));
        constraintSet.applyTo(weatherWidgetLayout);
    }

    @Override
    protected void showNoWeather(int status) {
        setDefaultWeatherLayoutParams(getResources().getDimensionPixelSize(R.dimen.no_weather_margin_start_with_clock));
        weatherInfoLayout.setVisibility(GONE);
        lastUpdatedLayout.setVisibility(clockVisibility != GONE ? INVISIBLE : GONE);
        super.showNoWeather(status);
    }

    public void updateContentVisibility() {
        // Computed from the previous visibilities before they are reread, so it tells whether
        // everything was hidden before this call.
        boolean isAllContentHidden = (clockVisibility != View.VISIBLE && weatherVisibility != View.VISIBLE);
        clockVisibility = HomeModeSettings.isClockEnabled(getContext()) ? View.VISIBLE : View.GONE;
        weatherVisibility = HomeModeSettings.isWeatherEnabled(getContext()) ? View.VISIBLE : View.GONE;

        timeDateLayout.setVisibility(clockVisibility);
        weatherInfoLayout.setVisibility(weatherVisibility);
        lastUpdatedLayout.setVisibility(weatherVisibility);
        noWeatherLayout.setVisibility(GONE);
        AppLog.info("SlideShowWeatherWidget", "setContentVisibility() mClockVisibility = " + clockVisibility
                + " mWeatherVisibility = " + weatherVisibility);
        // Starts updates only on the change from all hidden to something visible while activated,
        // and stops them when both parts are now hidden. For example, with clock and weather both
        // GONE and then the clock enabled, isAllContentHidden is true and the clock becomes
        // VISIBLE, so startUpdate(false) runs; enabling weather afterwards starts nothing new.
        if (isAllContentHidden && isActivated() && (clockVisibility == VISIBLE || weatherVisibility == VISIBLE)) {
            presenter.startUpdate(false);
        } else if (clockVisibility != VISIBLE && weatherVisibility != VISIBLE) {
            presenter.stopUpdate();
        }
    }

    /**
     * Rebuilds the weather block's constraints on the main layout. With only weather shown, the
     * block wraps its content and sits at the parent's start (side 6) and bottom (side 4).
     * Otherwise it takes width 0, so it fills its constraints, starting after the clock block's
     * end (side 7) with startMargin and sharing that block's top and bottom.
     */
    private void setDefaultWeatherLayoutParams(int startMargin) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dateMainLayout);
        if (clockVisibility == View.GONE && weatherVisibility == View.VISIBLE) {
            constraintSet.constrainWidth(R.id.weather_widget_layout, ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintSet.connect(R.id.weather_widget_layout, 6, 0, 6,
                    getResources().getDimensionPixelSize(R.dimen.weather_widget_margin_start_without_clock));
            constraintSet.connect(R.id.weather_widget_layout, 4, 0, 4);
        } else {
            constraintSet.constrainWidth(R.id.weather_widget_layout, 0);
            constraintSet.connect(R.id.weather_widget_layout, 6, R.id.time_date_layout, 7, startMargin);
            constraintSet.connect(R.id.weather_widget_layout, 4, R.id.time_date_layout, 4);
            constraintSet.connect(R.id.weather_widget_layout, 3, R.id.time_date_layout, 3);
        }
        constraintSet.applyTo(dateMainLayout);
    }

    /**
     * Shifts the time row from the start only for a one-digit hour on a 12-hour clock. Hour 9 in
     * 12-hour format gets the margin dimen, while hour 9 in 24-hour format, or hour 11 in either
     * format, gets 0.
     */
    private void setClockLayoutParams(int hour) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(timeDateLayout);
        if (hour < 10 && !DateFormat.is24HourFormat(getContext())) {
            constraintSet.connect(R.id.time_layout, 6, 0, 6,
                    getResources().getDimensionPixelSize(R.dimen.slide_show_clock_text_margin_start));
        } else {
            constraintSet.connect(R.id.time_layout, 6, 0, 6, 0);
        }
        constraintSet.applyTo(timeDateLayout);
    }

    @Override
    protected void updateClock() {
        // Does nothing while the clock is hidden. The hour and minute texts are rewritten,
        // re-spaced and re-sized only when their string changed, and the date text is set only
        // when it differs.
        if (clockVisibility == View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            String hourString = DateFormatUtil.getHourText(calendar);
            String minuteString = DateFormatUtil.getMinuteText(calendar);

            if (!hourText.getText().equals(hourString)) {
                // The digit replacement is told whether this text view currently uses the loaded
                // clock font.
                boolean isClockFont = (hourText.getTypeface() == clockTypeface);
                String hour = DateFormatUtil.replaceDigit(isClockFont, hourString, "1", "`");
                hourText.setText(hour);
                int hourNumber = Integer.parseInt(hourString);
                hourText.setLetterSpacing(getLetterSpacing(true, hourNumber));
                setPaddingEndOnTimeText(hourText);
                // The layout depends on the hour value, so it is recalculated only alongside a new
                // hour.
                setClockLayoutParams(hourNumber);
            }
            if (!minuteText.getText().equals(minuteString)) {
                boolean isClockFont = (minuteText.getTypeface() == clockTypeface);
                String minute = DateFormatUtil.replaceDigit(isClockFont, minuteString, "1", "`");
                minuteText.setText(minute);
                int minuteNumber = Integer.parseInt(minuteString);
                minuteText.setLetterSpacing(getLetterSpacing(false, minuteNumber));
                setPaddingEndOnTimeText(minuteText);
            }
            String temp = DateFormatUtil.getDateText(getContext(), calendar);
            if (!dateText.getText().equals(temp)) {
                dateText.setText(temp);
            }

            // The spoken text uses the raw hour and minute strings, not the replaced digits shown
            // on screen.
            String accessString = DateFormatUtil.getDayDescription(calendar) + ", "
                    + DateFormatUtil.getDateDescription(calendar) + ". " + hourString + ":" + minuteString;
            ViewUtils.setAccessibilityDescription(timeDateLayout, accessString);
        }
    }

    private void setPaddingEndOnTimeText(TextView timeTextView) {
        // measure(0, 0) measures with an unspecified size, so the width is the text's natural
        // width; for example, 120 px plus a clockPaddingEnd of 8 px gives 128 px. The new params
        // assume a LinearLayout parent.
        timeTextView.measure(0, 0);
        timeTextView.setLayoutParams(new LinearLayout.LayoutParams(
                timeTextView.getMeasuredWidth() + clockPaddingEnd, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Tightens spacing to -0.07 for values 10 to 19, and for hour 1 unless the locale uses special
     * digits. For example, minute 15 or hour 1 gives -0.07, while hour 9 or minute 30 gives 0.
     */
    private float getLetterSpacing(boolean isHour, int number) {
        if ((number >= 10 && number <= 19) ||
                (isHour && number == 1 && !DateFormatUtil.isSpecialDigitLocale())) {
            return -0.07f;
        }

        return 0f;
    }

    @Override
    public void onContentUpdated(String key) {
        if (Objects.equals(key, "content_clock") || Objects.equals(key, "content_weather")) {
            updateContentVisibility();
            updateClock();
            onWeatherDataChanged(presenter.getWeatherData());
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        AppLog.info("SlideShowWeatherWidget", "setActivated : " + activated);
        if (!presenter.isInitialized()) {
            AppLog.info("SlideShowWeatherWidget", "setActivated() : presenter is not initialized");
            return;
        }
        if (activated) {
            updateContentVisibility();
            updateClock();
            onWeatherDataChanged(presenter.getWeatherData());
            if (clockVisibility == VISIBLE || weatherVisibility == VISIBLE) {
                presenter.startUpdate(false);
            }
        } else {
            presenter.stopUpdate();
        }
    }

    @Override
    public void updatePageOrientation(int orientation) {
        if (isActivated() && (clockVisibility == VISIBLE || weatherVisibility == VISIBLE)) {
            presenter.startUpdate(true);
        } else {
            presenter.pauseUpdate();
        }
    }
}
