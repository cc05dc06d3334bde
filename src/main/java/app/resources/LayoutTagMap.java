/*
 * Builds a lookup from tag strings of the form layout/<name>_0 to the matching Layout field
 * values, once, when the class initializes.
 */
package app.resources;

import java.util.HashMap;

// Data binding layout tags mapped to their layout resource ids.
public abstract class LayoutTagMap {

    /**
     * Raw HashMap: get returns Object, and null for any tag not listed, including one without the
     * _0 suffix. Capacity 6 becomes a table of 8 with threshold 6, so the six puts never resize
     * it.
     */
    public static final HashMap layoutTags = new HashMap<>(6);

    static {
        layoutTags.put("layout/album_picker_category_0", Layout.album_picker_category);
        layoutTags.put("layout/album_picker_item_0", Layout.album_picker_item);
        layoutTags.put("layout/elnetia_activity_main_0", Layout.elnetia_activity_main);
        layoutTags.put("layout/page_setting_list_item_with_2_line_0", Layout.page_setting_list_item_with_2_line);
        layoutTags.put("layout/page_setting_list_item_with_switch_0", Layout.page_setting_list_item_with_switch);
        layoutTags.put("layout/setting_slideshow_0", Layout.setting_slideshow);
    }
}
