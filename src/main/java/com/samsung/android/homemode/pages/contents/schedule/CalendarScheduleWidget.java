/*
 * Shows up to two calendar events in two fixed item slots, each with a title and a
 * time-and-location line, and tints the texts and ripples from a theme attribute. The override
 * hooks setScheduleVisibility and setEventItem work together. They hide the whole widget when
 * there are no events or schedules are unavailable, hide the second slot for a single event, and
 * fill the slots in list order. Both slots share one click listener.
 */
package com.samsung.android.homemode.pages.contents.schedule;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.StyleableAttrs;
import com.samsung.android.homemode.calendar.model.CalendarEvent;
import com.samsung.android.homemode.calendar.settings.ScheduleAvailability;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ViewUtils;

import java.util.List;
import java.util.StringJoiner;

public class CalendarScheduleWidget extends BaseScheduleWidget {

    /**
     * Parallel two-slot arrays: index 0 is schedule_item1 and index 1 is schedule_item2.
     */
    private TextView[] titleViews = new TextView[2];
    private TextView[] timeLocationViews = new TextView[2];
    private View[] itemViews = new View[2];

    private LinearLayout scheduleLayout;
    Context context;

    public CalendarScheduleWidget(Context context, AttributeSet attrs) {
        super(context, attrs, "ScheduleWidget");
        initViews();
    }

    private void initViews() {
        AppLog.info("ScheduleWidget", "init()");
        context = getContext();
        // Inflates into this view. Both item ids must exist in the layout, because their children
        // are looked up without null checks.
        inflate(context, R.layout.calendar_schedule_widget, this);
        scheduleLayout = findViewById(R.id.schedule_layout);

        itemViews[0] = findViewById(R.id.schedule_item1);
        itemViews[1] = findViewById(R.id.schedule_item2);
        for (int i = 0; i < itemViews.length; i++) {
            titleViews[i] = itemViews[i].findViewById(R.id.event_title);
            timeLocationViews[i] = itemViews[i].findViewById(R.id.event_time_location);
        }

        itemViews[0].setOnClickListener(itemClickListener);
        itemViews[1].setOnClickListener(itemClickListener);
    }

    private void clearItems() {
        // Blanks both slots so that a shorter list leaves no stale text in the unused slot.
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setText("");
            timeLocationViews[i].setText("");
        }
    }

    @Override
    protected void setScheduleVisibility(int count) {
        AppLog.debug("ScheduleWidget", "setScheduleVisibility() - schedule event count : " + count);
        // INVISIBLE hides the widget but keeps its space in the layout; with a count of 1, the
        // second slot is hidden the same way.
        if (count == 0 || !ScheduleAvailability.isAvailable(context)) {
            setVisibility(INVISIBLE);
        } else {
            if (count == 1) {
                setVisibility(VISIBLE);
                findViewById(R.id.schedule_item2).setVisibility(INVISIBLE);
            } else {
                setVisibility(VISIBLE);
                findViewById(R.id.schedule_item2).setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void setEventItem(List<CalendarEvent> events) {
        AppLog.info("ScheduleWidget", "setEventItem()");
        clearItems();

        String eventTimeLocation;
        // One slot is filled per event, so the list must hold at most two; a third event would
        // index past the arrays. An empty list leaves both slots blank and sets an empty
        // description.
        int visibleCount = events.size();
        StringJoiner joiner = new StringJoiner(", ");

        for (int i = 0; i < visibleCount; i++) {
            eventTimeLocation = getTimeLocationText(events.get(i));

            titleViews[i].setText(events.get(i).getTitle());
            timeLocationViews[i].setText(eventTimeLocation);
            // Builds the accessibility text: titles A and B with time texts X and Y give "A, X, B,
            // Y".
            joiner.add(titleViews[i].getText() + ", " + eventTimeLocation);
        }
        ViewUtils.setContentDescription(scheduleLayout, joiner.toString());
    }

    public AnimatorSet getAnimatorSet() {
        // Returns a new, empty set on every call.
        return new AnimatorSet();
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        // If the theme lacks the attribute, colours and ripples stay unchanged.
        if (theme.resolveAttribute(R.attr.calendarScheduleTheme, typedValue, true)) {
            AppLog.info("ScheduleWidget", "updateTheme()");
            // Whether the resolved style is the day style only picks the ripple drawable; the text
            // colours come from the style itself.
            boolean isDay = typedValue.resourceId == R.style.Theme_Day_Calendar_Schedule;
            TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, StyleableAttrs.CalendarScheduleWidget);

            // Styleable index 1 gives the title colour and index 0 the time-and-location colour,
            // each falling back to the day colour when the style lacks it. The array is recycled
            // once both are read.
            int titleColor = a.getColor(1,
                    getContext().getColor(R.color.calendar_widget_schedule_title_color_day));
            int timeLocationColor = a.getColor(0,
                    getContext().getColor(R.color.calendar_widget_schedule_time_location_color_day));
            int rippleEffect = isDay ? R.drawable.ripple_effect_day_opacity_20 : R.drawable.ripple_effect_night_opacity_20;
            a.recycle();

            for (int i = 0; i < itemViews.length; i++) {
                // Slots whose text views were not found are left unthemed.
                if (titleViews[i] != null && timeLocationViews[i] != null) {
                    titleViews[i].setTextColor(titleColor);
                    timeLocationViews[i].setTextColor(timeLocationColor);
                    itemViews[i].setBackgroundResource(rippleEffect);
                }
            }
        }
    }

    /**
     * Initialized before the constructor body runs, so initViews can attach it to both slots.
     */
    private OnClickListener itemClickListener = new CalendarScheduleItemClickListener(this);
}
