/*
 * Keeps the root view and each music control view in fields set once by the constructor, so
 * callers reach the play, pause, previous and next icons and their layouts without searching by
 * id.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.samsung.android.homemode.ui.view.StrokedTextView
import com.samsung.android.homemode.ui.view.UnClickableImageView

/**
 * View binding of music_info_layout. MusicInfoLayout looks the views up and builds it.
 */
class MusicInfoBinding(
    private val rootView: View,
    val musicControllerLayout: LinearLayout,
    val musicIcon: UnClickableImageView,
    val musicInformation: StrokedTextView,
    val musicTouchArea: LinearLayout,
    val nextIcon: ImageView,
    val nextLayout: LinearLayout,
    val pauseIcon: ImageView,
    val pauseLayout: LinearLayout,
    val playIcon: ImageView,
    val playLayout: LinearLayout,
    val previousIcon: ImageView,
    val previousLayout: LinearLayout
) : ViewBinding {
    /**
     * Returns the rootView given to the constructor, typed only as View.
     */
    override fun getRoot(): View = rootView
}
