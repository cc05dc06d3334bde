/*
 * Maps each PageMode to a switch case number by ordinal: CONTENT 1, ZOOM_OUT 2, SETTING 3, ZOOM_IN
 * 4.
 */
package com.samsung.android.homemode.ui.pages;

public abstract class PageModeMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$ui$pages$PageMode;

    static {
        // Slots never set stay 0. The separate try blocks keep one missing constant from stopping
        // the others being stored.
        int[] is = new int[PageMode.values().length];
        try {
            is[PageMode.CONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PageMode.ZOOM_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PageMode.SETTING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[PageMode.ZOOM_IN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$ui$pages$PageMode = is;
    }
}
