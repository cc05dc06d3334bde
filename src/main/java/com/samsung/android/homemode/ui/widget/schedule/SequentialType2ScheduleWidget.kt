/*
 * Shows today's events in a RecyclerView and keeps the list and its colors current. init loads and
 * filters the events, gives them to a SequentialScheduleAdapter and copies them into the base
 * class list. refreshEvents reloads and replaces both lists; unlike the all-in-one layout, it
 * reports nothing to a change listener. applyTheme writes colors and an item background into the
 * adapter and repaints the holders it has recorded. onFling tests whether a point lies on the
 * list.
 */
package com.samsung.android.homemode.ui.widget.schedule

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarRepository
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import app.schedule.widget.BaseScheduleView
import app.schedule.widget.SequentialScheduleAdapter
import app.schedule.widget.Type2ItemSpacing
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.utils.UiUtils
import app.settings.CallbackAdapter

/**
 * Shows today's calendar events that pass c.isEventNotEnded in a vertical RecyclerView with Type2 spacing. The
 * base class's showing list mirrors the adapter.
 */
class SequentialType2ScheduleWidget(context: Context, attrs: AttributeSet?) : BaseScheduleView(context, attrs, "SequentialType2ScheduleWidget") {
    /**
     * onFling hit-tests against this view.
     */
    val scheduleRecycler: RecyclerView
    private val adapter: SequentialScheduleAdapter

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    init {
        inflate(context, Layout.seq_type2_schedule_widget, this)

        // Filtering yields a read-only List; wrapping it in an ArrayList gives the adapter a
        // mutable list.
        val eventList = CalendarRepository.getCalendarInfoOfToday(context).filter {
            c.isEventNotEnded(it)
        }.let { ArrayList(it) }

        adapter = SequentialScheduleAdapter(context, eventList, CallbackAdapter(19, this))
        // The base class list receives the same elements, kept separate from the adapter's list.
        currentShowingEventList.addAll(eventList)

        scheduleRecycler = requireViewById<RecyclerView>(ViewIds.schedule_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(Type2ItemSpacing(context))
            // The qualified this selects the widget's adapter field; inside apply, a bare adapter
            // would name the RecyclerView's own property and assign it to itself.
            adapter = this@SequentialType2ScheduleWidget.adapter
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val attr = TypedValue()
        // If the theme does not define this attribute, colors and backgrounds are left unchanged.
        if (theme.resolveAttribute(AttrIds.scheduleType2Theme, attr, true)) {
            val adapterContext = adapter.context
            adapterContext.obtainStyledAttributes(attr.resourceId, StyleableIds.SequentialType2ScheduleWidget)
                .use {
                    // Both colors fall back to their light variants when the style leaves them
                    // out.
                    adapter.titleColor = it.getColor(
                        StyleableIds.SequentialType2ScheduleWidget_seqType2ScheduleTitleColor,
                        adapterContext.getColor(ColorIds.seq_type2_schedule_widget_title_color_light)
                    )
                    adapter.timeColor = it.getColor(
                        StyleableIds.SequentialType2ScheduleWidget_seqType2ScheduleTimeLocationColor,
                        adapterContext.getColor(ColorIds.seq_type2_schedule_widget_time_location_color_light)
                    )
                    // The light SeqType2 style takes the light ripple; any other style takes the
                    // dark one.
                    adapter.itemBackgroundRes =
                        if (attr.resourceId == StyleIds.Theme_Light_SeqType2_Schedule) {
                            DrawableIds.ripple_effect_light_opacity_20
                        } else {
                            DrawableIds.ripple_effect_dark_opacity_20
                        }
                    // Repaints holders that are already bound, without rebinding the whole list.
                    for (holder in adapter.boundViewHolders) {
                        holder.title.setTextColor(adapter.titleColor)
                        holder.timeLocation.setTextColor(adapter.timeColor)
                        holder.item.setBackgroundResource(adapter.itemBackgroundRes)
                    }
                }
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(scheduleRecycler, x, y)
    }

    override fun refreshEvents() {
        val eventList = CalendarRepository.getCalendarInfoOfToday(context).filter { c.isEventNotEnded(it) }
        // Adapter data and the base class list receive the same events; an empty result leaves
        // both empty.
        adapter.events.clear()
        adapter.events.addAll(eventList)
        // The record of bound holders is emptied together with the data before the full rebind.
        adapter.boundViewHolders.clear()
        adapter.notifyDataSetChanged()
        currentShowingEventList.clear()
        currentShowingEventList.addAll(eventList)
    }
}
