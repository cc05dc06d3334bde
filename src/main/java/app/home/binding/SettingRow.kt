package app.home.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.resources.ViewIds

/**
 * View binding of one page_setting_list_item_with_2_line row (title over summary); the row itself
 * is the clickable content layout.
 */
class SettingRow(
    val contentLayout: LinearLayout,
    val titleText: TextView,
    val summaryText: TextView
) : ViewBinding {
    override fun getRoot(): View = contentLayout

    companion object {
        @JvmStatic
        fun bind(root: View): SettingRow = SettingRow(
            root as LinearLayout,
            root.requireViewById(ViewIds.title_text),
            root.requireViewById(ViewIds.summary)
        )
    }
}
