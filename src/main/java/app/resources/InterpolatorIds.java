package app.resources;

/**
 * Fields are public static but not final. Any code can reassign them, and none is a constant
 * expression usable as a switch case label.
 */
public abstract class InterpolatorIds {

    public static int clock_expand_interpolator = 2130771968;

    public static int clock_over_expand_interpolator = 2130771969;

    public static int clock_shrink_interpolator = 2130771970;

    public static int path_rotate_interpolator = 2130771993;

    public static int sine_in_33 = 2130772116;

    public static int sine_in_out_33 = 2130772117;

    public static int sine_in_out_60 = 2130772118;

    public static int sine_in_out_70 = 2130772119;

    public static int sine_in_out_80 = 2130772120;

    public static int sine_in_out_90 = 2130772121;

    public static int sine_out_33 = 2130772122;

    public static int sine_out_60 = 2130772123;

    public static int sine_out_70 = 2130772124;

    public static int weather_view_fade_in_out_interpolator = 2130772125;
}
