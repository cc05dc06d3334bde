/*
 * Hosts a RecyclerView of today's schedule events and keeps it in step with data and theme
 * changes. init loads and filters the events once, hands them to the adapter and copies them into
 * the base class list. refreshEvents repeats the load, replaces both lists, resets the adapter's
 * record of bound holders and tells the change listener the new count. applyTheme stores colors
 * and an item background on the adapter and repaints the holders already recorded. onFling reports
 * whether a point falls on the list.
 */
package com.samsung.android.homemode.ui.widget.schedule

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarRepository
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import app.schedule.widget.AllOnOneItemSpacing
import app.schedule.widget.BaseScheduleView
import app.schedule.widget.MonthlyScheduleAdapter
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.utils.UiUtils
import app.settings.CallbackAdapter

/**
 * Lists today's calendar events that pass c.isEventNotEnded in a vertical RecyclerView. The base class's showing
 * list is kept equal to the adapter's content.
 */
class AllOnOneMonthlyScheduleLayout(context: Context, attrs: AttributeSet?) : BaseScheduleView(
    context, attrs, "AllOnOneMonthlyScheduleLayout"
) {
    private val scheduleRecycler: RecyclerView
    private val monthlyAdapter: MonthlyScheduleAdapter

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    init {
        HomeModeLog.logInfo("AllOnOneMonthlyScheduleLayout", "init()")

        inflate(context, Layout.layout_allonone_monthly_schedule, this)

        // Filtering yields a read-only List; wrapping it in an ArrayList gives the adapter a
        // mutable list.
        val eventList = CalendarRepository.getCalendarInfoOfToday(context).filter {
            c.isEventNotEnded(it)
        }.let { ArrayList(it) }

        // init adapter & recyclerView for monthly schedule
        monthlyAdapter = MonthlyScheduleAdapter(
            context, eventList, CallbackAdapter(18, this)
        )
        // The base class list receives the elements themselves, not a reference to the adapter's
        // list.
        currentShowingEventList.addAll(eventList)

        // Items are stacked vertically, with AllOnOneItemSpacing as the decoration between them.
        scheduleRecycler = requireViewById<RecyclerView>(ViewIds.schedule_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(AllOnOneItemSpacing(context))
            adapter = monthlyAdapter
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val attr = TypedValue()
        // With resolveRefs set to true, the attribute is followed to its final style resource; if
        // the theme does not define it, nothing is changed.
        if (theme.resolveAttribute(AttrIds.monthlyScheduleTheme, attr, true)) {
            HomeModeLog.logInfo("AllOnOneMonthlyScheduleAdapter", "onAppThemeUpdated()")
            val adapterContext = monthlyAdapter.context
            // use releases the TypedArray when the block ends.
            adapterContext.obtainStyledAttributes(attr.resourceId, StyleableIds.AllOnOneMonthlyScheduleLayout)
                .use {
                    // Each color falls back to its light variant when the style leaves it out.
                    monthlyAdapter.titleColor = it.getColor(
                        StyleableIds.AllOnOneMonthlyScheduleLayout_monthlyScheduleTitleColor,
                        adapterContext.getColor(ColorIds.monthly_schedule_widget_title_color_light)
                    )
                    monthlyAdapter.timeColor = it.getColor(
                        StyleableIds.AllOnOneMonthlyScheduleLayout_monthlyScheduleTimeLocationColor,
                        adapterContext.getColor(ColorIds.monthly_schedule_widget_time_location_color_light)
                    )
                    // The light monthly style gets the light ripple; every other style gets the
                    // dark one.
                    monthlyAdapter.itemBackgroundRes =
                        if (attr.resourceId == StyleIds.Theme_Light_Monthly_Schedule) {
                            DrawableIds.ripple_effect_light_opacity_16
                        } else {
                            DrawableIds.ripple_effect_dark_opacity_20
                        }
                    // Repaints holders that are already bound, without rebinding the whole list.
                    for (holder in monthlyAdapter.boundViewHolders) {
                        holder.title.setTextColor(monthlyAdapter.titleColor)
                        holder.timeLocation.setTextColor(monthlyAdapter.timeColor)
                        holder.item.setBackgroundResource(monthlyAdapter.itemBackgroundRes)
                    }
                }
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
        // the return value equals weather the touch point inside schedule_recycler
        return UiUtils.isPointInsideView(scheduleRecycler, x, y)
    }

    override fun refreshEvents() {
        val eventList = CalendarRepository.getCalendarInfoOfToday(context).filter {
            c.isEventNotEnded(it)
        }
        HomeModeLog.logInfo("AllOnOneMonthlyScheduleLayout", "updateSchedule() - schedule event count : " + eventList.size)
        // An empty result clears both the adapter data and the base class list, and the listener
        // then receives 0.
        monthlyAdapter.events.clear()
        monthlyAdapter.events.addAll(eventList)
        // The record of bound holders is emptied along with the data before the full rebind.
        monthlyAdapter.boundViewHolders.clear()
        monthlyAdapter.notifyDataSetChanged()
        currentShowingEventList.clear()
        currentShowingEventList.addAll(eventList)
        // No one is notified when changedListener is null.
        changedListener?.onScheduleChanged(eventList.size)
    }

    override fun onLayerChanged(orientation: Int) {
        // Any orientation report simply makes the view fully opaque again.
        setAlpha(1f)
    }
}
