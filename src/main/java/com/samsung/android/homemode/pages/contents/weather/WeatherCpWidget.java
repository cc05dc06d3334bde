/*
 * Shows the weather provider's logo and name, the last-update time and a refresh button for the
 * weather page. The constructor creates a WeatherPresenterImpl and registers this view as its
 * listener. Data reaches the views only through onWeatherUpdated, which runs once on attach with
 * the presenter's current data and again whenever the presenter reports. A tap on the refresh icon
 * checks the network, swaps the icon for a progress bar and asks the presenter to refresh; the
 * next onWeatherUpdated swaps it back. applyTheme recolours the children from the theme's weather
 * attribute, and detaching releases the presenter.
 */
package com.samsung.android.homemode.pages.contents.weather;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.pages.common.PageListener;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DateFormatUtil;
import com.samsung.android.homemode.util.ViewUtils;

public class WeatherCpWidget extends LinearLayout implements PageListener, WeatherDataListener {
    private WeatherPresenter presenter;

    private LinearLayout weatherLayout;
    private LinearLayout bottomInfoLayout;

    private ImageView cpLogo;
    private TextView cpNameText;

    protected TextView lastUpdatedText;
    private View lastUpdatedDivider;

    protected ImageView refreshIcon;

    protected ProgressBar refreshProgress;

    /**
     * URL taken from the last data shown with status 10. It stays null until such data arrives and
     * is passed to the presenter when the weather layout is tapped.
     */
    private String weatherUrl;

    public WeatherCpWidget(Context context) {
        this(context, null);
    }

    public WeatherCpWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before the presenter exists. This order is allowed because both click lambdas
     * read the presenter field when a click happens, not when the listener is registered.
     */
    public WeatherCpWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        presenter = new WeatherPresenterImpl(context);
        presenter.setListener(this);
    }

    private void initViews() {
        inflate(getContext(), R.layout.weather_cp_layout, this);
        weatherLayout = (LinearLayout) findViewById(R.id.weather_cp_layout);
        bottomInfoLayout = (LinearLayout) findViewById(R.id.weather_bottom_info_layout);
        cpLogo = (ImageView) findViewById(R.id.weather_cp_logo);
        cpNameText = (TextView) findViewById(R.id.weather_content_provider_text);
        lastUpdatedDivider = findViewById(R.id.weather_last_updated_divider);
        lastUpdatedText = (TextView) findViewById(R.id.weather_last_updated_txt);
        refreshIcon = (ImageView) findViewById(R.id.weather_refresh_icon);
        refreshProgress = (ProgressBar) findViewById(R.id.weather_refresh_progress);
        weatherLayout.setOnClickListener((View view) -> presenter.openWeatherUrl(weatherUrl));
        refreshIcon.setOnClickListener((View v) -> refreshWeatherManual());
    }

    /**
     * Renders whatever the presenter already holds, so the widget fills in at once instead of
     * waiting for the next callback. Null data here hides the bottom row.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onWeatherUpdated(presenter.getWeatherData());
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.release();
        super.onDetachedFromWindow();
    }

    private void refreshWeatherManual() {
        AppLog.info("WeatherCpWidget", "refreshWeatherManual");
        // Without a network no request is sent and the refresh icon stays as it is. The
        // ContextThemeWrapper styles the toast with the light device-default theme rather than the
        // view's own context theme.
        if (!ViewUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(new ContextThemeWrapper(getContext(),
                            android.R.style.Theme_DeviceDefault_Light),
                    R.string.toast_error_network, Toast.LENGTH_SHORT).show();
        } else {
            // Switches to the progress bar before the request. onWeatherUpdated switches back to
            // the icon.
            setRefreshing(true);
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    /**
     * When z is true, the icon is hidden and made unclickable while the progress bar shows. A
     * second manual refresh can't start until onWeatherUpdated calls this with false.
     */
    private void setRefreshing(boolean z) {
        refreshIcon.setClickable(!z);
        refreshIcon.setVisibility(z ? View.GONE : View.VISIBLE);
        refreshProgress.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onWeatherUpdated(WeatherData data) {
        // Only status 10 is displayed. Null data or any other status hides the bottom info row,
        // ends the refreshing state and leaves the other views as they were.
        if (data != null && data.getStatus() == 10) {
            bottomInfoLayout.setVisibility(View.VISIBLE);
            setRefreshing(false);
            weatherUrl = data.getWeatherUrl();
            // WeatherViewUtils fills the layout, logo and provider name from the data. The line
            // below formats getUpdatedTime for the last-updated text.
            WeatherViewUtils.populateViews(getContext(), data, weatherLayout, cpLogo, cpNameText);
            lastUpdatedText.setText(DateFormatUtil.formatDateTime(getContext(), data.getUpdatedTime(), true));
        } else {
            bottomInfoLayout.setVisibility(View.GONE);
            setRefreshing(false);
        }
    }

    /**
     * Page changes need no handling in this widget.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void applyTheme(Resources.Theme newTheme) {
        final TypedValue weatherTheme = new TypedValue();
        // If the theme doesn't define weatherType2Theme, nothing is recoloured and the views keep
        // their current colours.
        if (newTheme.resolveAttribute(R.attr.weatherType2Theme, weatherTheme, true)) {
            int timeBasedThemeResId = weatherTheme.resourceId;
            TypedArray a = getContext().obtainStyledAttributes(timeBasedThemeResId, StyleableAttrs.WeatherView);
            // Reads index 1 of the WeatherView styleable from the resolved theme and falls back to
            // -1 when it isn't set. The array is recycled right away because this is the only
            // value needed.
            int textColor = a.getColor(1, -1);
            a.recycle();
            // The day or night ripple is chosen from the resolved theme resource id. The same
            // drawable id is then set on both the weather layout and the refresh icon.
            int backgroundDrawableId = WeatherViewUtils.isDayTime(timeBasedThemeResId)
                    ? R.drawable.ripple_effect_day_opacity_20 : R.drawable.ripple_effect_night_opacity_20;
            cpLogo.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            cpNameText.setTextColor(textColor);
            weatherLayout.setBackgroundResource(backgroundDrawableId);
            lastUpdatedDivider.setBackgroundColor(textColor);
            lastUpdatedText.setTextColor(textColor);
            refreshIcon.setBackgroundResource(backgroundDrawableId);
            refreshIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            refreshProgress.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
    }
}
