package com.samsung.android.homemode.infra.common;

import com.samsung.android.homemode.R;

import java.util.Arrays;

public enum Constant$Slideshow$SlideshowStyle {
            PAN_AND_ZOOM(0, R.string.slideshow_style_pan_and_zoom),
            ZOOM_AND_FADE(1, R.string.slideshow_style_zoom_and_fade),
            PICTURE_MOSAIC(2, R.string.slideshow_style_picture_mosaic);

            public final int index;
            public final int resId;

            Constant$Slideshow$SlideshowStyle(int index, int resId) {
                this.index = index;
                this.resId = resId;
            }

            /**
             * Matches on index, not ordinal. Any value outside 0 to 2, such as -1, falls back to
             * PAN_AND_ZOOM. Indexes must stay unique.
             */
            public static Constant$Slideshow$SlideshowStyle get(int index) {
                return Arrays.stream(values())
                        .filter(style -> style.index == index)
                        .findFirst()
                        .orElse(PAN_AND_ZOOM);
            }
        }
