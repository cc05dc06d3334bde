package app.home.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import app.resources.ViewIds
import com.samsung.android.homemode.R

/**
 * View binding of one page_setting_list_item_with_switch row: a title area and the area holding
 * the switch, each clickable on its own.
 */
class SwitchRow(
    private val rootView: LinearLayout,
    val titleLayout: RelativeLayout,
    val titleText: TextView,
    val switchLayout: FrameLayout,
    val switchButton: SwitchCompat
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): SwitchRow = SwitchRow(
            root as LinearLayout,
            root.requireViewById(R.id.title_layout),
            root.requireViewById(ViewIds.title_text),
            root.requireViewById(R.id.switch_layout),
            root.requireViewById(ViewIds.title_switch)
        )
    }
}
