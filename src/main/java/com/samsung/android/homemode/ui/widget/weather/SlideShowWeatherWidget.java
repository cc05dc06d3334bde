/*
 * Combines a clock-and-date block with a weather block, each shown or hidden by a stored
 * preference that updateContentVisibility loads into clockVisibility and weatherVisibility. Those
 * two fields gate updateClock and updateWeather, choose the weather block's constraints (anchored
 * to the parent when the clock is gone, beside the time/date layout otherwise) and decide whether
 * the presenter updates, pauses or stops. On attach the presenter is bound once, the two
 * preference keys are watched and the first global layout is reported; on detach the listener is
 * removed and images cleared. setActivated refreshes all content when activated and pauses the
 * presenter otherwise.
 */
package com.samsung.android.homemode.ui.widget.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.samsung.android.homemode.infra.preference.PrefRepository;

import java.util.Calendar;
import java.util.Objects;

import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import widget.BaseWidget;
import widget.WeatherDataSource;
import widget.DeviceManagerModel;

import listener.Releasable;

import log.Logger;

import analytics.Analytics;

import settings.UnitSettings;

import model.WeatherData;

import util.ViewHitTester;
import util.DateFormatter;
import util.SystemUtils;

/**
 * Maps the weather/date layout to a view
 */
public class SlideShowWeatherWidget extends BaseWidget implements Releasable {
    private static final String TAG = "SlideShowWeatherWidget";
    public ConstraintLayout timeDateLayout;
    public ConstraintLayout weatherDateMainLayout;
    public ConstraintLayout weatherInformationLayout;
    public ConstraintLayout weatherWidgetLayout;
    public LinearLayout lastUpdatedLayout;
    public TextView dateText;
    public TextView clockHourText;
    public TextView clockMinText;
    public TextView dustInfoText;
    public ImageView locationIcon;

    /**
     * Hold View.VISIBLE or View.GONE once loaded; both start at 0, which equals View.VISIBLE, so
     * until updateContentVisibility runs the clock and weather gates pass.
     */
    public int clockVisibility;
    public int weatherVisibility;

    /**
     * Shared by the weather information area, the last-updated row and the no-city icon;
     * onAreaClicked tells them apart by view id.
     */
    public final View.OnClickListener clickListener = v -> onAreaClicked(v);

