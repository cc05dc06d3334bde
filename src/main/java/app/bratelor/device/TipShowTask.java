/*
 * Base for the tip show tasks. Callers set scale, message, placement and anchor before the task
 * runs. positionPopup turns the anchor's window location into a target point. Example: with left
 * 100, width 80 and scale 1.5, x is 100 + 60 = 160. With top 200, height 40 and placement 2, y is
 * 200 + 60 = 260.
 */
package app.bratelor.device;

import android.view.View;

import com.samsung.android.widget.SemTipPopup;

/**
 * Runnable responsible for showing an informational tip popup.
 */
public abstract class TipShowTask implements Runnable {

    public float scale;

    public String message;

    public int placement;

    public View anchor;

    public final void positionPopup(SemTipPopup popup) {
        int xOffset;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        xOffset = (int) (anchor.getWidth() / 2.0f * scale + location[0]);

        int yOffset;
        int anchorY = location[1];
        // Placement 0 targets the anchor's top edge; any other value targets its scaled bottom
        // edge.
        if (placement == 0) {
            yOffset = anchorY;
        } else {
            yOffset = (int) (anchor.getHeight() * scale + anchorY);
        }

        popup.setTargetPosition(xOffset, yOffset);
    }
}
