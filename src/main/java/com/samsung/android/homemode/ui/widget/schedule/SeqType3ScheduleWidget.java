/*
 * Shows at most two upcoming events in two fixed rows, each with a tinted circle, a title and a
 * time text. updateSchedule fetches up to MAX_ITEM_COUNT events, hides the whole widget for none
 * and the second row for one, fills the rows through setEventItem and reports the count.
 * setEventItem also builds a comma-joined summary that getEventDescription returns while the
 * schedule setting is on and the widget is visible. formatEventTime picks the time text from how
 * the event relates to today, and theme updates swap the row ripple backgrounds.
 */
package com.samsung.android.homemode.ui.widget.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.samsung.android.homemode.infra.preference.PrefRepository;

import schedulebase.BaseScheduleWidget;
import schedulebase.RoomInfo;

import analytics.Analytics;

import java.util.List;
import java.util.StringJoiner;

import res.AttrRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleRes;

import log.Logger;

import event.BaseModel;

import util.DateFormatter;
import util.ViewHitTester;

/**
 * schedule widget (sequential type3)
 */
public class SeqType3ScheduleWidget extends BaseScheduleWidget {
    private static final String TAG = "SeqType3ScheduleWidget";
    /**
     * Sizes the view arrays and limits the fetch, but initViews and setListener only fill indexes
     * 0 and 1.
     */
    private static final int MAX_ITEM_COUNT = 2;
    private Context context;
    private final View[] itemViews = new View[MAX_ITEM_COUNT];
    private final ImageView[] circleViews = new ImageView[MAX_ITEM_COUNT];
    private final TextView[] timeViews = new TextView[MAX_ITEM_COUNT];
    private final TextView[] titleViews = new TextView[MAX_ITEM_COUNT];
    /**
     * Null until the first setEventItem; read by getEventDescription.
     */
    private String eventSummary;

