/*
 * Names interpolator identifiers as non-final public static ints on an abstract class, so they are
 * read by name but are not compile-time constants.
 */
package app.resources;

public abstract class InterpolatorIds {

    public static int clock_expand_interpolator = 2131623936;

    public static int clock_over_expand_interpolator = 2131623937;

    public static int clock_shrink_interpolator = 2131623938;

    /**
     * The first three ids are consecutive; the numbering then jumps to 2131623961 here and to
     * 2131624084 at sine_in_33, from which ten fields run consecutively to 2131624093.
     */
    public static int path_rotate_interpolator = 2131623961;

    public static int sine_in_33 = 2131624084;

    public static int sine_in_out_33 = 2131624085;

    public static int sine_in_out_60 = 2131624086;

    public static int sine_in_out_70 = 2131624087;

    public static int sine_in_out_80 = 2131624088;

    public static int sine_in_out_90 = 2131624089;

    public static int sine_out_33 = 2131624090;

    public static int sine_out_60 = 2131624091;

    public static int sine_out_70 = 2131624092;

    public static int weather_view_fade_in_out_interpolator = 2131624093;
}
