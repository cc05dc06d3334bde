/*
 * Builds the lookup used when switching on MusicInfoType: NONE maps to 1 and CONTROLLER to 2, and
 * every other type stays 0. Each store catches NoSuchFieldError, so a constant missing at runtime
 * is skipped instead of failing initialization.
 */
package com.samsung.android.homemode.ui.view;

/** Maps {@link MusicInfoLayout.MusicInfoType} ordinals to switch case indices. */
public abstract class MusicInfoLayoutMapping {
    public static final int[] $SwitchMap$com$samsung$android$homemode$ui$view$MusicInfoLayout$MusicInfoType;

    static {
        int[] mapping = new int[MusicInfoLayout.MusicInfoType.values().length];
        try {
            mapping[MusicInfoLayout.MusicInfoType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[MusicInfoLayout.MusicInfoType.CONTROLLER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$samsung$android$homemode$ui$view$MusicInfoLayout$MusicInfoType = mapping;
    }
}
