/*
 * Holds the image and radio button of one clock-type item, looked up once per holder;
 * requireViewById throws if the inflated layout lacks either id.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class ClockTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.requireViewById(ViewIds.clock_type_image_view)
    val radioButton: RadioButton = view.requireViewById(ViewIds.clock_type_radio_button)
}
