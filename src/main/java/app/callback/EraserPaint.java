/*
 * Sets up the inherited paint according to mode. Mode 1 keeps normal compositing and adds rounded
 * corners; any other mode switches the paint to CLEAR, so it wipes the pixels it covers.
 */
package app.callback;

import android.graphics.CornerPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class EraserPaint extends DrawingTool {
    public final int mode;

    public EraserPaint(int mode) {
        super();
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.paint.setXfermode(null);
                // A corner radius of 10 rounds the joints where path segments meet.
                this.paint.setPathEffect(new CornerPathEffect(10.0f));
                return;

            default:
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
        }
    }

    @Override
    public final int getDrawingType() {
        // Only mode 0 reports drawing type 1; every other mode, mode 1 included, reports 0.
        switch (this.mode) {
            case 0:
                return 1;

            default:
                return 0;
        }
    }
}
