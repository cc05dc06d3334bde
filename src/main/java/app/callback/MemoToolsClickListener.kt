package app.callback

import analytics.AppUtils
import android.view.View
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout

/**
 * Undo (0), redo (1) and erase-all (other kinds) buttons of the memo tools. Nothing happens while
 * the tools have no canvas delegate.
 */
class MemoToolsClickListener(private val toolsLayout: MemoToolsLayout, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val delegate = toolsLayout.canvasActionDelegate ?: return
        when (kind) {
            0 -> {
                delegate.undo()
                AppUtils.insertSALog("105", "1036")
            }
            1 -> {
                delegate.redo()
                AppUtils.insertSALog("105", "1037")
            }
            else -> {
                delegate.eraseAll()
                AppUtils.insertSALog("105", "1029")
            }
        }
    }
}
