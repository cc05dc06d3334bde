/*
 * Builds the lookup used when switching on BatteryLevel: FULL maps to 1 and VERY_LOW to 2, and
 * every other level stays 0. Each store catches NoSuchFieldError, so a constant missing at runtime
 * is skipped instead of failing class initialization.
 */
package com.samsung.android.homemode.ui.view;

/** Maps {@link BatteryLayout.BatteryLevel} ordinals to switch case indices. */
public abstract class BatteryLayoutMapping {
    public static final int[] $SwitchMap$com$samsung$android$homemode$ui$view$BatteryLayout$BatteryLevel;

    static {
        int[] mapping = new int[BatteryLayout.BatteryLevel.values().length];
        try {
            mapping[BatteryLayout.BatteryLevel.FULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[BatteryLayout.BatteryLevel.VERY_LOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$samsung$android$homemode$ui$view$BatteryLayout$BatteryLevel = mapping;
    }
}
