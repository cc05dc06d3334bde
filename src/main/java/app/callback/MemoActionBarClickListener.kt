package app.callback

import android.view.View
import app.log.HomeModeLog
import app.settings.DialogCallback2
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.widget.memo.MemoActionBarLayout
import com.samsung.android.homemode.ui.widget.memo.MemoLayout
import com.samsung.android.homemode.ui.dialog.DialogFactory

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
        val manager = layout.canvasDelegate
        val state = manager.lightCanvas.objectStorage
        if (state != null && (!state.undoStack.isEmpty() || !state.redoStack.isEmpty())) {
            val shown = layout.dialog
            // A dialog still showing is kept, so repeated taps never stack several.
            if (shown == null || !(shown as BaseDialog).isShowing()) {
                val saveDialog = DialogFactory.createDialog(layout.context, "SaveMemo")
                saveDialog.listener = DialogCallback2(layout, 1)
                saveDialog.show()
                layout.dialog = saveDialog
            }
        } else {
            manager.lightCanvas.clear()
            manager.darkCanvas.clear()
            layout.showViewMode()
        }
    }
}
