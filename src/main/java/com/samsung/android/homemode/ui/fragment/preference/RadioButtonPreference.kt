/*
 * Draws a checkbox preference with a radio button layout. On each bind it builds the row's
 * accessibility description from the checked state, the title and the summary.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import app.resources.Layout
import app.resources.Strings

open class RadioButtonPreference(
    context: Context,
    attrs: AttributeSet?
) : CheckBoxPreference(context, attrs, android.R.attr.checkBoxPreferenceStyle) {

    init {
        setLayoutResource(Layout.settings_item_with_radio_button)
        setWidgetLayoutResource(Layout.preference_widget_radiobutton)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        
        // The text is the selected or not-selected string, then the title, then the summary, with
        // ", " after every part but the summary. With no summary, the description ends in the
        // trailing separator.
        var stringBuilder = context.getString(if (isChecked) Strings.desc_selected else Strings.desc_not_selected) + ", " + title + ", "
        
        val summary = summary
        val desc = if (summary == null || summary.isEmpty()) {
            stringBuilder
        } else {
            stringBuilder + getSummary()
        }
        
        holder.itemView.contentDescription = desc
    }
}
