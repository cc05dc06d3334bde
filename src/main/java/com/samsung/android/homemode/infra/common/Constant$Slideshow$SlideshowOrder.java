package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;

import java.util.Arrays;

public enum Constant$Slideshow$SlideshowOrder {
            NORMAL(0, R.string.slideshow_order_first_to_last),
            SHUFFLE(1, R.string.slideshow_order_shuffle);

            public final int index;
            public final int resId;

            Constant$Slideshow$SlideshowOrder(int index, int resId) {
                this.index = index;
                this.resId = resId;
            }

            /**
             * Matches on index, not ordinal, so reordering entries does not change lookups.
             * Unmatched values fall back to NORMAL.
             */
            public static Constant$Slideshow$SlideshowOrder get(int index) {
                return Arrays.stream(values())
                        .filter(order -> order.index == index)
                        .findFirst()
                        .orElse(NORMAL);
            }
        }
