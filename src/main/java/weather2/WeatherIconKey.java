/*
 * Wraps an int code and turns it into an index from 0 to 29 through pickIndex. That range matches
 * the 30-entry drawable arrays in WeatherIcons. Instances are created in the static block of
 * WeatherIcons and stored in its byCode map. pickIndex reads that map only to force WeatherIcons
 * to initialize. For most codes the mode flag is ignored. Only codes 6, 7, 11, 12, 17, 20 and the
 * default case give different indices for light and dark.
 */
package weather2;

import java.util.HashMap;

public final class WeatherIconKey {
    /**
     * Expected range is 0 to 25, the values that have their own case. Any other value, including
     * 26 and negatives, falls to the default case.
     */
    public final int code;

    public WeatherIconKey(int iconCode) {
        this.code = iconCode;
    }

    /**
     * Returns the array position for this code. Several codes reuse an index: code 17 in dark mode
     * and code 16 both give 7. Index 1 is reachable only through the default case with isLightMode
     * false.
     */
    public final int pickIndex(boolean isLightMode) {
        // The table reads below only make sure WeatherIcons is initialized.
        switch (code) {
            case 0:
                HashMap<Integer, WeatherIconKey> map0 = WeatherIcons.byCode;
                return 0;
            case 1:
                HashMap<Integer, WeatherIconKey> map1 = WeatherIcons.byCode;
                return 18;
            case 2:
                HashMap<Integer, WeatherIconKey> map2 = WeatherIcons.byCode;
                return 19;
            case 3:
                HashMap<Integer, WeatherIconKey> map3 = WeatherIcons.byCode;
                return 20;
            case 4:
                HashMap<Integer, WeatherIconKey> map4 = WeatherIcons.byCode;
                return 21;
            case 5:
                HashMap<Integer, WeatherIconKey> map5 = WeatherIcons.byCode;
                return 22;
            case 6:
                // Code 6 gives 23 in light mode and 24 otherwise. Code 7 gives 25 or 26 in the
                // same way.
                return isLightMode ? 23 : 24;
            case 7:
                return isLightMode ? 25 : 26;
            case 8:
                HashMap<Integer, WeatherIconKey> map6 = WeatherIcons.byCode;
                return 28;
            case 9:
                HashMap<Integer, WeatherIconKey> map7 = WeatherIcons.byCode;
                return 29;
            case 10:
                HashMap<Integer, WeatherIconKey> map8 = WeatherIcons.byCode;
                return 27;
            case 11:
                // For codes 11, 17 and 20 the light index is one above the dark one. Code 12 is
                // the other way round, giving 2 in light mode and 3 in dark mode.
                return isLightMode ? 10 : 9;
            case 12:
                return isLightMode ? 2 : 3;
            case 13:
                HashMap<Integer, WeatherIconKey> map9 = WeatherIcons.byCode;
                return 4;
            case 14:
                HashMap<Integer, WeatherIconKey> map10 = WeatherIcons.byCode;
                return 5;
            case 15:
                HashMap<Integer, WeatherIconKey> map11 = WeatherIcons.byCode;
                return 6;
            case 16:
                HashMap<Integer, WeatherIconKey> map12 = WeatherIcons.byCode;
                return 7;
            case 17:
                return isLightMode ? 8 : 7;
            case 18:
                HashMap<Integer, WeatherIconKey> map13 = WeatherIcons.byCode;
                return 9;
            case 19:
                HashMap<Integer, WeatherIconKey> map14 = WeatherIcons.byCode;
                return 11;
            case 20:
                return isLightMode ? 12 : 11;
            case 21:
                HashMap<Integer, WeatherIconKey> map15 = WeatherIcons.byCode;
                return 13;
            case 22:
                HashMap<Integer, WeatherIconKey> map16 = WeatherIcons.byCode;
                return 14;
            case 23:
                HashMap<Integer, WeatherIconKey> map17 = WeatherIcons.byCode;
                return 15;
            case 24:
                HashMap<Integer, WeatherIconKey> map18 = WeatherIcons.byCode;
                return 16;
            case 25:
                HashMap<Integer, WeatherIconKey> map19 = WeatherIcons.byCode;
                return 17;
            default:
                // The default case covers every code without its own case. It returns 0 in light
                // mode and 1 otherwise, so code 26 gives 0 or 1.
                return !isLightMode ? 1 : 0;
        }
    }
}
