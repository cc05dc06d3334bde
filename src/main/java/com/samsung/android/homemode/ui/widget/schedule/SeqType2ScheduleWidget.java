/*
 * Shows the events from RoomInfo in a vertical RecyclerView with a SeqType2ScheduleAdapter and a
 * gap above every row except the first. init inflates the layout, loads the events once and wires
 * the recycler; updateSchedule reloads the events, passes them to the adapter and mirrors them
 * into the inherited currentShowingEventList. Tapping a schedule opens the calendar and logs an
 * analytics event.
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
import schedulebase.RoomInfo;
import schedulebase.SeqType2ScheduleAdapter;

import analytics.Analytics;

import java.util.List;

import res.DimenRes2;
import res.IdRes;
import res.LayoutRes;

import util.ViewHitTester;

/**
 * schedule widget
 */
public class SeqType2ScheduleWidget extends BaseScheduleWidget {
    private Context context;
    private SeqType2ScheduleAdapter adapter;
    private RecyclerView scheduleRecycler;

    public SeqType2ScheduleWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, "SeqType2ScheduleWidget");
        init();
    }

    private void init() {
        context = getContext();
        View root = inflate(context, LayoutRes.seq_type2_schedule_widget, this);

        List items = RoomInfo.getEvents(context);
        adapter = new SeqType2ScheduleAdapter(context, items, new ScheduleClickCallback() {
            @Override
            public void onScheduleClick() {
                launchCalendar(context);
                Analytics.sendEvent("102", "1013");
            }
        });
        // Mirrors the adapter's initial data into the inherited list.
        currentShowingEventList.addAll(items);
        scheduleRecycler = root.findViewById(IdRes.schedule_recycler);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(context));
        scheduleRecycler.addItemDecoration(new SeqType2EventSpacingDecoration(context));
        scheduleRecycler.setAdapter(adapter);
    }

    @Override
    public void updateSchedule() {
        List newEvents = RoomInfo.getEvents(context);
        // Unlike the monthly widget, the new count is not reported to any listener.
        adapter.updateEvents(newEvents);
        // Cleared and refilled so the inherited list object stays the same.
        currentShowingEventList.clear();
        currentShowingEventList.addAll(newEvents);
    }

    @Override
    public boolean isTouchInside(float relativeX, float relativeY) {
        // Touches count only within the recycler's bounds.
        return ViewHitTester.isHit(scheduleRecycler, relativeX, relativeY);
    }

    @Override
    public void onAppThemeUpdated(Resources.Theme appTheme) {
        adapter.onAppThemeUpdated(appTheme);
    }

    private static class SeqType2EventSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int margin;

        public SeqType2EventSpacingDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(DimenRes2.calendar_type2_schedule_margin_between_event);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Skips row 0 and RecyclerView.NO_POSITION (-1), so margins appear only between rows.
            if (position >= 1) {
                outRect.top = margin;
            }
        }
    }
}
