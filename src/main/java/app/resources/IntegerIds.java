/*
 * Holds three named int values as public static, non-final fields of an abstract class with no
 * methods.
 */
package app.resources;

public abstract class IntegerIds {
    public static int music_picker_max_span_count = 2131427395;
    public static int settings_view_content_width_over_960 = 2131427432;
    public static int threshold_dialog_anchor = 2131427435;
}
