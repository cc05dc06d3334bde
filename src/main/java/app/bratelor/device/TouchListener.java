/*
 * Coordinates finger touches on a device row with the adapter's auto-rotation and page animations.
 * A press while a rotation is queued cancels it and marks wasPressed; release or cancel then
 * queues the rotation again after 4000 ms. Otherwise a press on a multi-page list pauses the show
 * and hide animators, and release resumes them. While any shown device is unavailable, nothing is
 * done.
 */
package app.bratelor.device;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.animation.DeviceListPageTurner;

public final class TouchListener implements View.OnTouchListener {
    public final DeviceViewHolder holder;
    public boolean wasPressed;

    public TouchListener(DeviceViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final BrateLorDeviceAdapter adapter = holder.adapter;
        // If any shown device is in unavailableDevices, touch handling is skipped entirely.
        if (adapter.shownDevices.stream().anyMatch(new SceneFilter(0, adapter)))
            return false;
        final int acn = motionEvent.getAction();
        final BrateLorDeviceAdapter touchAdapter = holder.adapter;
        switch (acn) {
            case 0: {
                // Action 0 is ACTION_DOWN. The branch depends on whether a rotation callback is
                // still queued on the handler.
                if (!(touchAdapter.handler.hasCallbacks(touchAdapter.rotateRunnable))) {
                    if (!touchAdapter.hasMultiplePages())
                        break;
                    final DeviceListPageTurner animator = touchAdapter.animator;
                    final ObjectAnimator showAnimator = animator.showAnimator;
                    if (showAnimator != null)
                        ((Animator) showAnimator).pause();
                    final ObjectAnimator hideAnimator = animator.hideAnimator;
                    if (hideAnimator != null)
                        ((Animator) hideAnimator).pause();
                    break;
                }
                // wasPressed is per listener, so each row remembers its own press until release.
                wasPressed = true;
                touchAdapter.handler.removeCallbacks(touchAdapter.rotateRunnable);
                break;
            }
            // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, handled alike.
            case 1:
            case 3: {
                if (wasPressed) {
                    wasPressed = false;
                    touchAdapter.handler.removeCallbacks(touchAdapter.rotateRunnable);
                    // Example: with a rotation queued, a press cancels it, and lifting the finger
                    // restarts it 4 s later. A second removeCallbacks first keeps only one copy
                    // queued.
                    touchAdapter.handler.postDelayed(touchAdapter.rotateRunnable, 4000L);
                } else if (touchAdapter.hasMultiplePages())
                    touchAdapter.animator.resume();
                break;
            }
        }
        // Always false, so the event continues to the view's click and long-click listeners.
        return false;
    }
}
