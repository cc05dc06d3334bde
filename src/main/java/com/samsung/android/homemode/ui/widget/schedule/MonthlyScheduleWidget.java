/*
 * Shows the events from RoomInfo as a vertical RecyclerView list backed by a CalendarSettings
 * adapter, with a gap above every row but the first. init inflates the layout and loads the first
 * list; updateSchedule reloads it, gives it to the adapter, mirrors it into the inherited
 * currentShowingEventList and reports the new count to the listener when one is set. Tapping a
 * schedule opens the calendar and sends an analytics event.
 */
package com.samsung.android.homemode.ui.widget.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ScheduleClickCallback;

import schedulebase.BaseScheduleWidget;
import schedulebase.CalendarSettings;
import schedulebase.RoomInfo;

import analytics.Analytics;

import java.util.List;

import res.DimenRes2;
import res.IdRes;
import res.LayoutRes;

import log.Logger;

import util.ViewHitTester;

public class MonthlyScheduleWidget extends BaseScheduleWidget {
    private static final String TAG = "MonthlyScheduleWidget";
    private Context context;
    private RecyclerView scheduleRecycler;
    private CalendarSettings adapter;

    public MonthlyScheduleWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, "MonthlyScheduleWidget");
        init();
    }

    private void init() {
        Logger.e(TAG, "init()");
        // Stored once so the click callback and updateSchedule use the same context.
        context = getContext();
        View root = inflate(context, LayoutRes.allononepage_monthly_schedule_widget, this);
        List items = RoomInfo.getEvents(context);
        adapter = new CalendarSettings(context, items, new ScheduleClickCallback() {
            @Override
            public void onScheduleClick() {
                launchCalendar(context);
                Analytics.sendEvent("104", "1015");
            }
        });

        // Keeps the inherited list in step with what the adapter shows.
        currentShowingEventList.addAll(items);
        scheduleRecycler = root.findViewById(IdRes.schedule_recycler);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(context));
        scheduleRecycler.addItemDecoration(new MonthlyEventSpacingDecoration(context));
        scheduleRecycler.setAdapter(adapter);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Only restores full opacity; the list is not rebuilt on rotation.
        setAlpha(1F);
    }

    @Override
    public void updateSchedule() {
        List newEvents = RoomInfo.getEvents(context);
        int newEventCount = newEvents.size();
        Logger.e(TAG, "updateSchedule() - schedule event count : " + newEventCount);
        adapter.updateEvents(newEvents);
        // Cleared and refilled rather than replaced, so the inherited list object stays the same.
        currentShowingEventList.clear();
        currentShowingEventList.addAll(newEvents);
        // The listener is optional, so the count is reported only when one is set.
        if (scheduleChangedListener != null) {
            scheduleChangedListener.onScheduleCountChanged(newEventCount);
        }
    }

    @Override
    public boolean isTouchInside(float relativeX, float relativeY) {
        // Touches count only within the list's bounds.
        return ViewHitTester.isHit(scheduleRecycler, relativeX, relativeY);
    }

    @Override
    public void onAppThemeUpdated(Resources.Theme appTheme) {
        adapter.onAppThemeUpdated(appTheme);
    }

    private static class MonthlyEventSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int margin;

        MonthlyEventSpacingDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(DimenRes2.all_on_one_schedule_widget_margin_between_event);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Row 0 gets no top margin; RecyclerView.NO_POSITION, -1, also gets none, so only gaps
            // between rows are added.
            if (position >= 1) {
                outRect.top = margin;
            }
        }
    }
}
