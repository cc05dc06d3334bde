package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;

import java.util.Arrays;

public enum Constant$Slideshow$TransitionSpeed {
            /**
             speed 0.7~1.4배
             */
            SLOW(0, 5f / 3.5f, R.string.change_image_every_slow),
            NORMAL(1, 1f, R.string.change_image_every_normal),
            FAST(2, 0.7692308f, R.string.change_image_every_fast);

            public final int index;
            /**
             * SLOW is 5 / 3.5, about 1.43. FAST is 1 / 1.3, about 0.77. NORMAL is exactly 1.
             */
            public final float ratio;
            public final int resId;

            Constant$Slideshow$TransitionSpeed(int index, float ratio, int resId) {
                this.index = index;
                this.ratio = ratio;
                this.resId = resId;
            }

            /**
             * Unmatched indexes fall back to NORMAL, not to SLOW at index 0.
             */
            public static Constant$Slideshow$TransitionSpeed get(int index) {
                return Arrays.stream(values())
                        .filter(speed -> speed.index == index)
                        .findFirst()
                        .orElse(NORMAL);
            }
        }
