/*
 * Shows only today's day name and date number as shadowed text inside a touch area that has a
 * ripple background. It overrides CalendarBaseView hooks: updateDates and updateEvents load a
 * one-day window, colors come from resources in init and may be replaced by setColorValueViaTheme,
 * and updateTodayView applies the shadow, ripple, text and day color. Both onCalendarReady and
 * refreshLayout run updateTodayView, and onUpdateComplete has nothing to attach because every view
 * comes from the inflated layout.
 */
package com.samsung.android.homemode.ui.widget.calendar

import com.google.android.material.appbar.model.view.a_2
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.calendar.CalendarRepository
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import calendar.widget.CalendarBaseView
import com.samsung.android.homemode.ui.utils.UiUtils
import java.util.Locale

private const val TAG = "SequentialType3CalendarWidget"

internal class SequentialType3CalendarWidget(context: Context, attrs: AttributeSet?) :
    CalendarBaseView(context, attrs, 0, TAG) {

    /**
     * Read once at construction; the single offset is used for both x and y of the text shadow.
     */
    private val blurRadius =
        resources.getDimension(DimensionIds.common_shadow_type3_blur_value)
    private val shadowOffset =
        resources.getDimension(DimensionIds.common_shadow_type3_offset_value)

    /**
     * Must stay above the requireViewById properties, which need the inflated layout.
     */
    init {
        HomeModeLog.logInfo(TAG, "init()")
        inflate(context, Layout.seq_type3_calendar_widget, this)
    }

    val touchArea: FrameLayout = requireViewById(ViewIds.calendar_touch_area)
    private val todayText: TextView = requireViewById(ViewIds.today_text)
    private val dateText: TextView = requireViewById(ViewIds.date_text)

    /**
     * Resource default set in init; setColorValueViaTheme can replace it, and updateTodayView
     * applies it to both texts.
     */
    @ColorInt
    private var shadowColor: Int

    init {
        weekdayColor =
            resources.getColor(ColorIds.seq_type3_calendar_widget_weekday_number_text_color, null)

        saturdayColor =
            resources.getColor(ColorIds.seq_type3_calendar_widget_saturday_number_text_color, null)

        sundayColor =
            resources.getColor(ColorIds.seq_type3_calendar_widget_sunday_number_text_color, null)

        shadowColor =
            resources.getColor(ColorIds.sequentially_view3_common_shadow_color_light, null)

        touchArea.setOnClickListener(a_2(5, this, context))
    }

    override fun updateDates() {
        // Only today is loaded, so dayData[TODAY_IDX] is the only entry read.
        dayData = CalendarRepository.getDayInfoFromNow(context, 1)
    }

    override fun updateEvents() {
        eventData = CalendarRepository.getCalendarInfoFromNow(context, 1)
    }

    override fun setColorValueViaTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo(TAG, "setColorValueViaTheme")

        val typedValue = TypedValue()
        // If the theme lacks this attribute, colors and lightMode keep their previous values.
        if (theme.resolveAttribute(AttrIds.calendarType3Theme, typedValue, true)) {
            context.obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.SequentialType3CalendarWidget
            ).use { typedArray ->
                weekdayColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType3CalendarWidget_seqCalendarWidgetWeekday,
                        weekdayColor
                    )

                saturdayColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType3CalendarWidget_seqCalendarWidgetSaturday,
                        saturdayColor
                    )

                sundayColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType3CalendarWidget_seqCalendarWidgetSunday,
                        sundayColor
                    )

                // A missing shadow attribute falls back to the light shadow color from resources,
                // not to the current shadowColor.
                shadowColor = typedArray.getColor(
                    StyleableIds.SequentialType3CalendarWidget_seqCalendarWidgetTextShadow,
                    context.getColor(ColorIds.sequentially_view3_common_shadow_color_light)
                )
            }

            // lightMode is true only for the light style and selects the ripple drawable in
            // updateTodayView.
            lightMode = typedValue.resourceId ==
                    StyleIds.Theme_Light_SequentialType3CalendarWidget
        }
    }

    override fun refreshLayout() {
        updateTodayView()
    }

    /**
     * Nothing to attach here, since every child view comes from the inflated layout.
     */
    override fun onUpdateComplete() {
        // no-op
    }

    override fun onFling(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(touchArea, x, y)
    }

    override fun onCalendarReady() {
        HomeModeLog.logInfo(TAG, "inflateChildViews()")
        updateTodayView()
    }

    override fun canInflateOnBackground(): Boolean {
        // The day name text is set only when dayData has a non-null name, so this stays false
        // until an update has supplied one.
        return !todayText.text.isNullOrEmpty()
    }

    private fun updateTodayView() {
        HomeModeLog.logInfo(TAG, "updateTodayView()")

        // The shadow is reapplied on every update so a theme change to shadowColor shows up on the
        // next refresh.
        todayText.setShadowLayer(blurRadius, shadowOffset, shadowOffset, shadowColor)
        dateText.setShadowLayer(blurRadius, shadowOffset, shadowOffset, shadowColor)

        touchArea.setBackgroundResource(
            if (lightMode) {
                DrawableIds.ripple_effect_light_opacity_20
            } else {
                DrawableIds.ripple_effect_dark_opacity_20
            }
        )
        // A null name leaves both the previous day-name text and its color in place.
        dayData[TODAY_IDX].name?.let { dayName ->
            todayText.text = dayName
            todayText.setTextColor(getDayColor(TODAY_IDX, false))
        }

        // Formatting with the default locale makes the digits follow the user's locale rather than
        // the fixed digits of toString.
        dateText.text = String.format(Locale.getDefault(), "%d", dayData[TODAY_IDX].right)
        dateText.setTextColor(getDayColor(TODAY_IDX, false))
    }

    companion object {
        /**
         * Position of today in the one-day dayData window.
         */
        const val TODAY_IDX = 0
    }
}
