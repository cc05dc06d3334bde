/*
 * Holds integer identifiers for named XML resources, one public static int per name, with no
 * logic; callers pass them wherever such an identifier is expected.
 */
package app.resources;

/**
 * The fields are non-final, so they can be reassigned and cannot be switch case labels. Their
 * values run consecutively in declaration order, from 2132082688 to 2132082701.
 */
public abstract class XmlIds {
    public static int data_extraction_rules = 2132082688;
    public static int dream_meta = 2132082689;
    public static int meta_208_daily_board = 2132082690;
    public static int network_security_config = 2132082691;
    public static int oobe_get_started = 2132082692;
    public static int settings_auto_start_charger_preference = 2132082693;
    public static int settings_auto_start_preference = 2132082694;
    public static int settings_clear_data_preference = 2132082695;
    public static int settings_daily_information_preference = 2132082696;
    public static int settings_dark_mode_preference = 2132082697;
    public static int settings_dock_angle_preference = 2132082698;
    public static int settings_preference = 2132082699;
    public static int settings_slideshow_preference = 2132082700;
    public static int settings_smart_things_preference = 2132082701;
}
