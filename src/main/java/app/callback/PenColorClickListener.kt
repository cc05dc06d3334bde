package app.callback

import analytics.AppUtils
import android.content.Context
import android.view.View
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.common.Constant.Memo.ColorSet
import com.samsung.android.homemode.ui.widget.memo.MemoPenSettingLayout
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout

/**
 * A colour swatch of the pen panel. The colour is saved first; while the pen is the selected tool
 * the new colour goes to the canvases, otherwise the tap selects the pen.
 */
class PenColorClickListener(
    private val layout: MemoPenSettingLayout,
    private val context: Context,
    private val colorSet: ColorSet
) : View.OnClickListener {
    override fun onClick(v: View) {
        layout.updateColorSelection(context, colorSet.ordinal)
        // 4 is AccessibilityEvent.TYPE_VIEW_SELECTED, announcing the newly chosen colour.
        v.sendAccessibilityEvent(4)
        PrefRepository.sharedPref.putString("DailyBoardPrefs", "memo_selected_pen_color_set", colorSet.name)
        val listener = layout.penSettingChangeListener
        if (listener != null) {
            val toolsLayout = listener as MemoToolsLayout
            if (layout.isSelected) {
                (toolsLayout.paletteInfoListener as MemoCanvasViewManager?)?.setPenColor(context.getColor(colorSet.colorRes))
            } else {
                toolsLayout.selectPen()
            }
        }
        // The logged detail is 1-based: ordinal 0 is sent as "1".
        AppUtils.insertSALogWithDetail("105", "1027", "" + (colorSet.ordinal + 1))
    }
}
