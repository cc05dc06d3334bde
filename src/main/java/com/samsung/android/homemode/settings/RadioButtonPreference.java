/*
 * Check-box preference drawn with radio-button row and widget layouts; each bound row gets a
 * content description of y(), ", " and the selected or not-selected text depending on a().
 */
package com.samsung.android.homemode.settings;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.samsung.android.homemode.R;

public final class RadioButtonPreference extends CheckBoxPreference {
    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkBoxPreferenceStyle);
        a(R.layout.settings_item_with_radio_button);
        b(R.layout.preference_widget_radiobutton);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        holder.itemView.setContentDescription(y() + ", "
                + M().getString(a() ? R.string.desc_selected : R.string.desc_not_selected));
    }
}
