/*
 * Builds the lookup used when switching on SequentialType4ClockLayout.AnimationMode: ENTRANCE,
 * ROTATE, HIDE and SHOW map to 1 through 4 in that order. Each store is guarded, so a constant
 * absent at runtime leaves its slot at 0 instead of aborting class initialization.
 */
package com.samsung.android.homemode.ui.widget.clock;

/** Maps {@link SequentialType4ClockLayout.AnimationMode} ordinals to switch case indices. */
public abstract class SequentialClockLayoutMapping {
    public static final int[] $SwitchMap$com$samsung$android$homemode$ui$widget$clock$SequentialType4ClockLayout$AnimationMode;

    static {
        // The array is sized by the enum's value count, so any mode not listed here keeps 0, which
        // matches no numbered case.
        int[] mapping = new int[SequentialType4ClockLayout.AnimationMode.values().length];
        try {
            mapping[SequentialType4ClockLayout.AnimationMode.ENTRANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SequentialType4ClockLayout.AnimationMode.ROTATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SequentialType4ClockLayout.AnimationMode.HIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[SequentialType4ClockLayout.AnimationMode.SHOW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$samsung$android$homemode$ui$widget$clock$SequentialType4ClockLayout$AnimationMode = mapping;
    }
}
