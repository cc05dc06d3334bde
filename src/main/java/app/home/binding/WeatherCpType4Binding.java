/*
 * View holder for a weather widget whose views come from one of two layouts. Each constructor
 * records which layout it came from in variant and fills the same fields, typed as common
 * supertypes so both layouts fit. inflate builds variant 0 from a layout resource by looking up
 * each child by id, and getRoot uses variant to choose which field holds the real root. Callers
 * read the public final fields directly, and nothing changes after construction.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources.ViewIds;
import com.samsung.android.homemode.ui.view.StrokedNumberTextView;
import com.samsung.android.homemode.ui.widget.weather.WeatherCpType4Widget;

/**
 * Binding shared by two layouts: variant 1 is rooted at {@link #rootView},
 * variant 0 is rooted at the {@link FrameLayout} held in {@link #widgetRoot}.
 */
public final class WeatherCpType4Binding implements ViewBinding {
    /**
     * Set to 1 by the first constructor and 0 by the second. getRoot treats any value other than 0
     * like 1.
     */
    public final int variant;

    /**
     * The root only in variant 1. In variant 0 it holds a looked-up child view, so use getRoot to
     * get the root.
     */
    public final View rootView;

    public final ImageView iconImage;

    public final ImageView arrowImage;

    public final TextView titleText;

    public final LinearLayout settingLayout;

    public final ConstraintLayout contentLayout;

    public final ConstraintLayout thumbnailLayout;

    /**
     * Typed ViewGroup so it can hold either the WeatherCpType4Widget of variant 1 or the
     * FrameLayout root of variant 0.
     */
    public final ViewGroup widgetRoot;

    public final TextView subtitleText;

    /**
     * A ConstraintLayout in variant 1 and a FrameLayout in variant 0.
     */
    public final ViewGroup containerLayout;

    public final ImageView thumbnailImage;

    /**
     * A plain View because variant 1 passes a ConstraintLayout and variant 0 a TextView. Check the
     * type before casting.
     */
    public final View dividerView;

    public final StrokedNumberTextView numberText;

    public final ImageView secondaryImage;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView footerText;

    public WeatherCpType4Binding(View rootView, ImageView iconImage, ImageView arrowImage,
            TextView titleText, LinearLayout settingLayout, ConstraintLayout contentLayout,
            ConstraintLayout thumbnailLayout, WeatherCpType4Widget widgetRoot, TextView subtitleText,
            ConstraintLayout containerLayout, ImageView thumbnailImage, ConstraintLayout dividerView,
            StrokedNumberTextView numberText, ImageView secondaryImage, TextView dateText,
            TextView timeText, TextView footerText) {
        this.variant = 1;
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.titleText = titleText;
        this.settingLayout = settingLayout;
        this.contentLayout = contentLayout;
        this.thumbnailLayout = thumbnailLayout;
        this.widgetRoot = widgetRoot;
        this.subtitleText = subtitleText;
        this.containerLayout = containerLayout;
        this.thumbnailImage = thumbnailImage;
        this.dividerView = dividerView;
        this.numberText = numberText;
        this.secondaryImage = secondaryImage;
        this.dateText = dateText;
        this.timeText = timeText;
        this.footerText = footerText;
    }

    /**
     * The parameter order differs from the variant 1 constructor and is purely positional. inflate
     * relies on this exact order.
     */
    public WeatherCpType4Binding(FrameLayout widgetRoot, ImageView iconImage, TextView titleText,
            ImageView arrowImage, TextView subtitleText, LinearLayout settingLayout, TextView dateText,
            TextView timeText, ConstraintLayout contentLayout, TextView footerText,
            ImageView thumbnailImage, StrokedNumberTextView numberText, ImageView secondaryImage,
            TextView dividerView, View rootView, FrameLayout containerLayout,
            ConstraintLayout thumbnailLayout) {
        this.variant = 0;
        this.widgetRoot = widgetRoot;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.arrowImage = arrowImage;
        this.subtitleText = subtitleText;
        this.settingLayout = settingLayout;
        this.dateText = dateText;
        this.timeText = timeText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
        this.thumbnailImage = thumbnailImage;
        this.numberText = numberText;
        this.secondaryImage = secondaryImage;
        this.dividerView = dividerView;
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.thumbnailLayout = thumbnailLayout;
    }

    /**
     * Inflates seq_type2_weather_widget, whose views fill variant 0 (SequentialType2WeatherWidget).
     */
    public static WeatherCpType4Binding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the result is the layout root itself rather than
        // parent. It is then added by hand. Passing a null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(app.resources.Layout.seq_type2_weather_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // requireViewById throws IllegalArgumentException for a missing id, so a layout lacking
        // any of these views fails here. The root cast throws ClassCastException unless the layout
        // root is a FrameLayout. Arguments bind by position to the variant 0 constructor, so
        // reordering them moves views into other fields.
        return new WeatherCpType4Binding((FrameLayout) root,
                root.<ImageView>requireViewById(ViewIds.weather_current_location_icon),
                root.<TextView>requireViewById(ViewIds.first_predict_day_text),
                root.<ImageView>requireViewById(ViewIds.weather_current_weather_icon),
                root.<TextView>requireViewById(ViewIds.no_weather_text),
                root.<LinearLayout>requireViewById(ViewIds.page_no_weather_layout),
                root.<TextView>requireViewById(ViewIds.second_predict_day_text),
                root.<TextView>requireViewById(ViewIds.third_predict_day_text),
                root.<ConstraintLayout>requireViewById(ViewIds.weather_today_layout),
                root.<TextView>requireViewById(ViewIds.weather_current_location),
                root.<ImageView>requireViewById(ViewIds.city_loading_icon),
                root.<StrokedNumberTextView>requireViewById(ViewIds.weather_current_temperature_txt),
                root.<ImageView>requireViewById(ViewIds.no_city_icon),
                root.<TextView>requireViewById(ViewIds.weather_dust_info),
                root.<View>requireViewById(ViewIds.weather_information_divider),
                root.<FrameLayout>requireViewById(ViewIds.weather_information_layout),
                root.<ConstraintLayout>requireViewById(ViewIds.weather_area_layout));
    }

    @Override
    public final View getRoot() {
        // Variant 0 keeps its root in widgetRoot, not in rootView.
        switch (variant) {
            case 0:
                return (FrameLayout) widgetRoot;
            default:
                return rootView;
        }
    }
}
