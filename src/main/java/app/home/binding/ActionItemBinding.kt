package app.home.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.resources.Layout
import app.resources.ViewIds

/**
 * View binding of album_picker_item: one album cell; actionView is the tap target.
 */
class ActionItemBinding(
    private val rootView: View,
    @JvmField val actionView: View,
    @JvmField val checkbox: CheckBox,
    @JvmField val imageView: ImageView,
    @JvmField val textView: TextView,
    @JvmField val tvSubText: TextView,
    @JvmField val ivThumbnail: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActionItemBinding {
            val root = inflater.inflate(Layout.album_picker_item, parent, attachToParent)
            return ActionItemBinding(
                root,
                root.requireViewById(ViewIds.album_layout),
                root.requireViewById(ViewIds.album_checkbox),
                root.requireViewById(ViewIds.album_icon),
                root.requireViewById(ViewIds.album_name),
                root.requireViewById(ViewIds.album_subtext),
                root.requireViewById(ViewIds.album_thumbnail)
            )
        }
    }
}
