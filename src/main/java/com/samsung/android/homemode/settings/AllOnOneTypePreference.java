/*
 * Settings row with two image choices, monthly and weekly, for the all-on-one information type.
 * Each bind looks up both icons, wires clicks that pass the chosen DailyInfoType to a(...) and
 * redraw the selection, and starts from the value stored in HomeModeSettings. updateSelection
 * marks one icon selected and writes the content descriptions that screen readers announce.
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
import com.samsung.android.homemode.util.DailyInfoType;
import com.samsung.android.homemode.util.HomeModeSettings;

public class AllOnOneTypePreference extends Preference {
    /**
     * Both stay null until the first bind, so updateIcons and updateSelection do nothing before
     * then.
     */
    private ImageView monthlyIcon;
    private ImageView weeklyIcon;

    public AllOnOneTypePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(R.layout.setting_daily_info_type_layout);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View view = holder.itemView;
        monthlyIcon = view.findViewById(R.id.daily_info_type1);
        monthlyIcon.setClipToOutline(true);
        weeklyIcon = view.findViewById(R.id.daily_info_type2);
        weeklyIcon.setClipToOutline(true);
        // Clicks redraw the selection at once instead of waiting for another bind.
        monthlyIcon.setOnClickListener(v-> {
            a((Object) DailyInfoType.MONTHLY);
            updateSelection(DailyInfoType.MONTHLY);
        });
        weeklyIcon.setOnClickListener(v-> {
            a((Object) DailyInfoType.WEEKLY);
            updateSelection(DailyInfoType.WEEKLY);
        });

        // The stored type is read on every bind so a reused row shows the current setting.
        updateSelection(HomeModeSettings.getAllOnOneType(this.M()));
        updateIcons();
    }

    public void updateIcons() {
        if (monthlyIcon != null && weeklyIcon != null) {
            monthlyIcon.setImageResource(R.drawable.dailyboard_setting_monthly_mtrl);
            weeklyIcon.setImageResource(R.drawable.dailyboard_setting_weekly_mtrl);
        }
    }

    public void updateSelection(DailyInfoType type) {
        if (monthlyIcon != null && weeklyIcon != null) {
            Resources resources = this.M().getResources();
            // Each description ends in ", " so a state word can follow, giving for example the
            // type1 text, a comma, then the selected text.
            String type1Desc = resources.getString(R.string.daily_information_all_on_one_type1_desc) + ", ";
            String type2Desc = resources.getString(R.string.daily_information_all_on_one_type2_desc) + ", ";
            String selected = resources.getString(R.string.desc_selected);
            String notSelected = resources.getString(R.string.desc_not_selected);
            // Only MONTHLY and WEEKLY are handled; any other value leaves both icons as they were.
            switch (type) {
                case MONTHLY:
                    monthlyIcon.setSelected(true);
                    weeklyIcon.setSelected(false);
                    monthlyIcon.setContentDescription(type1Desc + selected);
                    weeklyIcon.setContentDescription(type2Desc + notSelected);
                    // Only the icon that is not selected gets a new accessibility delegate, built
                    // from its description prefix and the selected text.
                    weeklyIcon.setAccessibilityDelegate(new MonthlyAccessibilityDelegate(this,
                            type2Desc, selected));
                    break;

                case WEEKLY:
                    monthlyIcon.setSelected(false);
                    weeklyIcon.setSelected(true);
                    monthlyIcon.setContentDescription(type1Desc + notSelected);
                    monthlyIcon.setAccessibilityDelegate(new MonthlyAccessibilityDelegateAlt(this,
                            type1Desc, selected));
                    weeklyIcon.setContentDescription(type2Desc + selected);
                    break;
            }
        }
    }
}