    public SeqType3ScheduleWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, "SeqType3ScheduleWidget");
        init();
    }

    private void init() {
        Logger.e(TAG, "init()");
        context = getContext();
        inflate(context, LayoutRes.seq_type3_schedule_widget, this);
        initViews();
        setListener();
    }

    private void initViews() {
        itemViews[0] = findViewById(IdRes.schedule_item1);
        itemViews[1] = findViewById(IdRes.schedule_item2);
        for (int i = 0; i < MAX_ITEM_COUNT; i++) {
            // Each row has the same child ids, so the lookups are made within that row.
            circleViews[i] = (ImageView) itemViews[i].findViewById(IdRes.event_circle);
            titleViews[i] = (TextView) itemViews[i].findViewById(IdRes.event_title);
            timeViews[i] = (TextView) itemViews[i].findViewById(IdRes.event_time);
        }
    }

    private void setListener() {
        itemViews[0].setOnClickListener(itemClickListener);
        itemViews[1].setOnClickListener(itemClickListener);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        setAlpha(1F);
    }

    @Override
    public void updateSchedule() {
        List<BaseModel> newEvents = RoomInfo.getEvents(context, MAX_ITEM_COUNT);
        int newEventCount = newEvents.size();
        Logger.e(TAG, "updateSchedule() - schedule event count : " + newEventCount);
        // Zero events hides the widget, one hides the second row, and two or more show both rows.
        if (newEventCount == 0) {
            setVisibility(GONE);
        } else if (newEventCount == 1) {
            setVisibility(VISIBLE);
            findViewById(IdRes.schedule_item2).setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            findViewById(IdRes.schedule_item2).setVisibility(VISIBLE);
        }
        Logger.e(TAG, "ItemVisibility : " + getVisibility());
        // Rows and the list are refreshed only while visible, so with zero events the previous
        // rows and summary stay; the count is still reported.
        if (getVisibility() == VISIBLE) {
            //update view
            setEventItem(newEvents);
            // update the showing event list
            currentShowingEventList.clear();
            currentShowingEventList.addAll(newEvents);
        }
        if (scheduleChangedListener != null) {
            scheduleChangedListener.onScheduleCountChanged(newEventCount);
        }
    }

    private void setEventItem(List<BaseModel> events) {
        Logger.e(TAG, "setEventItem()");
        // initialize item
        for (int i = 0; i < MAX_ITEM_COUNT; i++) {
            titleViews[i].setText("");
            timeViews[i].setText("");
            circleViews[i].getDrawable().clearColorFilter();
        }

        int size = events.size();
        StringJoiner summaryBuilder = new StringJoiner(", ");

        for (int i = 0; i < size; i++) {
            String timeInfo = formatEventTime(events.get(i));
            timeViews[i].setText(timeInfo);

            titleViews[i].setText(events.get(i).getTitle());
            Drawable colorDrawable = circleViews[i].getDrawable();
            // SRC_IN keeps the circle's alpha shape and fills it with the event's color.
            colorDrawable.setColorFilter(new BlendModeColorFilter(events.get(i).getColor(), BlendMode.SRC_IN));
            circleViews[i].setImageDrawable(colorDrawable);

            // With events A at T1 and B at T2 the summary becomes "A, T1, B, T2".
            String summary = titleViews[i].getText() + ", " + timeInfo;
            summaryBuilder.add(summary);
        }
        eventSummary = summaryBuilder.toString();
    }

    /**
     * Type 1 gets empty text; an all-day event, or one whose start and end day both differ from
     * today, gets the all-day string; one that ends today but started earlier gets "-end"; one
     * that starts today but ends later gets "start-"; otherwise "start-end". For example start day
     * yesterday and end day today give "-" plus the end time.
     */
    private String formatEventTime(BaseModel event) {
        String timeInfo;
        int today = com.samsung.android.homemode.entity.calendar.CalendarManager.getInstance().getToday();
        if (event.getEventType() == 1) {
            timeInfo = "";
        } else if (event.isAllDay() || today != event.getStartDay() && today != event.getEndDay()) {
            timeInfo = context.getString(StringRes2.all_day);
        } else if (today != event.getStartDay()) {
            timeInfo = "-" + DateFormatter.formatTime(context, event.getEndTime());
        } else if (today != event.getEndDay()) {
            timeInfo = DateFormatter.formatTime(context, event.getStartTime()) + "-";
        } else {
            timeInfo = DateFormatter.formatTime(context, event.getStartTime()) + "-" + DateFormatter.formatTime(context, event.getEndTime());
        }
        return timeInfo;
    }

    @Override
    public boolean isTouchInside(float relativeX, float relativeY) {
        // A touch counts if it falls on either row.
        return ViewHitTester.isHit(itemViews[0], relativeX, relativeY) || ViewHitTester.isHit(itemViews[1], relativeX, relativeY);
    }

    @Override
    public void onAppThemeUpdated(Resources.Theme appTheme) {
        TypedValue outValue = new TypedValue();
        // Runs only when the theme defines the attribute; resolveRefs true makes resourceId the
        // style it points to.
        if (appTheme.resolveAttribute(AttrRes.sequentiallyType3Theme, outValue, true)) {
            Logger.e(TAG, "onAppThemeUpdated()");
            int rippleEffect;
            // Only the exact light style picks the light ripple; any other style gets the dark
            // one.
            boolean isColorLightTheme = (outValue.resourceId == StyleRes.Theme_Light_SequentiallyType3);
            if (isColorLightTheme) { // Light theme
                rippleEffect = DimenRes.ripple_effect_light_opacity_16;
            } else { // Dark theme
                rippleEffect = DimenRes.ripple_effect_dark_opacity_20;
            }

            for (int i = 0; i < MAX_ITEM_COUNT; i++) {
                // Rows whose title or time view was not found keep their old background.
                if (titleViews[i] != null && timeViews[i] != null) {
                    itemViews[i].setBackgroundResource(rippleEffect);
                }
            }
        }
    }

    public String getEventDescription() {
        // Returns null when the schedule setting is off or the widget is not VISIBLE, even though
        // eventSummary keeps its last value.
        return PrefRepository.Setting.isDailyInformationShowSchedule() && getVisibility() == VISIBLE ? eventSummary : null;
    }

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap does nothing while no events are shown.
            if (currentShowingEventList.isEmpty()) {
                Logger.e(TAG, "mCurrentShowingEventList is empty");
                return;
            }
            launchCalendar(context);
            Analytics.sendEvent("102", "1013");
        }
    };
}
