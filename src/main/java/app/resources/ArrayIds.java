/*
 * Pairs array identifiers as non-final static ints: each list name is followed by its _values
 * partner one number higher, e.g. 2130903040 and 2130903041.
 */
package app.resources;

public abstract class ArrayIds {

    public static int change_image_every = 2130903040;

    public static int change_image_every_values = 2130903041;

    public static int change_slide_show_order = 2130903042;

    public static int change_slide_show_order_values = 2130903043;

    public static int change_slide_show_style = 2130903044;

    public static int change_slide_show_style_values = 2130903045;
}
