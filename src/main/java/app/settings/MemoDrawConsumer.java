package app.settings;

import android.graphics.Canvas;

import app.callback.Stroke;

import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView;

import java.util.function.Consumer;

/**
 * Draws each stroke it receives onto the canvas held as argument. Type 0, which posted a page
 * layout runnable and which nothing builds, is kept in MemoDrawConsumerUnusedRoles.java.
 */
public final class MemoDrawConsumer implements Consumer {
    public final int type;
    public final Object target;
    public final Object argument;

    public MemoDrawConsumer(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            default:
                Stroke stroke = (Stroke) obj;
                int flag = MemoCanvasView.FLAG_NONE;
                ((MemoCanvasView) this.target).drawObject((Canvas) this.argument, stroke);
                return;
        }
    }
}
