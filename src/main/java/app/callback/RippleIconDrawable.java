/*
 * Layers a ripple under a drawable, with both centred. The drawable starts fully transparent. The
 * ripple is a square whose side is size divided by the square root of 2, so a size of 100 gives
 * 70.
 */
package app.callback;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

public final class RippleIconDrawable extends LayerDrawable {
    public final Drawable content;

    public RippleIconDrawable(Drawable drawable, int size, int color) {
        super(new Drawable[]{new RippleDrawable(ColorStateList.valueOf(color), null, null), drawable});
        this.content = drawable;
        drawable.setAlpha(0);
        int rippleSize = (int) Math.sqrt(((size * size) / 2.0f));
        setLayerWidth(0, rippleSize);
        setLayerHeight(0, rippleSize);
        // Gravity 17 is CENTER.
        setLayerGravity(0, 17);
        setLayerWidth(1, size);
        setLayerHeight(1, size);
        setLayerGravity(1, 17);
    }
}
