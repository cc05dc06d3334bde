/*
 * Holds the image view of one mosaic item, looked up once when the holder is created.
 */
package app.slideshow.mosaic

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds

class PictureMosaicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pictureImage: ImageView

    init {
        pictureImage = itemView.requireViewById(ViewIds.picture_mosaic_item_image)
    }
}
