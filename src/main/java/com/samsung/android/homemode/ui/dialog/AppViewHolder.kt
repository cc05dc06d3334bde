/*
 * Holds one app row's layout, icon and name, looked up once. requireViewById throws if the
 * inflated layout lacks any of these ids.
 */
package com.samsung.android.homemode.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val itemLayout: View = itemView.requireViewById(ViewIds.app_item_layout)
    val appIcon: ImageView = itemView.requireViewById(ViewIds.app_icon)
    val appName: TextView = itemView.requireViewById(ViewIds.app_name)
}
