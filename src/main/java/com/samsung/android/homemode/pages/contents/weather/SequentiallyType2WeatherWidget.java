/*
 * Shows the current weather, a dust line and three forecast slots on a weather page, or a
 * no-weather state instead, and reacts to presenter data, theme changes and orientation changes.
 * Data arrives through onWeatherDataChanged, the WeatherDataListener callback registered with the
 * presenter on attach; it is also called directly on attach and whenever the view becomes visible,
 * and it chooses between the weather area and the no-weather layout. The last icon code,
 * night-icon flag and forecast list are kept in fields so that applyTheme can redraw icons with
 * the day or night shape after the theme sets isDay. Margins depend on orientation and on the full
 * display width, which updateDisplayMetrics caches in displayBounds before updateLayoutParams
 * reads it.
 */
package com.samsung.android.homemode.pages.contents.weather;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.ViewUtils;
import com.samsung.android.homemode.manager.LocationUtils;
import com.samsung.android.homemode.pages.common.PageListener;

import java.util.ArrayList;
import java.util.List;

public class SequentiallyType2WeatherWidget extends BaseWeatherWidget implements PageListener, WeatherDataListener {
    private FrameLayout weatherInfoLayout;
    RelativeLayout mainLayout;
    private ConstraintLayout areaLayout;

    private ConstraintLayout todayLayout;
    private LinearLayout firstPredictLayout;
    private LinearLayout secondPredictLayout;
    private LinearLayout thirdPredictLayout;

    private TextView dustInfoText;

    private ImageView currentLocationIcon;

    private ImageView firstPredictImage;
    private TextView firstPredictText;
    private ImageView secondPredictImage;
    private TextView secondPredictText;
    private ImageView thirdPredictImage;
    private TextView thirdPredictText;
    private View dividerView;
    /**
     * Forecast entries from the last successful update, kept so updateForecast can repaint the
     * slots after a theme change. The list starts empty, so a theme pass before any data draws no
     * forecast.
     */
    private List<ForecastItem> forecastItems = new ArrayList<>();
    /**
     * Whether the resolved theme is the day variant. It is set only in applyTheme and read to
     * choose icon shapes, no-city drawables and no-weather text colours. It stays true until a
     * theme resolves.
     */
    private boolean isDay = true;
    /**
     * Icon code of the current weather. It is -1 until data arrives, and updateWeatherIcon skips
     * drawing while it is negative.
     */
    private int weatherCode = -1;
    /**
     * Night-icon flag from the last weather data, reused when the icon is redrawn for a theme
     * change.
     */
    private boolean useNightIcon = true;
    /**
     * Full display size in pixels, refreshed by updateDisplayMetrics. The landscape start margin
     * in updateLayoutParams subtracts from its width.
     */
    private Rect displayBounds = new Rect();
    /**
     * One shared listener for every tappable area of the widget.
     */
    private View.OnClickListener itemClickListener = new WidgetClickListener(this);

    public SequentiallyType2WeatherWidget(Context context) {
        this(context, null);
    }

