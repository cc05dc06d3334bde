/*
 * One-shot global-layout listener that waits for a layout pass, unregisters itself, and then acts
 * on the measured views. Kind 0 watches randomMovingRect, then makes a random jump and updates the
 * guide arrow. Any other kind watches containerLayout and shows the guide arrow.
 */
package app.bratelor.device;

import android.view.ViewTreeObserver;

import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BrateLorLayout layout;
    public final int kind;

    public LayoutReadyListener(BrateLorLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0: {
                // Unregistering first stops the jump from repeating on every later layout pass.
                layout.randomMovingRect.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layout.randomJump();
                BrateLorLayout.updateGuideArrow(layout);
                break;
            }
            default: {
                layout.containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layout.showGuideArrow();
                break;
            }
        }
    }
}
