/*
 * Holds the daily info image view, looked up once when the holder is built; requireViewById throws
 * if the item layout lacks that id.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.homemode.R

/**
 * [RecyclerView.ViewHolder] holding the daily info image.
 */
class DailyInfoViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView){
    val imageView: ImageView = itemView.requireViewById(R.id.daily_info_image_view)
}
