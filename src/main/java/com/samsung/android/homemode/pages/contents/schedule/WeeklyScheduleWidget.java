/*
 * Lists the coming week's calendar events in a main list and, in landscape, a second list, fitted
 * into a fixed budget of rows. loadItems walks the repository's per-day event lists starting from
 * today and drops timed events that have already ended. It counts rows so that each day's first
 * event takes an extra row and days are separated by one row. While attached, the widget listens
 * to the show-schedule setting, the event repository and minute ticks, and reloads through
 * refreshSchedule. It shows itself only when the main list has items and tells a listener when
 * that visibility flips.
 */
package com.samsung.android.homemode.pages.contents.schedule;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.calendar.model.CalendarEvent;
import com.samsung.android.homemode.calendar.model.DateTimeProvider;
import com.samsung.android.homemode.calendar.repository.CalendarEventRepository;
import com.samsung.android.homemode.calendar.settings.ScheduleAvailability;
import com.samsung.android.homemode.manager.BroadcastManager;
import com.samsung.android.homemode.manager.TimeTickListener;
import com.samsung.android.homemode.pages.base.PageListener;
import com.samsung.android.homemode.pages.base.ThemeChangeListener;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.ContentUpdateListener;
import com.samsung.android.homemode.util.HomeModeSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

public class WeeklyScheduleWidget extends LinearLayout
        implements ContentUpdateListener, TimeTickListener, PageListener, ThemeChangeListener, Observer {

    private Context context;
    private WeeklyScheduleChangedListener changeListener;

    /**
     * These list objects are handed to the adapters in initViews, and loadItems clears and refills
     * them in place without ever replacing them.
     */
    private List<WeeklyScheduleItem> mainItems = new ArrayList<>();
    private List<WeeklyScheduleItem> subItems = new ArrayList<>();

    private RecyclerView mainList;
    private WeeklyScheduleAdapter mainAdapter;

    private RecyclerView subList;
    private WeeklyScheduleAdapter subAdapter;

    /**
     * The row budget: each event takes columnSpan rows and a day's first event one more. In
     * landscape the main list ends at midOffset, and all rows end at endOffset.
     */
    private final int columnSpan = 2;
    private final int startOffset = 1;
    private final int midOffset = 9;
    private final int endOffset = 17;

    public WeeklyScheduleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadItems();
        // loadItems runs first, so the adapters are created over lists that already hold events.
        initViews();
    }

    private void initViews() {
        AppLog.info("WeeklyScheduleWidget", "init()");
        inflate(context, R.layout.allononepage_weekly_schedule_widget, this);
        mainAdapter = new WeeklyScheduleAdapter(context, mainItems);
        subAdapter = new WeeklyScheduleAdapter(context, subItems);
        mainList = (RecyclerView) findViewById(R.id.schedule_main_list);
        if (mainList != null) {
            mainList.setLayoutManager(new LinearLayoutManager(context));
            mainList.setAdapter(mainAdapter);
        }
        subList = (RecyclerView) findViewById(R.id.schedule_sub_list);
        if (subList != null) {
            subList.setLayoutManager(new LinearLayoutManager(context));
            subList.setAdapter(subAdapter);
        }
    }

    @Override
    public int getEventCount() {
        // Returns 0 while schedules are unavailable; otherwise it counts the items in both lists.
        return !ScheduleAvailability.isAvailable(context) ? 0 : mainItems.size() + subItems.size();
    }

    // Fills the main list and, in landscape, the sub list, until the available rows run out.
    private void loadItems() {
        int dayOffset = DateTimeProvider.getInstance().getToday();
        boolean screenCrossing = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        mainItems.clear();
        subItems.clear();

        Iterator<List<CalendarEvent>> iterator = CalendarEventRepository.getInstance()
                .getWeeklyEvents(getContext()).iterator();
        boolean checkNextColumn = true;
        int column = 0;

        while (iterator.hasNext()) {
            for (CalendarEvent event : iterator.next()) {
                if (shouldSkipEvent(event)) {
                    continue;
                }
                if (screenCrossing) {
                    // A day's first event needs three rows and a later event two, so main-list
                    // items must end by row 9: a first event fits from row 6 (6 to 9) and a later
                    // one from row 7 (7 to 9). After that, an item that would end past row 17
                    // stops loading and keeps the earlier items; anything else goes to the sub
                    // list.
                    if (column >= 0 && column <= (checkNextColumn ? midOffset - columnSpan - 1 : midOffset - columnSpan)) {
                        column = checkNextColumn ? ++column : column;
                        mainItems.add(new WeeklyScheduleItem(event, dayOffset, checkNextColumn));
                        column += columnSpan;
                    } else if (column > (checkNextColumn ? endOffset - columnSpan - 1 : endOffset - columnSpan)) {
                        return;
                    } else {
                        column = checkNextColumn ? ++column : column;
                        subItems.add(new WeeklyScheduleItem(event, dayOffset, checkNextColumn));
                        column += columnSpan;
                    }
                } else {
                    // Portrait uses one list up to row 17: a first event fits from row 14 (14 to
                    // 17) and a later one from row 15. The first event that does not fit ends
                    // loading.
                    if (column < 0 || column > (checkNextColumn ? endOffset - columnSpan - 1 : endOffset - columnSpan)) {
                        return;
                    } else {
                        column = checkNextColumn ? ++column : column;
                        mainItems.add(new WeeklyScheduleItem(event, dayOffset, checkNextColumn));
                        column += columnSpan;
                    }
                }
                // Only the first shown event of each day gets the extra row and the true flag
                // passed to its item.
                checkNextColumn = false;
            }

            // A day with no shown events advances the date without using any rows.
            if (checkNextColumn) {
                dayOffset++;
                continue;
            }

            // After a day with events, one separator row is added, except in landscape when the
            // rows stop exactly at 9, so the sub list starts at row 9 with no gap. In portrait,
            // two events today end at row 5, the separator brings it to 6, and tomorrow's first
            // event takes rows 6 to 9.
            if (screenCrossing && column == midOffset) {
                checkNextColumn = true;
            } else {
                column++;
                checkNextColumn = true;
            }
            dayOffset++;
        }
    }

    private boolean shouldSkipEvent(CalendarEvent event) {
        // Timed events are dropped once the current time reaches their end; events with
        // getAllDay() equal to 1 are kept by this check.
        return event.getAllDay() != 1 && DateTimeProvider.getInstance().getCurrentTime() >= event.getEndTime();
    }

    private void refreshSchedule() {
        AppLog.debug("WeeklyScheduleWidget", "updateSchedule");
        // The old visibility is remembered so that the listener hears only about a real change.
        int beforeShow = getVisibility();
        if (ScheduleAvailability.isAvailable(context)) {
            loadItems();
            // Visibility depends on the main list alone, and the adapters are refreshed only while
            // the widget is shown.
            setVisibility(mainItems.size() != 0 ? VISIBLE : GONE);
            if (getVisibility() == VISIBLE) {
                mainAdapter.refresh();
                subAdapter.refresh();
            }
        } else {
            setVisibility(GONE);
        }

        if (beforeShow != getVisibility() && changeListener != null) {
            changeListener.onWeeklyScheduleChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info("WeeklyScheduleWidget", "onAttachedToWindow()");
        // Registers the setting, repository and tick sources, then refreshes. applyTheme comes
        // after the refresh because it does nothing unless the widget is visible.
        HomeModeSettings.registerObserver(context, this, "daily_information_show_schedule");
        CalendarEventRepository.getInstance().start(context);
        CalendarEventRepository.getInstance().addObserver(this);
        BroadcastManager.getInstance().register(context, this, "android.intent.action.TIME_TICK");
        refreshSchedule();
        applyTheme(context.getTheme());
    }

    @Override
    protected void onDetachedFromWindow() {
        AppLog.info("WeeklyScheduleWidget", "onDetachedFromWindow()");
        // Undoes each registration made in onAttachedToWindow, including stopping the repository.
        HomeModeSettings.unregisterObserver(context, this);
        CalendarEventRepository.getInstance().stop(context);
        CalendarEventRepository.getInstance().deleteObserver(this);
        BroadcastManager.getInstance().unregister(context, this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTimeTick() {
        AppLog.info("WeeklyScheduleWidget", "onTimeTick");
        // Reloads at most once per tick, as soon as any main-list event has ended.
        for (int i = 0; i < mainItems.size(); i++) {
            if (shouldSkipEvent(mainItems.get(i).getEvent())) {
                refreshSchedule();
                break;
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        AppLog.info("WeeklyScheduleWidget", "update()");
        refreshSchedule();
    }

    @Override
    public void onSettingChanged(String key) {
        AppLog.info("WeeklyScheduleWidget", "onSettingChanged()");
        // Only the show-schedule key is acted on; the repository is started again before
        // reloading.
        if (Objects.equals(key, "daily_information_show_schedule")) {
            CalendarEventRepository.getInstance().start(context);
            refreshSchedule();
        }
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        // Skipped while the widget is hidden, so themes reach the adapters only after a refresh
        // has made it visible.
        if (getVisibility() == VISIBLE) {
            mainAdapter.applyTheme(theme);
            subAdapter.applyTheme(theme);
            mainAdapter.refresh();
            subAdapter.refresh();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    public void setWeeklyScheduleChangedListener(WeeklyScheduleChangedListener listener) {
        changeListener = listener;
    }

    public void updatePageVertical(boolean isVertical) {
        AppLog.info("WeeklyScheduleWidget", "updatePageVertical");
        setListGravity(mainList, isVertical);
        setListGravity(subList, isVertical);
    }

    private void setListGravity(RecyclerView list, boolean isVertical) {
        if (list != null) {
            // The cast expects LinearLayout params. Vertical pages pin the list to the bottom and
            // others to the top, and setting the params back requests a layout so the new gravity
            // takes effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) list.getLayoutParams();
            if (isVertical) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.TOP;
            }
            list.setLayoutParams(params);
        }
    }
}