    public SequentiallyType2WeatherWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SequentiallyType2WeatherWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, "SequentiallyType2WeatherWidget");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflates into this view itself, so the findViewById calls below search the widget's own
        // children.
        inflate(getContext(), R.layout.sequentially_type2_weather_widget, this);
        weatherInfoLayout = (FrameLayout) findViewById(R.id.weather_information_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.sequentially_weather_main_layout);
        areaLayout = (ConstraintLayout) findViewById(R.id.weather_area_layout);
        currentLocationIcon = (ImageView) findViewById(R.id.weather_current_location_icon);
        // locationText, weatherIcon, temperatureText and the no-weather views are inherited
        // fields, assigned here from this layout.
        locationText = (TextView) findViewById(R.id.weather_current_location);
        weatherIcon = (ImageView) findViewById(R.id.weather_current_weather_icon);
        temperatureText = (TextView) findViewById(R.id.weather_current_temperature_txt);
        dustInfoText = (TextView) findViewById(R.id.weather_dust_info);

        noWeatherLayout = (LinearLayout) findViewById(R.id.page_no_weather_layout);
        noCityIcon = (ImageView) findViewById(R.id.no_city_icon);
        cityLoadingIcon = (ImageView) findViewById(R.id.city_loading_icon);
        noWeatherText = (TextView) findViewById(R.id.no_weather_text);

        firstPredictImage = (ImageView) findViewById(R.id.first_predict_day_image);
        firstPredictText = (TextView) findViewById(R.id.first_predict_day_text);
        secondPredictImage = (ImageView) findViewById(R.id.second_predict_day_image);
        secondPredictText = (TextView) findViewById(R.id.second_predict_day_text);
        thirdPredictImage = (ImageView) findViewById(R.id.third_predict_day_image);
        thirdPredictText = (TextView) findViewById(R.id.third_predict_day_text);

        dividerView = findViewById(R.id.weather_information_divider);
        todayLayout = (ConstraintLayout) findViewById(R.id.weather_today_layout);
        firstPredictLayout = (LinearLayout) findViewById(R.id.first_predict_layout);
        secondPredictLayout = (LinearLayout) findViewById(R.id.second_predict_layout);
        thirdPredictLayout = (LinearLayout) findViewById(R.id.third_predict_layout);

        // The today block, each forecast slot and both no-weather icons share itemClickListener,
        // so any of them triggers the same action.
        todayLayout.setOnClickListener(itemClickListener);
        firstPredictLayout.setOnClickListener(itemClickListener);
        secondPredictLayout.setOnClickListener(itemClickListener);
        thirdPredictLayout.setOnClickListener(itemClickListener);
        noCityIcon.setOnClickListener(itemClickListener);
        cityLoadingIcon.setOnClickListener(itemClickListener);

        // Caches the display size now, so the first landscape updateLayoutParams call has a width
        // to subtract from.
        updateDisplayMetrics();
    }

    @Override
    public void onWeatherDataChanged(WeatherData weatherData) {
        // Margins are applied on every update, including the no-weather path, using the current
        // configuration orientation.
        updateLayoutParams(getResources().getConfiguration().orientation);
        // Only status 10 counts as displayable data. Any other status, or null data (passed on as
        // status 12), shows the no-weather layout instead.
        if (weatherData == null || weatherData.getStatus() != 10) {
            showNoWeather(weatherData != null ? weatherData.getStatus() : 12);
            return;
        }

        showWeatherArea();
        updateLocationIcon();
        setCurrentLocationText(weatherData);

        // Stored in fields rather than used once, so applyTheme can later redraw the icon with the
        // matching day or night shape.
        weatherCode = weatherData.getIconCode();
        useNightIcon = weatherData.useNightIcon();
        updateWeatherIcon();

        Context context = getContext();

        // Must run before updateDividerMargin, which reads the dust text visibility that this call
        // sets.
        updateExtraInfo(context, weatherData);

        updateDividerMargin();

        // Kept for updateForecast and for repainting after a later theme change.
        forecastItems = weatherData.getForecastItems();
        updateForecast();

        String temperature = WeatherViewUtils.formatTemperature(context, weatherData.getTemperature());
        temperatureText.setText(temperature);

        // The description is built from locationText and temperatureText after both are set above,
        // so it matches what is on screen.
        weatherInfoLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ViewUtils.setAccessibilityDescription(weatherInfoLayout, locationText.getText() + ", "
                + temperatureText.getText() + ", " + weatherData.getWeatherText() + ", "
                + context.getString(R.string.last_updated) + ", "
                + DateFormatUtil.formatUpdatedTime(context, weatherData.getUpdateTime()) + ", "
                + context.getString(R.string.double_tap_for_more_information));
    }

    @Override
    protected void updateExtraInfo(Context context, WeatherData weatherData) {
        if (WeatherViewUtils.hasDustInfo(weatherData)) {
            WeatherViewUtils.showDustInfo(context, dustInfoText, weatherData);
        } else {
            dustInfoText.setVisibility(GONE);
        }
    }

    /**
     * Re-anchors the divider's top (ConstraintSet side 3) to the bottom (side 4) of the today
     * block, using one of two margin dimens depending on whether the dust line is showing. The set
     * is cloned from the live layout first, so all other constraints are kept.
     */
    private void updateDividerMargin() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(areaLayout);
        Resources resources = getResources();
        if (dustInfoText.getVisibility() == VISIBLE) {
            constraintSet.connect(R.id.weather_information_divider, 3, R.id.weather_today_layout, 4,
                    resources.getDimensionPixelSize(R.dimen.page_weather_type2_divider_margin_top_with_dust));
        } else {
            constraintSet.connect(R.id.weather_information_divider, 3, R.id.weather_today_layout, 4,
                    resources.getDimensionPixelSize(R.dimen.page_weather_type2_divider_margin_top_without_dust));
        }
        constraintSet.applyTo(areaLayout);
    }

    /**
     * Hides the no-weather layout and reveals the weather area. The visibility check avoids
     * setting it again when it is already shown.
     */
    private void showWeatherArea() {
        noWeatherLayout.setVisibility(GONE);
        if (areaLayout.getVisibility() == GONE) {
            areaLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.setListener(this);
        onWeatherDataChanged(presenter.getWeatherData());
        applyTheme(getContext().getTheme());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (getVisibility() == VISIBLE && visibility == VISIBLE) {
            onWeatherDataChanged(presenter.getWeatherData());
        }
    }

    /**
     * Uses the filled location icon only when location is both enabled and available. If either
     * check fails, the other icon is shown.
     */
    private void updateLocationIcon() {
        if (LocationUtils.isLocationEnabled(getContext()) && ViewUtils.isLocationAvailable(getContext())) {
            currentLocationIcon.setImageResource(R.drawable.dailyboard_weather_page_ic_location_mtrl);
        } else {
            currentLocationIcon.setImageResource(R.drawable.dailyboard_weather_page_ic_location_no_mtrl);
        }
    }

    /**
     * Draws nothing while weatherCode is negative, so an applyTheme call before any data leaves
     * the icon untouched. Shape 4 is used with the day theme and 5 otherwise.
     */
    private void updateWeatherIcon() {
        if (weatherCode >= 0) {
            int shape = isDay ? 4 : 5;
            WeatherViewUtils.setWeatherIcon(weatherIcon, weatherCode, useNightIcon, shape);
        }
    }

    /**
     * Picks the day or night variants of the no-city and loading icons from isDay. applyTheme
     * calls it after isDay may have changed.
     */
    private void updateNoCityIcon() {
        if (isDay) {
            noCityIcon.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_weather_ic_white_oobe_mtrl));
            cityLoadingIcon.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_weather_ic_white_loading_mtrl));
        } else {
            noCityIcon.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_weather_ic_dark_oobe_mtrl));
            cityLoadingIcon.setImageDrawable(getContext().getDrawable(R.drawable.dailyboard_weather_ic_dark_loading_mtrl));
        }
    }

    /**
     * Status 13 gets the medium style, one colour pair and one font size. Every other status gets
     * the regular style, the other colour pair and the other size. Colour and size are set after
     * setTextAppearance so they take precedence over whatever the style sets.
     */
    private void setNoWeatherTextStyle(int status) {
        if (status == 13) {
            noWeatherText.setTextAppearance(R.style.roboto_medium);
            if (isDay) {
                noWeatherText.setTextColor(getContext().getColor(R.color.sequentially_view2_weather_text_color_day));
            } else {
                noWeatherText.setTextColor(getContext().getColor(R.color.sequentially_view2_weather_text_color_night));
            }
            noWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.page_weather_type2_no_network_font_size));
        } else {
            noWeatherText.setTextAppearance(R.style.roboto_regular);
            if (isDay) {
                noWeatherText.setTextColor(getContext().getColor(R.color.sequentially_view2_weather_loading_text_color_day));
            } else {
                noWeatherText.setTextColor(getContext().getColor(R.color.sequentially_view2_weather_loading_text_color_night));
            }
            noWeatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.page_weather_type2_loading_font_size));
        }
    }

    /**
     * Fills the slots by position: item 0 goes to the first image and text, item 1 to the second,
     * and item 2 to the third. An empty list leaves all slots as they were.
     */
    private void updateForecast() {
        ImageView[] forecastImages = new ImageView[] {firstPredictImage, secondPredictImage, thirdPredictImage};
        TextView[] forecastTemperatures = new TextView[] {firstPredictText, secondPredictText, thirdPredictText};
        for (int index = 0; index < forecastItems.size(); index++) {
            setForecastIcon(forecastItems.get(index).getIconCode(), forecastImages[index]);
            forecastTemperatures[index].setText(forecastItems.get(index).getTemperatureText());
        }
    }

    /**
     * Forecast icons always pass true as the night-icon flag, unlike the current-weather icon,
     * which uses the data's flag. Negative codes are skipped.
     */
    private void setForecastIcon(int weatherCode, ImageView weatherIcon) {
        if (weatherCode >= 0) {
            int shape = isDay ? 4 : 5;
            WeatherViewUtils.setWeatherIcon(weatherIcon, weatherCode, true, shape);
        }
    }

    @Override
    protected void showNoWeather(int status) {
        areaLayout.setVisibility(GONE);
        super.showNoWeather(status);
        setNoWeatherTextStyle(status);
        updateNoCityIcon();
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.weatherType2Theme, typedValue, true)) {
            TypedArray weatherTypedArray = getContext().obtainStyledAttributes(typedValue.resourceId,
                    StyleableAttrs.WeatherView);
            int textColor = weatherTypedArray.getColor(3, -1);
            int descriptionColor = weatherTypedArray.getColor(2, -1);
            int dividerColor = weatherTypedArray.getColor(0, -1);
            weatherTypedArray.recycle();

            isDay = WeatherViewUtils.isDayTheme(typedValue.resourceId);
            // Each tappable area gets the ripple background that matches the theme.
            final int colorEffectRes = isDay ? R.drawable.ripple_effect_day_opacity_20 : R.drawable.ripple_effect_night_opacity_20;
            todayLayout.setBackgroundResource(colorEffectRes);
            firstPredictLayout.setBackgroundResource(colorEffectRes);
            secondPredictLayout.setBackgroundResource(colorEffectRes);
            thirdPredictLayout.setBackgroundResource(colorEffectRes);
            noCityIcon.setBackgroundResource(colorEffectRes);

            currentLocationIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            locationText.setTextColor(textColor);
            temperatureText.setTextColor(textColor);
            dustInfoText.setTextColor(textColor);
            // The no-weather message keeps the description colour only while it shows the loading
            // string. Any other message gets the main text colour.
            if (getContext().getString(R.string.loading_message).equals(noWeatherText.getText())) {
                noWeatherText.setTextColor(descriptionColor);
            } else {
                noWeatherText.setTextColor(textColor);
            }
            firstPredictText.setTextColor(textColor);
            secondPredictText.setTextColor(textColor);
            thirdPredictText.setTextColor(textColor);
            dividerView.setBackgroundColor(dividerColor);

            // These redraws run last because each one reads the isDay value just set above.
            updateForecast();
            updateWeatherIcon();
            updateNoCityIcon();
        }
    }

    @Override
    protected void updateClock() {
    }

    @Override
    public void updatePageOrientation(int orientation) {
        AppLog.debug("SequentiallyType2WeatherWidget", "updatePageOrientation");
        // The display size is reread before margins are recalculated, because the landscape start
        // margin depends on the current width.
        updateDisplayMetrics();
        updateLayoutParams(orientation);
    }

    /**
     * Portrait centres the info block horizontally with fixed margins. Landscape centres it
     * vertically and sets a start margin of display width minus a fixed dimen; for example, 2400 -
     * 900 gives 1500 px. Each branch removes the other branch's centring rule, so switching
     * orientation never leaves both rules on.
     */
    private void updateLayoutParams(int orientation) {
        Resources resources = getResources();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) weatherInfoLayout.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_portrait_info_margin_end));
            layoutParams.setMarginStart(resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_portrait_info_margin_start));
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_portrait_info_margin_top);
            layoutParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_portrait_info_margin_bottom);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            weatherInfoLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMarginStart(displayBounds.width()
                    - resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_landscape_info_start_to_end));
            layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_landscape_info_margin_end));
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_landscape_info_margin_top);
            layoutParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.page_weather_type2_weather_landscape_info_margin_bottom);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            weatherInfoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the real display size, including system bars, into displayBounds. If the WindowManager
     * service is null, the previous bounds are kept.
     */
    private void updateDisplayMetrics() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            displayBounds.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
    }
}
