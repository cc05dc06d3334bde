/*
 * Shows a radio-button preference row with its icon view made visible, and on each bind hands the
 * image URL, fallback URL, label and a drawable picked by isActive to
 * ImageLoaderManager.loadSVGImage.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.preference.PreferenceViewHolder
import com.samsung.android.homemode.ui.imageloader.ImageLoaderManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resources.DrawableIds

class BrateLorRadioButtonPreference(
    context: Context,
    private val isActive: Boolean,
    private val imageUrl: String?,
    private val fallbackImageUrl: String?,
    private val label: String?,
) : RadioButtonPreference(context, null) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val iconImageView = holder.findViewById(android.R.id.icon) as ImageView
        iconImageView.visibility = View.VISIBLE

        // Main.immediate runs the launched block at once when binding already happens on the main
        // thread, so the icon request starts within this bind call.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch {
            val iconRes = if (isActive) {
                DrawableIds.scene_morning
            } else {
                DrawableIds.ic_accessory_disconnected
            }
            ImageLoaderManager.loadSVGImage(iconImageView, imageUrl, fallbackImageUrl, context, label, iconRes)
        }
    }
}
