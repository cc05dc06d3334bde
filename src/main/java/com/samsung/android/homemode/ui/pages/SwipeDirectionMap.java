/*
 * Maps each Direction to a case number by ordinal, like the page direction table but with LEFT 3
 * and RIGHT 4 swapped.
 */
package com.samsung.android.homemode.ui.pages;

public abstract class SwipeDirectionMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$ui$pages$Direction;

    static {
        // Each store sits in its own try, so if a constant is absent at runtime only that slot
        // stays 0.
        int[] is = new int[Direction.values().length];
        try {
            is[Direction.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Direction.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Direction.LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[Direction.RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[Direction.NONE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$ui$pages$Direction = is;
    }
}
