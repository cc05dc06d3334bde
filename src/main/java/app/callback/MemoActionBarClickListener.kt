package app.callback

import android.view.View
import app.log.HomeModeLog
import com.samsung.android.homemode.ui.widget.memo.MemoActionBarLayout
import com.samsung.android.homemode.ui.widget.memo.MemoLayout
import com.samsung.android.homemode.ui.pages.MemoPage

/**
 * Done (DEFAULT_STATE, 0) and cancel (1) buttons of the memo action bar. Done saves the drawing
 * and returns to view mode, as the edit timeout does. Cancel leaves edit mode at once when nothing
 * was drawn; otherwise it asks whether to save, as the back key does.
 */
class MemoActionBarClickListener(private val actionBar: MemoActionBarLayout, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val layout = actionBar.memoActionDelegate as MemoLayout? ?: return
        if (kind == MemoActionBarLayout.DEFAULT_STATE) {
            HomeModeLog.logInfo("MemoActionBarLayout", "onDoneClicked")
            layout.timeoutHandler.sendEmptyMessage(1)
            return
        }
        HomeModeLog.logInfo("MemoActionBarLayout", "onCancelClicked")
        // The memo page, whose direct child the layout is, handles cancel as its back key.
        (layout.parent as MemoPage).isMoveConsumed()
    }
}
