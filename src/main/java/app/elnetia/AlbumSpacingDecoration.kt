package app.elnetia

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimensionIds
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity

/**
 * Puts album_thumbnail_margin around every album cell, the margin ElneTiaActivity subtracts twice
 * per column when it sizes the thumbnails.
 */
class AlbumSpacingDecoration(context: Context, val activity: ElneTiaActivity) : RecyclerView.ItemDecoration() {
    private val margin = context.resources.getDimensionPixelSize(DimensionIds.album_thumbnail_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(margin, margin, margin, margin)
    }
}
