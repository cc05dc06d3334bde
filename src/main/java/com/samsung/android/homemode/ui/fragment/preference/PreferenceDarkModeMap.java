/*
 * Lookup table that turns a dark mode type into a switch case number through its ordinal: ALWAYS
 * maps to 1, AUTO to 2, CUSTOM to 3.
 */
package com.samsung.android.homemode.ui.fragment.preference;

import com.samsung.android.homemode.infra.common.Constant;

public abstract class PreferenceDarkModeMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type;

    static {
        // Slots never set stay 0, which matches no case. Each store has its own try, so a constant
        // absent at runtime leaves only its slot empty.
        int[] is = new int[Constant.DarkMode.Type.values().length];
        try {
            is[Constant.DarkMode.Type.ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Constant.DarkMode.Type.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Constant.DarkMode.Type.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type = is;
    }
}
