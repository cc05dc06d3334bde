/*
 * Switch row styled as the main on/off control. The constructor loads the on and off track stroke
 * colors. Each bind restyles the row when its view changes, then sets the switch track tint, a
 * stroke color and the activated state from a(). The h(...) override passes master_on or
 * master_off to d(...) after the parent call.
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.homemode.R;

public class MasterSwitchPreference extends SwitchPreferenceCompat {
    /**
     * Index 0 holds the on color and index 1 the off color, picked by a() on each bind.
     */
    private final int[] trackColors = new int[2];
    private boolean styled = false;
    private View styledView;

    public MasterSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        f(15);
        trackColors[0] = context.getColor(R.color.settings_master_switch_on_track_stroke_color);
        trackColors[1] = context.getColor(R.color.settings_master_switch_off_track_stroke_color);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The title color, minimum height and background are applied whenever this instance is
        // bound to a different view.
        if (!styled || styledView != holder.itemView) {
            styled = true;
            View view = holder.itemView;
            styledView = view;
            ((TextView) view.findViewById(android.R.id.title)).setTextColor(M()
                    .getColorStateList(R.color.settings_master_switch_title_color_selector));
            view.setMinimumHeight(M().getResources()
                    .getDimensionPixelSize(R.dimen.settings_master_switch_min_height));
            view.setBackgroundResource(R.drawable.settings_master_switch_background);
        }

        // The tint list is set when a() is true and cleared with null otherwise, so a reused view
        // never keeps the on tint.
        if (a()) {
            ((SwitchCompat) holder.itemView.findViewById(android.R.id.switch_widget))
                    .setTrackTintList(M()
                            .getColorStateList(R.color.settings_master_switch_on_track_stroke_color));
        } else {
            ((SwitchCompat) holder.itemView.findViewById(android.R.id.switch_widget))
                    .setTrackTintList(null);
        }
        ((SwitchCompat) holder.itemView.findViewById(android.R.id.switch_widget))
                .a(trackColors[a() ? 0 : 1]);
        // The activated state follows a() on every bind, not only when the row is restyled.
        holder.itemView.setActivated(a());
    }

    @Override
    public void h(boolean checked) {
        // super runs first, then the resource matching checked is passed on, so true gives
        // master_on and false gives master_off.
        super.h(checked);
        d(checked ? R.string.master_on : R.string.master_off);
    }
}
