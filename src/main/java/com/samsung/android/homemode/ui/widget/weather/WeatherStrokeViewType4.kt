package com.samsung.android.homemode.ui.widget.weather

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.StyleableIds
import com.samsung.android.homemode.ui.svgparser.SvgParser
import com.samsung.android.homemode.ui.svgparser.SvgPathSet
import com.samsung.android.homemode.ui.widget.stroke.AbsStrokeView

/**
 * Stroke decoration around the type4 weather card, drawn from a landscape and a portrait SVG set.
 */
class WeatherStrokeViewType4(context: Context, attrs: AttributeSet?) : AbsStrokeView(context, attrs, 0) {

    init {
        // The SVG sets are scaled in load order, landscape first; the trims are set on the scaled
        // sets before prepareStrokeInfo picks one of them.
        strokeInfoList = getStrokeInfoFromSvgFiles()
        computeScaledStrokeInfo()
        for (pathSet in scaledStrokeInfoList) {
            for (group in pathSet.groups) {
                group.elements.forEachIndexed { i, contour ->
                    contour.initialStartFraction = 0.5f + 0.25f * i
                    contour.trimOffset = 0.80f + 0.05f * i
                }
            }
        }
        prepareStrokeInfo()
    }

    override fun applyThemeColors(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // If the attribute does not resolve, the earlier colors stay in paintColors.
        if (theme.resolveAttribute(AttrIds.weatherStrokeType4Theme, typedValue, true)) {
            val arr = context.obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.WeatherStrokeViewType4
            )
            // Cleared so that applying a theme again replaces the four line colors.
            paintColors.clear()
            paintColors.add(
                arr.getColor(
                    StyleableIds.WeatherStrokeViewType4_firstLineColor,
                    context.getColor(ColorIds.weather_type4_stroke_first_line_color_light)
                )
            )
            paintColors.add(
                arr.getColor(
                    StyleableIds.WeatherStrokeViewType4_secondLineColor,
                    context.getColor(ColorIds.weather_type4_stroke_second_line_color_light)
                )
            )
            paintColors.add(
                arr.getColor(
                    StyleableIds.WeatherStrokeViewType4_thirdLineColor,
                    context.getColor(ColorIds.weather_type4_stroke_third_line_color_light)
                )
            )
            paintColors.add(
                arr.getColor(
                    StyleableIds.WeatherStrokeViewType4_forthLineColor,
                    context.getColor(ColorIds.weather_type4_stroke_fourth_line_color_light)
                )
            )
            arr.recycle()
        }
    }

    override fun getStrokeInfoFromSvgFiles(): List<SvgPathSet> {
        // Index 0 is landscape and index 1 is portrait.
        return listOf(
            SvgParser.parseSvg(resources.assets.open("stroke/weather/weather_stroke_s_L.svg"), NUM_SLOPE_POINTS, IS_CLOSED_PATH),
            SvgParser.parseSvg(resources.assets.open("stroke/weather/weather_stroke_s_V.svg"), NUM_SLOPE_POINTS, IS_CLOSED_PATH)
        )
    }

    override fun prepareStrokeInfo() {
        // Any orientation other than landscape uses the portrait set.
        displayStrokeInfo = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scaledStrokeInfoList[0]
        } else {
            scaledStrokeInfoList[1]
        }
        computeDrawSize()
    }

    companion object {
        private const val NUM_SLOPE_POINTS = 4
        private const val IS_CLOSED_PATH = false
    }
}
