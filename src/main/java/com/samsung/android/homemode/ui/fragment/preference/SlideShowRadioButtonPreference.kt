/*
 * Check-box preference drawn as a radio-button row with an optional trailing icon. Each bind
 * rebuilds the row's accessibility text from the checked state, title and summary. It then hides
 * the icon and divider when iconClickListener is null. Otherwise it enables the icon and its click
 * target only while this row is checked and DailyBoardSettings.isSlideShowEnabled() returns true.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings

class SlideShowRadioButtonPreference(context: Context, attrs: AttributeSet) :
    CheckBoxPreference(context, attrs, android.R.attr.checkBoxPreferenceStyle) {
    // Click listener for the trailing icon; the icon and divider are hidden when null
    var iconClickListener: View.OnClickListener? = null

    init {
        layoutResource = Layout.settings_item_with_radio_button_and_icon
        widgetLayoutResource = Layout.preference_widget_radiobutton
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        var desc = context.getString(
            if (isChecked) Strings.desc_selected else Strings.desc_not_selected
        )
        // For a checked row titled T this gives the selected phrase followed by ", T", and a
        // non-empty summary is appended right after it.
        desc += ", $title"
        if (!TextUtils.isEmpty(summary)) {
            desc += summary
        }
        holder.itemView.contentDescription = desc
        if (iconClickListener == null) {
            holder.itemView.requireViewById<View>(ViewIds.divider).visibility =
                View.GONE
            holder.itemView.requireViewById<FrameLayout>(ViewIds.setting_icon_layout).visibility =
                View.GONE
        } else {
            val enabled: Boolean =
                isChecked && DailyBoardSettings.isSlideShowEnabled()
            holder.itemView.requireViewById<ImageView>(ViewIds.setting_icon).isEnabled =
                enabled
            val iconLayout: View = holder.itemView.requireViewById<FrameLayout>(
                ViewIds.setting_icon_layout
            )
            if (enabled) {
                iconLayout.setOnClickListener(iconClickListener)
            } else {
                // Cleared rather than left alone, because a row view that was enabled on an
                // earlier bind would otherwise keep its old listener.
                iconLayout.setOnClickListener(null)
            }
        }
    }
}
