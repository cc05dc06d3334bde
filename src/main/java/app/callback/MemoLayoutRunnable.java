/*
 * Runs one layout step chosen by mode. Mode 0 shows the edit container and broadcasts a request to
 * hide the edit buttons. Mode 1 hides the view container and mode 2 shows it. Any other mode
 * leaves edit mode.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.HomeModeLog;

import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView;
import com.samsung.android.homemode.ui.widget.memo.MemoLayout;
import com.samsung.android.homemode.ui.widget.memo.MemoToolsLayout;

public final class MemoLayoutRunnable implements Runnable {
    public final int mode;
    public final MemoLayout layout;

    public MemoLayoutRunnable(MemoLayout layout, int mode) {
        super();
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.layout.editContainer.setVisibility(View.VISIBLE);
                HomeModeLog.logInfo("MemoLayout", "hideMemoBottomButtons()");
                // A local broadcast reaches only receivers registered within this app's process.
                LocalBroadcastManager.getInstance(this.layout.getContext()).sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_HIDE"));
                return;
            case 1:
                this.layout.viewContainer.setVisibility(View.INVISIBLE);
                return;
            case 2:
                this.layout.viewContainer.setVisibility(View.VISIBLE);
                return;

        }

        // Leaving edit mode hides the edit container. It then stops drawing on both canvases and
        // sets their layer type back to none, and resets the pen and eraser selections.
        this.layout.editContainer.setVisibility(View.INVISIBLE);
        MemoCanvasViewManager canvasDelegate = this.layout.canvasDelegate;
        MemoCanvasView firstCanvas = canvasDelegate.getDarkCanvas();
        HomeModeLog.logInfo("MemoCanvasView", "stopEditMode()");
        // Action 5 is passed with zero coordinates. The second canvas receives the same sequence
        // below.
        firstCanvas.handleDrawing(5, 0f, 0f);
        firstCanvas.setLayerType(View.LAYER_TYPE_NONE, null);
        MemoCanvasView secondCanvas = canvasDelegate.getLightCanvas();
        HomeModeLog.logInfo("MemoCanvasView", "stopEditMode()");
        secondCanvas.handleDrawing(5, 0f, 0f);
        secondCanvas.setLayerType(View.LAYER_TYPE_NONE, null);
        MemoToolsLayout toolsLayout = this.layout.toolsLayout;
        toolsLayout.getPenSettingLayout().restoreSelection();
        toolsLayout.getEraserSettingLayout().deselect();
        // Only an activated layout gets its bottom buttons shown again and the jump animation
        // restarted.
        if (this.layout.isActivated()) {
            HomeModeLog.logInfo("MemoLayout", "showMemoBottomButtons()");
            LocalBroadcastManager.getInstance(this.layout.getContext()).sendBroadcast(new Intent("com.samsung.android.homemode.action.MEMO_EDIT_BUTTON_SHOW"));
            this.layout.animationController.startJump();
        }

        // The overlay is added whether or not the layout is activated.
        this.layout.addOverlayView();
    }
}
