/*
 * Shows an empty-state row whose link button and description depend on whether BrateLor is
 * available, which is rechecked on every bind.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.resources.Strings
import app.resources.ViewIds
import app.system.HomeModePackages

class NoItemPreference(context: Context) : Preference(context) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // requireViewById throws if the bound layout lacks either view.
        val brateLorLink = holder.itemView.requireViewById<Button>(ViewIds.smart_things_link_button)
        val noItemDescription = holder.itemView.requireViewById<TextView>(ViewIds.smart_things_no_item_description)
        
        val context = context
        // The app name comes from resources and fills every placeholder in both messages.
        val brateLorAppName = context.getString(Strings.smart_things_app_name)
        
        // Holds the formatted message text, not a resource id.
        val descriptionTextId: String
        // With BrateLor present the button opens it. Otherwise it offers the download, and that
        // message inserts the app name twice.
        if (HomeModePackages.isBrateLorAvailable(context)) {
            brateLorLink.setText(brateLorAppName)
            // Tag 0 goes with the open action and tag 1 with the download action below.
            brateLorLink.setOnClickListener(NoItemClickListener(this, 0))
            descriptionTextId = context.getString(Strings.smart_things_add_scene_and_device_message, brateLorAppName)
        } else {
            brateLorLink.setText(Strings.smart_things_oobe_download)
            brateLorLink.setOnClickListener(NoItemClickListener(this, 1))
            descriptionTextId = context.getString(Strings.smart_things_oobe_download_message, brateLorAppName, brateLorAppName)
        }
        noItemDescription.setText(descriptionTextId)
    }
}
