package app.callback;

import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class EraserPaint extends com.bumptech.glide.load.engine.bitmap_recycle.a_2 {
    public final int mode;

    /**
     * Mode 1 keeps normal compositing and rounds corners with radius 10. Any other mode uses
     * CLEAR, so strokes clear the pixels beneath them.
     */
    public EraserPaint(int mode) {
        super(2);
        this.mode = mode;
        switch (this.mode) {
            case 1:
                ((Paint) this.c_2).setXfermode(null);
                ((Paint) this.c_2).setPathEffect(new CornerPathEffect(10.0f));
                return;

            default:
                ((Paint) this.c_2).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
        }
    }

    @Override
    public final int C0() {
        switch (this.mode) {
            case 0:
                return 1;

            default:
                return 0;
        }
    }
}
