package app.elnetia

import android.graphics.Rect
import android.widget.CheckBox
import android.widget.ImageView
import app.media.AbstractItem
import com.samsung.android.homemode.ui.utils.ImageLoader

/**
 * Binds an album's checkbox and thumbnail in the picker grid.
 */
object AlbumViewBindings {
    /**
     * Edge of a square thumbnail in px, worked out by ElneTiaActivity from the window width and
     * the span count.
     */
    @JvmStatic
    var thumbnailSize = 0

    @JvmStatic
    fun bindCheckbox(checkbox: CheckBox, item: AbstractItem?) {
        checkbox.isChecked = item != null && AlbumCheckStates.selectedAlbumIds.containsKey(item.itemId)
    }

    @JvmStatic
    fun bindThumbnail(imageView: ImageView, item: AbstractItem?, fastScroll: Boolean) {
        if (thumbnailSize > 0) {
            val layoutParams = imageView.layoutParams
            layoutParams.width = thumbnailSize
            layoutParams.height = thumbnailSize
            imageView.layoutParams = layoutParams
        }
        // The thumbnail is decoded at the cell's size.
        ImageLoader.loadImage(imageView.context, item?.id ?: 0L, imageView, item?.file, fastScroll, Rect(0, 0, thumbnailSize, thumbnailSize))
    }
}
