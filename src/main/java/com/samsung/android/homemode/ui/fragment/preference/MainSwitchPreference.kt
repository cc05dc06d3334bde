/*
 * Presents a switch preference as a SeslSwitchBar. Binding labels the bar, copies the checked
 * state into it and wires its switch to SwitchCheckedListener, and setChecked pushes later changes
 * to the bound bar.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreferenceCompat
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds

class MainSwitchPreference(context: Context, attrs: AttributeSet? = null) :
    SwitchPreferenceCompat(context, attrs) {

    /**
     * Bar from the last bind. It is null before the first bind or when the layout has none, and
     * then setChecked only updates the stored value.
     */
    var switchBar: SeslSwitchBar? = null

    init {
        setLayoutResource(Layout.settings_master_switch_app_bar)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Views are set up again only when the holder's switch bar changes. Binds to the same view
        // keep that switchBar and its listener.
        val boundBar = holder.itemView.findViewById<SeslSwitchBar>(ViewIds.switch_bar)
        if (switchBar === boundBar) return
        switchBar = boundBar
        switchBar?.apply {
            setSwitchBarText(Strings.main_on, Strings.main_off)
            isChecked = this@MainSwitchPreference.isChecked
            switch.setOnCheckedChangeListener(SwitchCheckedListener(0, this@MainSwitchPreference))
        }
    }

    /**
     * Widened to public, with the superclass behaviour unchanged.
     */
    public override fun onClick() {
        super.onClick()
    }

    override fun setChecked(checked: Boolean) {
        switchBar?.isChecked = checked
        super.setChecked(checked)
    }
}
