/*
 * Draws the date stroke from two SVG path assets, one for landscape and one for portrait. The
 * constructor parses both, builds the scaled list, gives each contour in every group a start
 * fraction and trim offset based on its position, and then picks the variant for the current
 * orientation. applyThemeColors rebuilds four line colors from the theme's date stroke style.
 * getStrokeInfoFromSvgFiles returns the two variants in the order that prepareStrokeInfo reads by
 * index.
 */
package com.samsung.android.homemode.ui.widget.clock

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
 * DateStrokeView of type4
 */
class DateStrokeViewType4(context: Context, attrs: AttributeSet?) : AbsStrokeView(context, attrs, 0) {

    init {
        strokeInfoList = getStrokeInfoFromSvgFiles()
        // The loop below and prepareStrokeInfo both read scaledStrokeInfoList, so it must be built
        // first.
        computeScaledStrokeInfo()
        for (pathSet in scaledStrokeInfoList) {
            for (group in pathSet.groups) {
                val groups = group.elements
                for (i in groups.indices) {
                    val contour = (groups[i])
                    // These values grow with the index: i = 0 gives 0.5 and 0.80, i = 1 gives 0.75
                    // and 0.85, i = 2 gives 1.0 and 0.90, and i = 3 gives 1.25 and 0.95.
                    contour.initialStartFraction = 0.5f + 0.25f * i
                    contour.trimOffset = 0.80f + 0.05f * i
                }
            }
        }
        prepareStrokeInfo()
    }

    override fun applyThemeColors(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // If the attribute does not resolve, paintColors keeps its old contents and no default
        // colors are added.
        if (theme.resolveAttribute(AttrIds.dateStrokeType4Theme, typedValue, true)) {
            val arr = context.obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.DateStrokeViewType4
            )
            // The list is rebuilt with exactly four entries in first, second, third, fourth order,
            // and each falls back to its light color when the style does not set it.
            paintColors.clear()
            paintColors.add(
                arr.getColor(
                    StyleableIds.DateStrokeViewType4_firstLineColor,
                    context.getColor(ColorIds.date_type4_stroke_first_line_color_light)
                )
            )
            paintColors.add(
                arr.getColor(
                    StyleableIds.DateStrokeViewType4_secondLineColor,
                    context.getColor(ColorIds.date_type4_stroke_second_line_color_light)
                )
            )
            paintColors.add(
                arr.getColor(
                    StyleableIds.DateStrokeViewType4_thirdLineColor,
                    context.getColor(ColorIds.date_type4_stroke_third_line_color_light)
                )
            )
            paintColors.add(
                arr.getColor(
                    StyleableIds.DateStrokeViewType4_forthLineColor,
                    context.getColor(ColorIds.date_type4_stroke_fourth_line_color_light)
                )
            )
            // The typed array is recycled only after all four colors have been read.
            arr.recycle()
        }
    }

    override fun getStrokeInfoFromSvgFiles(): List<SvgPathSet> {
        val landscapePathSet = SvgParser.parseSvg(
            resources.assets.open("stroke/clock/roundstroke_clock_s_L.svg"),
            NUM_SLOPE_POINTS,
            IS_CLOSED_PATH
        )
        val portraitPathSet = SvgParser.parseSvg(
            resources.assets.open("stroke/clock/roundstroke_clock_s_V.svg"),
            NUM_SLOPE_POINTS,
            IS_CLOSED_PATH
        )
        // Index 0 is landscape and index 1 is portrait, which is what prepareStrokeInfo relies on.
        return listOf(landscapePathSet, portraitPathSet)
    }

    override fun prepareStrokeInfo() {
        // Any orientation other than landscape, including an undefined one, picks the portrait
        // variant.
        displayStrokeInfo = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scaledStrokeInfoList[0]
        } else {
            scaledStrokeInfoList[1]
        }
        // The draw size is computed again after every selection, so it always follows the chosen
        // variant.
        computeDrawSize()
    }

    companion object {
        /**
         * The same point count and open-path setting are passed when parsing both files.
         */
        private const val NUM_SLOPE_POINTS = 4
        private const val IS_CLOSED_PATH = false
    }
}
