/*
 * Wraps a canvas and a memo view as a Consumer: each accepted object is cast to a Stroke, and the
 * view draws that stroke onto the stored canvas.
 */
package app.callback;

import android.graphics.Canvas;

import com.samsung.android.homemode.ui.widget.memo.MemoImageView;

import java.util.function.Consumer;

public final class CanvasDrawConsumer implements Consumer {
    public final int mode;
    public final Canvas canvas;
    public final MemoImageView view;

    public CanvasDrawConsumer(MemoImageView view, Canvas canvas, int mode) {
        super();
        this.mode = mode;
        this.view = view;
        this.canvas = canvas;
    }

    @Override
    public final void accept(Object object) {
        // Both branches make the same call, so mode does not change the result. An argument that
        // is not a Stroke fails with ClassCastException.
        switch (this.mode) {
            case 0:
                this.view.drawItem(this.canvas, ((Stroke) object));
                return;
            default:
                this.view.drawItem(this.canvas, ((Stroke) object));
                return;
        }
    }
}
