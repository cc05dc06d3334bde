/*
 * Fills a table at class load that maps each dark mode type's ordinal to a case index: ALWAYS is
 * 1, AUTO 2, CUSTOM 3, and any other type 0.
 */
package app.settings;

import com.samsung.android.homemode.infra.common.Constant$DarkMode$Type;

public abstract class DarkModeSwitchMapCopy {
    public static final int[] $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type;

    // Maps each dark mode type to its switch case index.
    static {
        int[] map = new int[Constant$DarkMode$Type.values().length];
        // Each entry has its own try block, so a NoSuchFieldError on one constant leaves the other
        // entries set.
        try {
            map[Constant$DarkMode$Type.ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Constant$DarkMode$Type.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Constant$DarkMode$Type.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type = map;
    }
}
