/*
 * Runs one Runnable when an animation starts and another when it ends, each after the adapter's
 * default handling. Every branch does the same thing, so mode does not change the behaviour.
 */
package app.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunnableAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Runnable onStart;
    public final Runnable onEnd;

    public RunnableAnimatorListener(Runnable onStart, Runnable onEnd, int mode) {
        super();
        this.mode = mode;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationEnd(animator);
                this.onEnd.run();
                return;

            default:
                super.onAnimationEnd(animator);
                this.onEnd.run();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationStart(animator);
                this.onStart.run();
                return;

            default:
                super.onAnimationStart(animator);
                this.onStart.run();
                return;
        }
    }
}
