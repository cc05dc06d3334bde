/*
 * Declares the contract for one slideshow viewing effect and the enum of effect kinds. Each kind
 * pairs a transition duration with a start delay, both set in its constructor and read through
 * getters.
 */
package com.samsung.android.homemode.ui.widget.slideshow.effect;

import android.animation.Animator;
import android.graphics.Rect;

import java.util.List;

import app.slideshow.effect.EffectInput;

public interface EffectContract {
    /**
     * One viewing effect of the single-picture slideshow, built anew for every picture by
     * EffectLayout.
     */
    interface Effect {
        void toggleDirection();

        EffectType getType();

        Animator getAnimator();

        void prepare(int viewWidth, int viewHeight, EffectInput bitmapInfo, List<Rect> faces);

        void reset();
    }

    enum EffectType {
        PAN_AND_ZOOM_MOVING_FRAME(2_500, 0),
        PAN_AND_ZOOM_BASIC(2_500, 0),
        /**
         * ZOOM_AND_FADE is the only kind with a nonzero start delay, and that delay equals its
         * 2_500 transition duration. The other three kinds share the same duration with a delay of
         * 0.
         */
        ZOOM_AND_FADE(2_500, 2_500),
        EMPTY(2_500, 0);

        private final long mTransitionDuration;
        private final long mStartDelay;

        EffectType(long transitionDuration, long startDelay) {
            mTransitionDuration = transitionDuration;
            mStartDelay = startDelay;
        }

        public long getTransitionDuration() {
            return mTransitionDuration;
        }

        public long getStartDelay() {
            return mStartDelay;
        }
    }
}
