package app.elnetia

import androidx.recyclerview.widget.GridLayoutManager
import com.samsung.android.homemode.ui.activity.setting.elnetia.ElneTiaActivity

/**
 * Span sizes of the picker grid: every album takes one cell of the grid's spanCount columns.
 */
class AlbumSpanSizeLookup(val activity: ElneTiaActivity, val grid: GridLayoutManager) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
