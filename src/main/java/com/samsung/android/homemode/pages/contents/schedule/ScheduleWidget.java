/*
 * Shows up to two calendar events in two fixed slots, each with a coloured circle, a title and a
 * time-and-location line, and themes the text and ripples from a theme attribute. The override
 * hooks setScheduleVisibility and setEventItem remove the widget from layout when there are no
 * events or schedules are unavailable, and remove the second slot for a single event. They fill
 * the slots in list order, tinting each circle with its event's colour. Both slots share one click
 * listener, and an orientation change restores full opacity.
 */
package com.samsung.android.homemode.pages.contents.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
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

public class ScheduleWidget extends BaseScheduleWidget {

    private TextView[] titleViews = new TextView[2];
    /**
     * One circle per slot, tinted through its drawable's colour filter.
     */
    private ImageView[] circleViews = new ImageView[2];
    private TextView[] timeLocationViews = new TextView[2];
    private View[] itemViews = new View[2];

    private LinearLayout scheduleLayout;
    Context context;

    public ScheduleWidget(Context context, AttributeSet attrs) {
        super(context, attrs, "ScheduleWidget");
        initViews();
    }

    private void initViews() {
        AppLog.info("ScheduleWidget", "init()");
        context = getContext();
        inflate(context, R.layout.allononepage_schedule_widget, this);
        scheduleLayout = findViewById(R.id.schedule_layout);

        itemViews[0] = findViewById(R.id.schedule_item1);
        itemViews[1] = findViewById(R.id.schedule_item2);
        for (int i = 0; i < itemViews.length; i++) {
            circleViews[i] = itemViews[i].findViewById(R.id.event_circle);
            titleViews[i] = itemViews[i].findViewById(R.id.event_title);
            timeLocationViews[i] = itemViews[i].findViewById(R.id.event_time_location);
        }

        itemViews[0].setOnClickListener(itemClickListener);
        itemViews[1].setOnClickListener(itemClickListener);
    }

    private void clearItems() {
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setText("");
            timeLocationViews[i].setText("");
            // Clearing the filter stops a slot from keeping the previous event's colour when the
            // new list is shorter.
            circleViews[i].getDrawable().clearColorFilter();
        }
    }

    @Override
    protected void setScheduleVisibility(int count) {
        AppLog.debug("ScheduleWidget", "setScheduleVisibility() - schedule event count : " + count);
        if (count == 0 || !ScheduleAvailability.isAvailable(context)) {
            // GONE takes the widget out of layout, and, for a single event, the second slot as
            // well, so neither takes any space.
            setVisibility(GONE);
        } else {
            if (count == 1) {
                setVisibility(VISIBLE);
                findViewById(R.id.schedule_item2).setVisibility(GONE);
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
        // At most two events fit; a third would index past the slot arrays, and an empty list
        // leaves both slots blank.
        int visibleCount = events.size();
        StringJoiner joiner = new StringJoiner(", ");

        for (int i = 0; i < visibleCount; i++) {
            eventTimeLocation = getTimeLocationText(events.get(i));

            titleViews[i].setText(events.get(i).getTitle());
            Drawable background = circleViews[i].getDrawable();
            // SRC_IN keeps the circle's shape and replaces its colour with the event colour.
            background.setColorFilter(events.get(i).getColor(), PorterDuff.Mode.SRC_IN);
            circleViews[i].setImageDrawable(background);
            timeLocationViews[i].setText(eventTimeLocation);
            // The accessibility text joins the title and time text of each event; titles A and B
            // with times X and Y give "A, X, B, Y".
            joiner.add(titleViews[i].getText() + ", " + eventTimeLocation);
        }
        ViewUtils.setContentDescription(scheduleLayout, joiner.toString());
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.scheduleTheme, typedValue, true)) {
            AppLog.info("ScheduleWidget", "updateTheme()");
            // The resolved style decides the ripple: the day style gets
            // ripple_effect_day_opacity_16, and any other style gets the night ripple.
            boolean isDay = typedValue.resourceId == R.style.Theme_Day_Schedule;
            TypedArray a = getContext().obtainStyledAttributes(typedValue.resourceId, StyleableAttrs.ScheduleWidget);

            // Styleable index 1 gives the title colour and index 0 the time-and-location colour,
            // with the day colours as fallbacks. The array is recycled once both are read.
            int titleColor = a.getColor(1,
                    getContext().getColor(R.color.calendar_schedule_widget_title_color_day));
            int timeLocationColor = a.getColor(0,
                    getContext().getColor(R.color.calendar_schedule_widget_time_location_color_day));
            int rippleEffect = isDay ? R.drawable.ripple_effect_day_opacity_16 : R.drawable.ripple_effect_night_opacity_20;
            a.recycle();

            for (int i = 0; i < itemViews.length; i++) {
                // Slots whose text views were not found keep their old colours and background.
                if (titleViews[i] != null && timeLocationViews[i] != null) {
                    titleViews[i].setTextColor(titleColor);
                    timeLocationViews[i].setTextColor(timeLocationColor);
                    itemViews[i].setBackgroundResource(rippleEffect);
                }
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Alpha is set back to 1 on every orientation change.
        setAlpha(1.0f);
    }

    /**
     * Set before the constructor body runs, so initViews can attach it to both slots.
     */
    private OnClickListener itemClickListener = new ScheduleItemClickListener(this);
}
