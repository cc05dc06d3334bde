package com.samsung.android.homemode.ui.widget.slideshow.effect;

interface EffectContract {
    enum EffectType {
        PAN_AND_ZOOM_MOVING_FRAME(2_500, 0),
        PAN_AND_ZOOM_BASIC(2_500, 0),
        /**
         * Only this effect has a nonzero start delay, equal to its 2_500 transition duration; the
         * other three types have zero delay.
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
