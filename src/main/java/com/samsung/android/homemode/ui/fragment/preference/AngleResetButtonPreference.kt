/*
 * Wraps one reset-button row in a preference category. An anonymous child Preference inflates the
 * button layout and gives the button a new DockAngleClickListener on each bind. The child is added
 * when the category attaches and removed before it detaches, so it exists only while the category
 * is in a hierarchy.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import app.resources.Layout
import app.resources.ViewIds

class AngleResetButtonPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PreferenceCategory(context, attrs) {

    private val buttonPreference = object : Preference(context, attrs) {
        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            // requireViewById throws if the layout lacks this id, so the layout and ViewIds must
            // stay in step.
            holder.itemView.requireViewById<View>(ViewIds.dock_angle_reset_button).setOnClickListener(DockAngleClickListener())
        }
    }.apply {
        layoutResource = Layout.dock_angle_reset_button_layout
    }

    override fun onAttached() {
        super.onAttached()
        addPreference(buttonPreference)
    }

    override fun onDetached() {
        // Removal runs before super.onDetached while the category is still attached.
        removePreference(buttonPreference)
        super.onDetached()
    }
}
