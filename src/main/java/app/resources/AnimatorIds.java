/*
 * Names animator identifiers as public static int fields on an abstract class, so callers read
 * them by name without an instance. The fields are not final, so they are not compile-time
 * constants and cannot be used as switch case labels.
 */
package app.resources;

public abstract class AnimatorIds {

    public static int page_indicator_select = 2130837537;

    /**
     * Values run consecutively from 2130837545 here to 2130837558 at the last field, after a jump
     * of eight from the field above.
     */
    public static int slideshow_mosaic_item_appear_animator = 2130837545;

    public static int slideshow_mosaic_layout_appear_animator = 2130837546;

    public static int slideshow_mosaic_layout_disappear_animator = 2130837547;

    public static int slideshow_mosaic_layout_flip_appear_animator = 2130837548;

    public static int slideshow_mosaic_layout_flip_disappear_animator = 2130837549;

    public static int swipe_guide_animator = 2130837550;

    public static int weather_area_view_appear_animator = 2130837551;

    public static int weather_area_view_disappear_animator = 2130837552;

    public static int weather_bottom_info_move_to_right_animator = 2130837553;

    public static int weather_disappear_animator = 2130837554;

    public static int weather_disappear_scale_animator = 2130837555;

    public static int weather_icon_move_up_animator = 2130837556;

    public static int weather_info_appear_animator = 2130837557;

    public static int weather_scale_animator = 2130837558;
}
