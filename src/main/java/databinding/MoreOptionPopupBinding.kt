package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of more_option_popup. MoreOptionPopupWindow looks the views up and builds it.
 */
class MoreOptionPopupBinding(
    private val rootView: LinearLayout,
    val liveMemo: TextView,
    val memoSettings: LinearLayout,
    val saveAsImage: TextView,
    val settings: LinearLayout,
    val settingsBadge: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
