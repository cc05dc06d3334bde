/*
 * Table indexed by DarkMode.Type ordinal that holds 1, 2 or 3 for ALWAYS, AUTO and CUSTOM; any
 * other ordinal stays 0.
 */
package com.samsung.android.homemode.infra.manager;

import com.samsung.android.homemode.infra.common.Constant;

// Maps dark mode types to switch case indices.
public abstract class PluralsRes {
    public static final int[] $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type;

    static {
        int[] cases = new int[Constant.DarkMode.Type.values().length];
        // Each entry sits in its own try, so a constant missing at runtime throws
        // NoSuchFieldError, which leaves only that slot at 0 while the rest still fill.
        try {
            cases[Constant.DarkMode.Type.ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[Constant.DarkMode.Type.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            cases[Constant.DarkMode.Type.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type = cases;
    }
}
