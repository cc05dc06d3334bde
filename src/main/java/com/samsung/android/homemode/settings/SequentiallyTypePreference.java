/*
 * Settings row with two image choices, TYPE1 and TYPE2, for the sequential information type, built
 * on the same layout as AllOnOneTypePreference. Each bind looks up both icons, wires clicks that
 * pass the chosen SequentialInfoType to a(...) and redraw the selection, and starts from the value
 * stored in HomeModeSettings. updateSelection marks one icon selected and writes the content
 * descriptions for screen readers.
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.SequentialInfoType;

public class SequentiallyTypePreference extends Preference {
    /**
     * Null until the first bind, which makes updateIcons and updateSelection do nothing before
     * then.
     */
    private ImageView type1Icon;
    private ImageView type2Icon;

    public SequentiallyTypePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(R.layout.setting_daily_info_type_layout);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View view = holder.itemView;
        type1Icon = view.findViewById(R.id.daily_info_type1);
        type1Icon.setClipToOutline(true);
        type2Icon = view.findViewById(R.id.daily_info_type2);
        type2Icon.setClipToOutline(true);
        // Clicking an icon updates the selection at once, without waiting for another bind.
        type1Icon.setOnClickListener(v-> {
            a((Object) SequentialInfoType.TYPE1);
            updateSelection(SequentialInfoType.TYPE1);
        });
        type2Icon.setOnClickListener(v-> {
            a((Object) SequentialInfoType.TYPE2);
            updateSelection(SequentialInfoType.TYPE2);
        });

        // The stored type is read on each bind so a reused view shows the current setting.
        updateSelection(HomeModeSettings.getSequentiallyType(this.M()));
        updateIcons();
    }

    public void updateIcons() {
        if (type1Icon != null && type2Icon != null) {
            type1Icon.setImageResource(R.drawable.dailyboard_setting_type1_mtrl);
            type2Icon.setImageResource(R.drawable.dailyboard_setting_type2_mtrl);
        }
    }

    public void updateSelection(SequentialInfoType type) {
        if (type1Icon != null && type2Icon != null) {
            Resources resources = this.M().getResources();
            // Descriptions end with ", " so a state word can follow, giving for example the type2
            // text, a comma, then the not-selected text.
            String type1Desc = resources.getString(R.string.daily_information_sequentially_type1_desc) + ", ";
            String type2Desc = resources.getString(R.string.daily_information_sequentially_type2_desc) + ", ";
            String selected = resources.getString(R.string.desc_selected);
            String notSelected = resources.getString(R.string.desc_not_selected);

            // Values other than TYPE1 and TYPE2 change nothing.
            switch (type) {
                case TYPE1:
                    type1Icon.setSelected(true);
                    type2Icon.setSelected(false);
                    type1Icon.setContentDescription(type1Desc + selected);
                    type2Icon.setContentDescription(type2Desc + notSelected);
                    // Only the unselected icon gets a new delegate, given its description prefix
                    // and the selected text.
                    type2Icon.setAccessibilityDelegate(new WeeklyAccessibilityDelegate(this, type2Desc, selected));
                    break;

                case TYPE2:
                    type1Icon.setSelected(false);
                    type2Icon.setSelected(true);
                    type1Icon.setContentDescription(type1Desc + notSelected);
                    type1Icon.setAccessibilityDelegate(new WeeklyAccessibilityDelegateAlt(this, type1Desc, selected));
                    type2Icon.setContentDescription(type2Desc + selected);
                    break;
            }
        }
    }
}