    public SlideShowWeatherWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowWeatherWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, TAG);

        // Runs from the constructor so every view field is bound before attach or preference
        // callbacks use it.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();

        inflate(getContext(), LayoutRes.slideshow_weather_and_date_widget, this);

        weatherDateMainLayout = findViewById(IdRes.weather_date_main_layout);
        timeDateLayout = findViewById(IdRes.time_date_layout);
        clockHourText = findViewById(IdRes.clock_hour_text_view);
        clockMinText = findViewById(IdRes.clock_min_text_view);
        dateText = findViewById(IdRes.date_text_view);
        weatherWidgetLayout = findViewById(IdRes.weather_widget_layout);
        weatherInformationLayout = findViewById(IdRes.weather_information_layout);
        currentWeatherIcon = findViewById(IdRes.weather_current_icon);
        locationIcon = findViewById(IdRes.location_icon);

        currentLocationText = findViewById(IdRes.current_location);
        temperatureText = findViewById(
                IdRes.weather_current_temperature);
        dustInfoText = findViewById(IdRes.weather_dust_info);

        lastUpdatedLayout = findViewById(IdRes.last_updated_layout);
        lastUpdatedText = findViewById(IdRes.last_updated);

        noWeatherLayout = findViewById(IdRes.no_weather_layout);
        cityLoadingIcon = findViewById(IdRes.city_loading_icon);
        noCityIcon = findViewById(IdRes.no_city_icon);
        noWeatherText = findViewById(IdRes.no_weather_text);

        weatherInformationLayout.setOnClickListener(clickListener);
        lastUpdatedLayout.setOnClickListener(clickListener);
        noCityIcon.setOnClickListener(clickListener);
    }

    @Override
    public void onPreferenceChanged(String key) {
        // Only the two content keys matter; visibility is reloaded first so updateClock and
        // updateWeather see the new flags.
        if (Objects.equals(key, "content_clock")
                || Objects.equals(key, "content_weather")) {
            updateContentVisibility();
            updateClock();
            updateWeather(presenter.getWeatherData());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Start and bottom padding come from dimension resources, while top and end keep their
        // current values.
        setPaddingRelative(getResources().getDimensionPixelSize(
                DimenRes.weather_date_main_layout_padding_start), getPaddingTop(),
                getPaddingEnd(), getResources().getDimensionPixelSize(
                        DimenRes.weather_date_main_layout_padding_bottom));

        // Binding runs only while the presenter is not initialized, so reattaching skips it. When
        // weather support is reported absent, a WeatherDataSource built from the context becomes
        // the location source. Re-sending the current activation state then draws the content.
        if (!presenter.isInitialized()) {
            presenter.attachView(this);
            if (!SystemUtils.isWeatherSupported()) {
                presenter.setLocationSource(new WeatherDataSource(getContext()));
            }
            setActivated(isActivated());
        }

        // One-shot listener: it notifies the presenter after the first global layout and removes
        // itself, so later layouts do not call onViewLaidOut.
        weatherDateMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (presenter != null) {
                            presenter.onViewLaidOut();
                        }
                        weatherDateMainLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });

        PrefRepository.addListener(this,
                "content_clock",
                "content_weather");
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering first stops preference callbacks from reaching the widget once it is off
        // the window.
        PrefRepository.removeListener(this);
        clearImages();
        super.onDetachedFromWindow();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        Logger.error(TAG, "setActivated : " + activated);

        // Returns after the base call while the presenter is not initialized, so no content is
        // drawn or presenter call made before binding.
        if (!presenter.isInitialized()) {
            Logger.error(TAG, "setActivated() : presenter is not initialized");
            return;
        }

        // Activation refreshes visibility, clock and weather, then resumes with setUpdating(false)
        // if either block is visible; deactivation pauses the presenter.
        if (activated) {
            updateContentVisibility();
            updateClock();
            updateWeather(presenter.getWeatherData());
            if (clockVisibility == View.VISIBLE || weatherVisibility == View.VISIBLE) {
                presenter.setUpdating(false);
            }
        } else {
            presenter.pause();
        }
    }

    @Override
    public boolean isPointOnClickableArea(float x, float y) {
        // The hit area is the union of the three views that carry clickListener.
        return ViewHitTester.isPointInside(weatherInformationLayout, x, y)
                || ViewHitTester.isPointInside(noCityIcon, x, y)
                || ViewHitTester.isPointInside(lastUpdatedLayout, x, y);
    }

    private void onAreaClicked(View view) {
        if (presenter != null) {
            presenter.onClick();
        }

        // The last argument is "2" for a click on the no-city icon and "1" for the other two
        // areas.
        Analytics.sendEvent("101", "1004",
                        view.getId() == IdRes.no_city_icon
                                ? "2"
                                : "1");
    }

    @Override
    public void applyPresenterState(int state) {
        // Updating continues with setUpdating(true) only while activated and at least one block is
        // visible; otherwise the presenter is stopped.
        if (isActivated() && (clockVisibility == View.VISIBLE
                || weatherVisibility == View.VISIBLE)) {
            presenter.setUpdating(true);
        } else {
            presenter.stop();
        }
    }


    @Override
    public void showNoWeather(int errorCode) {
        super.showNoWeather(errorCode);

        // The weather block is re-anchored with the no-weather margin. The last-updated row is
        // GONE when the clock is gone, otherwise INVISIBLE so it still takes its space.
        setDefaultWeatherLayoutParams(
                getResources().getDimensionPixelSize(DimenRes.no_weather_margin_start_with_clock));
        weatherInformationLayout.setVisibility(GONE);
        lastUpdatedLayout.setVisibility(clockVisibility == View.GONE
                ? View.GONE : View.INVISIBLE);
    }

    @Override
    public void updateClock() {
        // Nothing is updated while the clock block is hidden.
        if (clockVisibility != View.VISIBLE) {
            return;
        }

        final Context context = getContext();
        final Calendar calendar = Calendar.getInstance();

        String hourText = DateFormatter.getHour(calendar);
        String minuteText = DateFormatter.getMinute(calendar);

        // Each text is reset only when it changed, so spacing, text scale and clock constraints
        // are recomputed only when the hour text changes. Integer.parseInt throws
        // NumberFormatException if the hour text is not a plain integer.
        if (!clockHourText.getText().equals(hourText)) {
            clockHourText.setText(hourText);

            int hour = Integer.parseInt(hourText);
            clockHourText.setLetterSpacing(
                    DeviceManagerModel.getLetterSpacing(true, true, hour));
            SystemUtils.applyTextScale(context, clockHourText);

            // The clock's start margin depends on the numeric hour: in 12-hour mode, hour 9 gets
            // the extra margin and 10 does not.
            setClockLayoutParams(hour);
        }

        if (!clockMinText.getText().equals(minuteText)) {
            clockMinText.setText(minuteText);
            clockMinText.setLetterSpacing(
                    DeviceManagerModel.getLetterSpacing(
                            true, false, Integer.parseInt(minuteText)));
            SystemUtils.applyTextScale(context, clockMinText);
        }

        // The date text is reset only when the formatted date differs from what is shown.
        String dateString = DateFormatter.getDate(context, calendar);
        if (!dateText.getText().equals(dateString)) {
            dateText.setText(dateString);
        }

        // The time/date block is read as day of week, a comma, AM/PM, a period, then hour, the
        // colon string and minute.
        SystemUtils.setAccessibilityText(timeDateLayout,
                DateFormatter.getDayOfWeek(calendar)
                        + ", "
                        + DateFormatter.getAmPm(calendar)
                        + ". "
                        + hourText
                        + getResources().getString(StringRes.colon)
                        + minuteText);
    }

    @Override
    public void updateWeather(WeatherData weatherData) {
        Logger.error(TAG, "updateViews() :: weatherData = " + weatherData
                + ", WeatherVisibility" + weatherVisibility);

        // Returns without change while the weather block is hidden; the log line above still runs.
        if (weatherVisibility != View.VISIBLE) {
            return;
        }

        if (DeviceManagerModel.isNoWeather(weatherData)) {
            showNoWeather(weatherData.getErrorCode());
            return;
        }

        // The weather block is re-anchored with the weather margin before the weather views are
        // shown.
        setDefaultWeatherLayoutParams(getResources().getDimensionPixelSize(
                DimenRes.weather_margin_start_with_clock));

        noWeatherLayout.setVisibility(GONE);
        weatherInformationLayout.setVisibility(VISIBLE);
        lastUpdatedLayout.setVisibility(VISIBLE);

        Context context = getContext();
        DeviceManagerModel.setLocationIcon(context, locationIcon, true);

        setCurrentLocationText(weatherData);

        // The third argument 1 passed to getWeatherIcon differs from the values the other weather
        // widget uses; no alpha is applied here.
        if (currentWeatherIcon != null) {
            final Drawable currentWeatherDrawable = ResourcesCompat.getDrawable(getResources(),
                    DeviceManagerModel.getWeatherIcon(weatherData.getWeatherCode(),
                            weatherData.isDay(UnitSettings.getTemperatureUnit()),
                            1), null);

            currentWeatherIcon.setImageDrawable(currentWeatherDrawable);
        }
        temperatureText.setText(
                DeviceManagerModel.formatTemperature(weatherData.getTemperature()));

        lastUpdatedText.setText(DateFormatter.getLastUpdatedText(context,
                weatherData.getUpdateTime(), true));

        // When dust info is present this also moves the last-updated row's bottom margin.
        updateDustInfo(context, weatherData);

        // The accessibility text goes on weatherWidgetLayout rather than the whole widget; the
        // time/date block carries its own text from updateClock.
        SystemUtils.setAccessibilityText(weatherWidgetLayout,
                currentLocationText.getText()
                        + ", "
                        + temperatureText.getText()
                        + ", "
                        + weatherData.getLocationName()
                        + ", "
                        + context.getString(StringRes.last_updated)
                        + ", "
                        + DateFormatter.getUpdatedTimeDescription(context,
                        weatherData.getUpdateTime())
                        + ", "
                        + context.getString(
                        StringRes.double_tap_for_more_information));
    }

    /**
     * Hours 0 to 9 in 12-hour format put slide_show_clock_text_margin_start on time_layout's start
     * edge; 24-hour format or a two-digit hour uses margin 0, e.g. 9 in 24-hour format gets 0.
     */
    private void setClockLayoutParams(int hour) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(timeDateLayout);

        if (hour < 10 && !DateFormat.is24HourFormat(getContext())) {
            // single-digit hour in 12-hour format gets an extra start margin
            constraintSet.connect(IdRes.time_layout, ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, getResources().getDimensionPixelSize(
                            DimenRes.slide_show_clock_text_margin_start));
        } else {
            constraintSet.connect(IdRes.time_layout, ConstraintSet.START, ConstraintSet.PARENT_ID,
                    ConstraintSet.START, 0);
        }
        constraintSet.applyTo(timeDateLayout);
    }

    /**
     * The margin argument is used only when the weather sits beside the clock; with the clock gone
     * and the weather visible, a fixed without-clock margin from resources is used and the height
     * wraps its content.
     */
    private void setDefaultWeatherLayoutParams(int opposeClockSideMargin) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(weatherDateMainLayout);

        if (clockVisibility == View.GONE && weatherVisibility == View.VISIBLE) {
            // weather alone, anchored to the parent
            constraintSet.constrainHeight(IdRes.weather_widget_layout, ConstraintSet.WRAP_CONTENT);
            constraintSet.connect(IdRes.weather_widget_layout, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START, getResources().getDimensionPixelSize(
                            DimenRes.weather_widget_margin_start_without_clock));

            constraintSet.connect(IdRes.weather_widget_layout, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            // weather use timeDateView ref
            constraintSet.constrainHeight(IdRes.weather_widget_layout, ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.connect(IdRes.weather_widget_layout, ConstraintSet.START,
                    IdRes.time_date_layout, ConstraintSet.END, opposeClockSideMargin);
            constraintSet.connect(IdRes.weather_widget_layout, ConstraintSet.BOTTOM,
                    IdRes.time_date_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(IdRes.weather_widget_layout, ConstraintSet.TOP,
                    IdRes.time_date_layout, ConstraintSet.TOP);
        }
        constraintSet.applyTo(weatherDateMainLayout);
    }

    /**
     * Pins the last-updated row to the bottom of weatherWidgetLayout using the with-dust margin
     * from resources.
     */
    public final void updateLastUpdatedMargin() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(weatherWidgetLayout);

        constraintSet.connect(IdRes.last_updated_layout, ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(DimenRes.last_updated_margin_bottom_with_dust));

        constraintSet.applyTo(weatherWidgetLayout);
    }

    /**
     * Empties the weather, location, loading and no-city images; updateWeather sets the weather
     * and location icons again.
     */
    public final void clearImages() {
        currentWeatherIcon.setImageBitmap(null);
        locationIcon.setImageBitmap(null);
        cityLoadingIcon.setImageBitmap(null);
        noCityIcon.setImageBitmap(null);
    }

    public final void updateContentVisibility() {
        // Computed from the old flags before they are reloaded: true only when neither block was
        // visible. The initial 0 values count as visible, so the first call sees false.
        boolean isNeedUpdate = (clockVisibility != View.VISIBLE
                && weatherVisibility != View.VISIBLE);

        clockVisibility = PrefRepository.Setting.isContentClock() ? View.VISIBLE : View.GONE;
        weatherVisibility = PrefRepository.Setting.isContentWeather() ? View.VISIBLE : View.GONE;

        // The last-updated row follows the weather flag, and the no-weather layout is hidden until
        // updateWeather shows it again.
        timeDateLayout.setVisibility(clockVisibility);
        weatherInformationLayout.setVisibility(weatherVisibility);
        lastUpdatedLayout.setVisibility(weatherVisibility);
        noWeatherLayout.setVisibility(GONE);

        Logger.error(TAG, "setContentVisibility() mClockVisibility = "
                + clockVisibility
                + " mWeatherVisibility = "
                + weatherVisibility);

        // The presenter resumes with setUpdating(false) only on a change from nothing shown to
        // something shown while activated, and pauses when both blocks are now hidden; any other
        // case leaves it as it was. For example, with both off then weather turned on while
        // activated, it resumes.
        if (isNeedUpdate && isActivated()
                && (clockVisibility == View.VISIBLE || weatherVisibility == View.VISIBLE)) {
            presenter.setUpdating(false);
        } else if (clockVisibility != View.VISIBLE && weatherVisibility != View.VISIBLE) {
            presenter.pause();
        }
    }

    public void updateDustInfo(Context context, WeatherData weatherData) {
        // With dust info, the text is bound and the last-updated margin moved; without it, only
        // the dust text is hidden.
        if (DeviceManagerModel.isDustInfoAvailable(weatherData)) {
            DeviceManagerModel.bindDustInfo(context, dustInfoText, weatherData);
            updateLastUpdatedMargin();
        } else {
            dustInfoText.setVisibility(GONE);
        }
    }
}
