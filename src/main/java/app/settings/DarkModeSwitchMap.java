package app.settings;

import com.samsung.android.homemode.infra.common.Constant;

/**
 * Lookup table indexed by Constant.DarkMode.Type ordinal: ALWAYS maps to 1, AUTO to 2, CUSTOM to
 * 3, and any other type to 0.
 */
public abstract class DarkModeSwitchMap {
    public static final int[] $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type;

    // Maps each dark mode type to its switch case index.
    static {
        int[] map = new int[Constant.DarkMode.Type.values().length];
        // Each entry has its own try block, so a missing constant leaves only its own slot at 0.
        try {
            map[Constant.DarkMode.Type.ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Constant.DarkMode.Type.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Constant.DarkMode.Type.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$samsung$android$homemode$infra$common$Constant$DarkMode$Type = map;
    }
}
