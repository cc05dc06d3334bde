/*
 * Runnable that carries out one of two jobs on a BrateLorLayout, chosen by kind. Kind 0 drives a
 * slow drift of the layout's container. Each run counts a step and nudges the container by a small
 * random jump. On the 60th step it hides the content instead, flips the layout order, makes a full
 * random jump and resets the count. It then reposts the layout's jumpRunnable 60 seconds later.
 * Any other kind makes the container visible again, by animator when animations are enabled and
 * otherwise by setting alpha directly.
 */
package app.bratelor.device;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import app.log.HomeModeLog;
import app.resources.ViewIds;
import com.samsung.android.homemode.ui.utils.SmallJumpHelper;
import com.samsung.android.homemode.ui.utils.SmallJumpUnit;
import com.samsung.android.homemode.ui.utils.UiUtils;
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout;

public final class BrateLorLayoutTask implements Runnable {

    public final BrateLorLayout layout;
    public final int kind;

    public BrateLorLayoutTask(BrateLorLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Pre-increment, so the stored count includes this run. For example, a count of 59
                // becomes 60 and takes the relocation branch. If runs come only from the 60000 ms
                // repost below, that branch comes about every 60 minutes.
                int step = ++layout.mAnimationStep;
                Handler handler = layout.handler;

                if (step >= 60) {
                    if (!layout.isActivated()) {
                        HomeModeLog.logInfo("BrateLorLayout", "hideLayout : Layout is not activated.");
                    } else {
                        // With animations on, a bitmap snapshot of the current layout is shown at
                        // full opacity in fadeOutImage and faded by fadeOutAnimator. The old
                        // content then fades out while the real container is already hidden by the
                        // next line.
                        if (com.bumptech.glide.c.isAnimationEnabled()) {
                            layout.fadeOutImage.setImageBitmap(UiUtils.createCachedBitmap(layout));
                            layout.fadeOutImage.setAlpha(1.0f);
                            layout.fadeOutAnimator.start();
                        }
                        layout.containerLayout.setAlpha(0.0f);

                        BrateLorLayoutTask hide = layout.fadeRunnable;
                        // Removing before posting leaves at most one pending fadeRunnable, however
                        // often this branch runs.
                        handler.removeCallbacks(hide);
                        handler.postDelayed(hide, 150);
                    }
                    // Order flip and random jump happen whether or not the layout is activated;
                    // only the fade steps depend on activation.
                    layout.reverseOrder ^= true;
                    layout.updateLayoutOrder();
                    layout.randomJump();

                    layout.initAnimators();

                    // Reset here, so the step after a relocation counts from 1 again.
                    layout.mAnimationStep = 0;
                } else {
                    Rect rect = new Rect();
                    // Bounds come from the random-moving rect's hit rect and the current position
                    // from the container's hit rect. The jump offset is added to the existing
                    // translation, so small jumps accumulate until the next full random jump.
                    View target = layout.findViewById(ViewIds.smart_things_page_random_moving_rect);
                    target.getHitRect(rect);

                    Rect myHitRect = new Rect();
                    layout.containerLayout.getHitRect(myHitRect);
                    // If getRandomJumpUnit throws IllegalStateException the translation is left as
                    // it was, and the next run is still scheduled below.
                    try {
                        SmallJumpUnit jumpUnit = SmallJumpHelper.getRandomJumpUnit(rect, myHitRect);
                        float translationY = layout.containerLayout.getTranslationY() + jumpUnit.getDY();
                        float translationX = layout.containerLayout.getTranslationX() + jumpUnit.getDX();
                        HomeModeLog.logDebug("BrateLorLayout", "doSmallJump. translationY : " + translationY + ", translationX : " + translationX);
                        layout.containerLayout.setTranslationY(translationY);
                        layout.containerLayout.setTranslationX(translationX);
                    } catch (IllegalStateException e) {
                        HomeModeLog.logError("BrateLorLayout", e.toString());
                    }
                }
                // Reposting at the end of both branches keeps the loop alive. Removing first stops
                // duplicate pending jumps if run is called while one is already queued.
                BrateLorLayoutTask job = layout.jumpRunnable;
                handler.removeCallbacks(job);
                handler.postDelayed(job, 60000);
                HomeModeLog.logDebug("BrateLorLayout", "doJump. mAnimationCount = " + layout.mAnimationStep);
                break;
            }
            default: {
                int defaultValue = BrateLorLayout.DEFAULT_VALUE;
                // A non-activated layout is only logged and its alpha is left untouched.
                if (!layout.isActivated()) {
                    HomeModeLog.logInfo("BrateLorLayout", "showLayout : Layout is not activated.");
                } else if (com.bumptech.glide.c.isAnimationEnabled()) {
                    layout.containerFadeInAnimator.start();
                } else {
                    layout.containerLayout.setAlpha(1.0f);
                }
                break;
            }
        }
    }
}
