package com.samsung.android.homemode.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CategoryMusicAppData
import app.resources.Layout
import com.google.android.material.appbar.model.view.a_2

/**
 * Rows of the music picker: icon and name of each music app. A tap launches the app (through the
 * keyguard) and closes the dialog.
 */
class MusicPickerAdapter(val dialog: MusicPickerDialog, private val apps: List<CategoryMusicAppData>) :
    RecyclerView.Adapter<AppViewHolder>() {

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(LayoutInflater.from(parent.context).inflate(Layout.music_app_item, parent, false))

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.appIcon.setImageDrawable(app.appIcon)
        holder.appName.text = app.appName
        holder.itemLayout.setOnClickListener(a_2(3, this, app))
    }
}
