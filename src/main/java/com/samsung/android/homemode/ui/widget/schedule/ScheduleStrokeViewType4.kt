/*
 * Draws an animated decorative stroke, choosing the path set by orientation and by how many of
 * today's events pass the filter. init loads four SVG path sets and lets the base class scale
 * them. It then staggers each contour's start and trim values by index, and only after that picks
 * the set to display. applyThemeColors fills the base class's paint color list with four line
 * colors from the theme. prepareStrokeInfo's index choice depends on the order of the SVG list.
 */
package com.samsung.android.homemode.ui.widget.schedule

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
import app.calendar.CalendarRepository
import com.bumptech.glide.c

class ScheduleStrokeViewType4(context: Context, attrs: AttributeSet?) : AbsStrokeView(
    context,
    attrs,
    0
) {
    init {
        // Stroke info is loaded and then scaled; the loop below edits the entries of
        // scaledStrokeInfoList.
        strokeInfoList = getStrokeInfoFromSvgFiles()
        computeScaledStrokeInfo()
        for (info in scaledStrokeInfoList) {
            for (group in info.groups) {
                // Contour i starts at i * 0.25 with trim offset 0.8 + i * 0.05, so contours 0 to 3
                // start at 0, 0.25, 0.5 and 0.75 with offsets 0.8, 0.85, 0.9 and 0.95 in every
                // group.
                group.elements.forEachIndexed { i, contour ->
                    contour.apply {
                        this.initialStartFraction = i * 0.25f
                        this.trimOffset = 0.8f + i * 0.05f
                    }
                }
            }
        }
        // Runs after the stagger, so the chosen set, which is one of the same list entries,
        // already carries the edited contours.
        prepareStrokeInfo()
    }

    override fun applyThemeColors(theme: Resources.Theme) {
        val attr = TypedValue()
        // When the theme lacks this attribute, paintColors keeps its previous contents.
        if (theme.resolveAttribute(AttrIds.scheduleStrokeType4Theme, attr, true)) {
            context.obtainStyledAttributes(attr.resourceId, StyleableIds.ScheduleStrokeViewType4)
                .apply {
                    // Clearing first leaves exactly four colors however often the theme is
                    // applied; they are added first to fourth, each falling back to its light
                    // color.
                    paintColors.clear()
                    paintColors.add(
                        getColor(
                            StyleableIds.ScheduleStrokeViewType4_firstLineColor,
                            context.getColor(ColorIds.schedule_type4_stroke_first_line_color_light)
                        )
                    )
                    paintColors.add(
                        getColor(
                            StyleableIds.ScheduleStrokeViewType4_secondLineColor,
                            context.getColor(ColorIds.schedule_type4_stroke_second_line_color_light)
                        )
                    )
                    paintColors.add(
                        getColor(
                            StyleableIds.ScheduleStrokeViewType4_thirdLineColor,
                            context.getColor(ColorIds.schedule_type4_stroke_third_line_color_light)
                        )
                    )
                    paintColors.add(
                        getColor(
                            StyleableIds.ScheduleStrokeViewType4_forthLineColor,
                            context.getColor(ColorIds.schedule_type4_stroke_fourth_line_color_light)
                        )
                    )
                }.recycle()
        }
    }

    /**
     * prepareStrokeInfo picks index 0 or 2 in landscape and 1 or 3 otherwise, so this order must
     * be kept; each file is opened from the app assets.
     */
    override fun getStrokeInfoFromSvgFiles(): List<SvgPathSet> {
        return listOf(
            SvgParser.parseSvg(resources.assets.open("stroke/schedule/Schedule_stroke_s_L.svg"), 4, false),
            SvgParser.parseSvg(resources.assets.open("stroke/schedule/Schedule_stroke_s_V.svg"), 4, false),
            SvgParser.parseSvg(resources.assets.open("stroke/schedule/Schedule_stroke_s_2line_more_L.svg"), 4, false),
            SvgParser.parseSvg(resources.assets.open("stroke/schedule/Schedule_stroke_L_2line_more_V.svg"), 4, false),
        )
    }

    override fun prepareStrokeInfo() {
        val eventList = CalendarRepository.getCalendarInfoOfToday(context).filter {
            c.isEventNotEnded(it)
        }
        val eventCount = eventList.size

        // Exactly one event selects the single-event set, while zero or several select the other;
        // portrait with three events uses index 3, and landscape with none uses index 2.
        displayStrokeInfo = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (eventCount == 1) {
                scaledStrokeInfoList[0]
            } else {
                scaledStrokeInfoList[2]
            }
        } else {
            if (eventCount == 1) {
                scaledStrokeInfoList[1]
            } else {
                scaledStrokeInfoList[3]
            }
        }
        // Draw size is recomputed so it matches the newly chosen set.
        computeDrawSize()
    }
}
