/*
 * Maps slideshow styles to switch case numbers by ordinal: PAN_AND_ZOOM 1, ZOOM_AND_FADE 2,
 * PICTURE_MOSAIC 3.
 */
package com.samsung.android.homemode.ui.pages;

import com.samsung.android.homemode.infra.common.Constant;

public abstract class SlideshowStyleMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$infra$common$Constant$Slideshow$SlideshowStyle;

    static {
        // Indexed by ordinal read at runtime, so reordering the enum constants needs no change
        // here. Slots that are never set read 0.
        int[] is = new int[Constant.Slideshow.SlideshowStyle.values().length];
        try {
            is[Constant.Slideshow.SlideshowStyle.PAN_AND_ZOOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Constant.Slideshow.SlideshowStyle.ZOOM_AND_FADE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Constant.Slideshow.SlideshowStyle.PICTURE_MOSAIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$infra$common$Constant$Slideshow$SlideshowStyle = is;
    }
}
