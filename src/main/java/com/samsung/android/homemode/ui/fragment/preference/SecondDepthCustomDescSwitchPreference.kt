/*
 * A switch preference screen drawn with the second_depth_preference layout, whose switch is
 * announced by the preference title.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.preference.SeslSwitchPreferenceScreen
import app.resources.Layout

class SecondDepthCustomDescSwitchPreference(context: Context, attrs: AttributeSet?) :
    SeslSwitchPreferenceScreen(context, attrs) {

    init {
        layoutResource = Layout.second_depth_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val switchWidget = holder.findViewById(android.R.id.switch_widget)
        // Set on every bind so the switch's accessibility label follows the current title.
        switchWidget.contentDescription = title.toString()
    }
}
