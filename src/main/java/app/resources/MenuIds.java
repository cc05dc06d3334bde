/*
 * Holds two menu keys, 2131689472 and 2131689473, as reassignable static ints.
 */
package app.resources;

public abstract class MenuIds {
	 public static int album_picker_menu = 2131689472;
	 public static int menu_about_home_mode = 2131689473;
}
