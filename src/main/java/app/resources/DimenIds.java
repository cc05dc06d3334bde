/*
 * Holds six named int values as public static, non-final fields of an abstract class with no
 * methods. Each field is a plain int, whatever fraction or percent its name mentions.
 */
package app.resources;

public abstract class DimenIds {
    public static int about_page_info_container_top_margin_fraction = 2131296256;
    public static int about_page_legal_container_bottom_margin_fraction = 2131296257;
    public static int oobe_get_started_page_guide_line_top_percent = 2131296258;
    public static int oobe_get_started_page_subtext_height_percent = 2131296259;
    public static int oobe_welcome_page_description_space_percent = 2131296260;
    public static int oobe_welcome_page_space_top_percent = 2131296261;
}
