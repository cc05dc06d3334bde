package app.settings;

import android.graphics.Canvas;
import android.view.View;

import app.callback.Stroke;

import com.samsung.android.homemode.ui.widget.memo.MemoCanvasView;

import java.util.function.Consumer;

/**
 * Type 0 posts a page layout runnable to the view passed in; any other type draws each stroke it
 * receives onto the canvas held as argument.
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
            case 0:
                View view = (View) obj;
                PageLayoutFactory pageLayoutFactory = (PageLayoutFactory) this.target;
                // Posting defers the layout until the view's message queue runs it, not inside
                // accept.
                view.post(new PageLayoutRunnable(0, pageLayoutFactory, (String) this.argument));
                return;
            default:
                Stroke stroke = (Stroke) obj;
                int flag = MemoCanvasView.FLAG_NONE;
                ((MemoCanvasView) this.target).drawObject((Canvas) this.argument, stroke);
                return;
        }
    }
}
