package app.callback

import android.graphics.Bitmap
import android.view.View
import app.log.HomeModeLog
import app.resources.ViewIds
import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView
import com.samsung.android.homemode.ui.widget.memo.MemoLayout

/**
 * Drives the light and the dark canvas of a memo board together: both receive every tool change,
 * edit action and touch, so either can be shown when the theme changes. Only the canvas of the
 * current theme is visible.
 */
class MemoCanvasViewManager(layout: MemoLayout, var editState: MemoEditState?, var darkTheme: Boolean) :
    CanvasActionDelegate, MemoEditable, CanvasChangeListener {

    val lightCanvas: MemoCanvasView = layout.requireViewById(ViewIds.memo_light_canvas_view)
    val darkCanvas: MemoCanvasView = layout.requireViewById(ViewIds.memo_dark_canvas_view)

    init {
        lightCanvas.setCanvasChangedListener(this)
        darkCanvas.setCanvasChangedListener(this)
        lightCanvas.visibility = if (darkTheme) View.INVISIBLE else View.VISIBLE
        darkCanvas.visibility = if (darkTheme) View.VISIBLE else View.INVISIBLE
    }

    fun setPenWidth(width: Float) {
        HomeModeLog.logTrace("MemoCanvasViewManager", "onPenStrokeChanged, $width")
        lightCanvas.setBrushWidth(width)
        darkCanvas.setBrushWidth(width)
    }

    fun setPenColor(color: Int) {
        HomeModeLog.logTrace("MemoCanvasViewManager", "onPenColorChanged")
        lightCanvas.setPenColor(color)
        darkCanvas.setPenColor(color)
    }

    fun setEraserWidth(width: Float) {
        HomeModeLog.logTrace("MemoCanvasViewManager", "onEraserStrokeChanged, $width")
        lightCanvas.setBrushWidth(width)
        darkCanvas.setBrushWidth(width)
    }

    /** The drawing of the light (false) or dark (true) canvas. */
    fun captureBitmap(dark: Boolean): Bitmap? {
        return if (dark) darkCanvas.drawnBitmap else lightCanvas.drawnBitmap
    }

    override fun undo() {
        lightCanvas.undo()
        darkCanvas.undo()
    }

    override fun redo() {
        lightCanvas.redo()
        darkCanvas.redo()
    }

    override fun eraseAll() {
        lightCanvas.eraseAll()
        darkCanvas.eraseAll()
    }
}
