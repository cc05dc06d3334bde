/*
 * Maps the ORDER, SPEED and STYLE settings to case numbers 1, 2 and 3 through their ordinals.
 */
package com.samsung.android.homemode.ui.pages;

import com.samsung.android.homemode.entity.setting.SlideShowSettingType;

public abstract class SlideShowTypeMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$entity$setting$SlideShowSettingType;

    static {
        // The array length follows the enum, so constants not listed get a zero slot. A store that
        // throws NoSuchFieldError is skipped without affecting the rest.
        int[] is = new int[SlideShowSettingType.values().length];
        try {
            is[SlideShowSettingType.ORDER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SlideShowSettingType.SPEED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SlideShowSettingType.STYLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$entity$setting$SlideShowSettingType = is;
    }
}
