/*
 * Holds a static map from integer keys to WeatherIconKey instances, plus three int arrays of
 * drawable ids for dark, light and shadow icons. All of them are filled once in the static
 * initializer, in source order. To find an icon, byCode gives a WeatherIconKey for a key, and its
 * pickIndex gives an index from 0 to 29. All three arrays have exactly 30 entries, so that index
 * is valid in each of them. WeatherIconKey reads byCode to make sure this class is initialized.
 * Its own construction touches no static state, so creating keys here does not loop back.
 */
package weather2;

import java.util.HashMap;

import app.resources.DrawableIds;

public abstract class WeatherIcons {
    /**
     * Map from Integer keys -1..28 to WeatherIconKey. A Long of equal value is a different
     * key, and any absent key makes get return null. It is declared before the static block, so it
     * already exists when the block fills it.
     */
    public static final HashMap<Integer, WeatherIconKey> byCode = new HashMap<>();
    /**
     * Only the reference is final. Any caller can still overwrite the array's entries, and that
     * would change the icon for everyone.
     */
    public static final int[] darkIcons;
    public static final int[] lightIcons;
    public static final int[] shadowIcons;

    static {
        // Key -1 gets code 0, which pickIndex maps to index 0 in both modes.
        byCode.put(-1, new WeatherIconKey(0));
        // Key 0 gets code 26, which has no case in pickIndex. It falls to the default case and
        // gives index 0 in light mode or 1 in dark mode.
        byCode.put(0, new WeatherIconKey(26));
        byCode.put(1, new WeatherIconKey(12));
        byCode.put(2, new WeatherIconKey(13));
        byCode.put(3, new WeatherIconKey(14));
        byCode.put(4, new WeatherIconKey(15));
        byCode.put(5, new WeatherIconKey(16));
        // Keys 5 and 6 share code 16, so both give index 7. The same holds for keys 10 and 11,
        // which share code 19 and give index 11, and for keys 13 and 14, which share code 21 and
        // give index 13.
        byCode.put(6, new WeatherIconKey(16));
        // Key 7 gets code 17, which gives index 8 in light mode and 7 in dark mode, matching key 5
        // and key 6 in dark mode only.
        byCode.put(7, new WeatherIconKey(17));
        // Key 8 gets code 18, which gives index 9 in both modes.
        byCode.put(8, new WeatherIconKey(18));
        // Key 9 gets code 11, which gives 10 in light mode and 9 in dark mode. In dark mode that
        // is the same index key 8 gets.
        byCode.put(9, new WeatherIconKey(11));
        byCode.put(10, new WeatherIconKey(19));
        byCode.put(11, new WeatherIconKey(19));
        byCode.put(12, new WeatherIconKey(20));
        byCode.put(13, new WeatherIconKey(21));
        byCode.put(14, new WeatherIconKey(21));
        byCode.put(15, new WeatherIconKey(22));
        byCode.put(16, new WeatherIconKey(23));
        byCode.put(17, new WeatherIconKey(24));
        byCode.put(18, new WeatherIconKey(25));
        // Keys 19 through 28 get codes 1 through 10 in order. For example, key 19 gives code 1 and
        // index 18, key 24 gives code 6 and index 23 in light mode or 24 in dark mode, and key 28
        // gives code 10 and index 27. Across all keys, every code from 0 to 26 appears at least
        // once, so every case in pickIndex can be reached.
        byCode.put(19, new WeatherIconKey(1));
        byCode.put(20, new WeatherIconKey(2));
        byCode.put(21, new WeatherIconKey(3));
        byCode.put(22, new WeatherIconKey(4));
        byCode.put(23, new WeatherIconKey(5));
        byCode.put(24, new WeatherIconKey(6));
        byCode.put(25, new WeatherIconKey(7));
        byCode.put(26, new WeatherIconKey(8));
        byCode.put(27, new WeatherIconKey(9));
        byCode.put(28, new WeatherIconKey(10));
        // Thirty entries at indices 0 to 29, the full range pickIndex can return. Inserting or
        // removing an entry shifts every later index. Such a change must be made the same way in
        // lightIcons and shadowIcons, and in pickIndex, or the icons will no longer line up.
        darkIcons = new int[]{
                DrawableIds.dailyboard_weather_ic_dark_sunny,
                DrawableIds.dailyboard_weather_ic_dark_clear,
                DrawableIds.dailyboard_weather_ic_dark_partly_cloud,
                DrawableIds.dailyboard_weather_ic_dark_partly_cloud_night,
                DrawableIds.dailyboard_weather_ic_dark_cloudy,
                DrawableIds.dailyboard_weather_ic_dark_fog,
                DrawableIds.dailyboard_weather_ic_dark_rain,
                DrawableIds.dailyboard_weather_ic_dark_shower,
                DrawableIds.dailyboard_weather_ic_dark_partly_sunny_with_shower,
                DrawableIds.dailyboard_weather_ic_dark_thunderstorm,
                DrawableIds.dailyboard_weather_ic_dark_partly_sunny_with_thunder,
                DrawableIds.dailyboard_weather_ic_dark_light_snow,
                DrawableIds.dailyboard_weather_ic_dark_partly_sunny_with_flurries,
                DrawableIds.dailyboard_weather_ic_dark_snow,
                DrawableIds.dailyboard_weather_ic_dark_rain_and_snow,
                DrawableIds.dailyboard_weather_ic_dark_ice,
                DrawableIds.dailyboard_weather_ic_dark_hot,
                DrawableIds.dailyboard_weather_ic_dark_cold,
                DrawableIds.dailyboard_weather_ic_dark_wind,
                DrawableIds.dailyboard_weather_ic_dark_rain_and_thunder,
                DrawableIds.dailyboard_weather_ic_dark_heavy_rain,
                DrawableIds.dailyboard_weather_ic_dark_sand_storm,
                DrawableIds.dailyboard_weather_ic_dark_hurricane,
                DrawableIds.dailyboard_weather_ic_dark_mostly_sunny,
                DrawableIds.dailyboard_weather_ic_dark_mostly_clear,
                DrawableIds.dailyboard_weather_ic_dark_mostly_cloudy,
                DrawableIds.dailyboard_weather_ic_dark_mostly_cloudy_night,
                DrawableIds.dailyboard_weather_ic_dark_heavy_snow,
                DrawableIds.dailyboard_weather_ic_dark_rain_and_sleet,
                DrawableIds.dailyboard_weather_ic_dark_hail};
        // The light array has the same length and entry order as darkIcons, so one index from
        // pickIndex picks the matching light and dark variants.
        lightIcons = new int[]{
                DrawableIds.dailyboard_weather_ic_light_sunny,
                DrawableIds.dailyboard_weather_ic_light_clear,
                DrawableIds.dailyboard_weather_ic_light_partly_cloud,
                DrawableIds.dailyboard_weather_ic_light_partly_cloud_night,
                DrawableIds.dailyboard_weather_ic_light_cloudy,
                DrawableIds.dailyboard_weather_ic_light_fog,
                DrawableIds.dailyboard_weather_ic_light_rain,
                DrawableIds.dailyboard_weather_ic_light_shower,
                DrawableIds.dailyboard_weather_ic_light_partly_sunny_with_shower,
                DrawableIds.dailyboard_weather_ic_light_thunderstorm,
                DrawableIds.dailyboard_weather_ic_light_partly_sunny_with_thunder,
                DrawableIds.dailyboard_weather_ic_light_light_snow,
                DrawableIds.dailyboard_weather_ic_light_partly_sunny_with_flurries,
                DrawableIds.dailyboard_weather_ic_light_snow,
                DrawableIds.dailyboard_weather_ic_light_rain_and_snow,
                DrawableIds.dailyboard_weather_ic_light_ice,
                DrawableIds.dailyboard_weather_ic_light_hot,
                DrawableIds.dailyboard_weather_ic_light_cold,
                DrawableIds.dailyboard_weather_ic_light_wind,
                DrawableIds.dailyboard_weather_ic_light_rain_and_thunder,
                DrawableIds.dailyboard_weather_ic_light_heavy_rain,
                DrawableIds.dailyboard_weather_ic_light_sand_storm,
                DrawableIds.dailyboard_weather_ic_light_hurricane,
                DrawableIds.dailyboard_weather_ic_light_mostly_sunny,
                DrawableIds.dailyboard_weather_ic_light_mostly_clear,
                DrawableIds.dailyboard_weather_ic_light_mostly_cloudy,
                DrawableIds.dailyboard_weather_ic_light_mostly_cloudy_night,
                DrawableIds.dailyboard_weather_ic_light_heavy_snow,
                DrawableIds.dailyboard_weather_ic_light_rain_and_sleet,
                DrawableIds.dailyboard_weather_ic_light_hail};
        // The shadow array follows the same 30-entry order, with one entry per position and no
        // separate light or dark form. The shadow at a given index goes with the icons at that
        // index in both other arrays.
        shadowIcons = new int[]{
                DrawableIds.dailyboard_weather_ic_sunny_shadow,
                DrawableIds.dailyboard_weather_ic_clear_shadow,
                DrawableIds.dailyboard_weather_ic_partly_cloud_shadow,
                DrawableIds.dailyboard_weather_ic_partly_cloud_night_shadow,
                DrawableIds.dailyboard_weather_ic_cloudy_shadow,
                DrawableIds.dailyboard_weather_ic_fog_shadow,
                DrawableIds.dailyboard_weather_ic_rain_shadow,
                DrawableIds.dailyboard_weather_ic_shower_shadow,
                DrawableIds.dailyboard_weather_ic_partly_sunny_with_shower_shadow,
                DrawableIds.dailyboard_weather_ic_thunderstorm_shadow,
                DrawableIds.dailyboard_weather_ic_partly_sunny_with_thunder_shadow,
                DrawableIds.dailyboard_weather_ic_light_snow_shadow,
                DrawableIds.dailyboard_weather_ic_partly_sunny_with_flurries_shadow,
                DrawableIds.dailyboard_weather_ic_snow_shadow,
                DrawableIds.dailyboard_weather_ic_rain_and_snow_shadow,
                DrawableIds.dailyboard_weather_ic_ice_shadow,
                DrawableIds.dailyboard_weather_ic_hot_shadow,
                DrawableIds.dailyboard_weather_ic_cold_shadow,
                DrawableIds.dailyboard_weather_ic_wind_shadow,
                DrawableIds.dailyboard_weather_ic_rain_and_thunder_shadow,
                DrawableIds.dailyboard_weather_ic_heavy_rain_shadow,
                DrawableIds.dailyboard_weather_ic_sand_storm_shadow,
                DrawableIds.dailyboard_weather_ic_hurricane_shadow,
                DrawableIds.dailyboard_weather_ic_mostly_sunny_shadow,
                DrawableIds.dailyboard_weather_ic_mostly_clear_shadow,
                DrawableIds.dailyboard_weather_ic_mostly_cloudy_shadow,
                DrawableIds.dailyboard_weather_ic_mostly_cloudy_night_shadow,
                DrawableIds.dailyboard_weather_ic_heavy_snow_shadow,
                DrawableIds.dailyboard_weather_ic_rain_and_sleet_shadow,
                DrawableIds.dailyboard_weather_ic_hail_shadow};
    }
}
