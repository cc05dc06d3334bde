/*
 * Holds the icon, name and description views of one permission row, found once at creation;
 * requireViewById throws if the inflated layout lacks any of them.
 */
package com.samsung.android.homemode.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class PermissionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.requireViewById(ViewIds.permission_icon)
    val info: TextView = view.requireViewById(ViewIds.permission_info)
    val name: TextView = view.requireViewById(ViewIds.permission_name)
}
