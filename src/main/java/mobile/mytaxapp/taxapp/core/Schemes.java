/*
 * Holds the slot names passed to SchemeBuilder.get, which reads the colour stored under "scheme_"
 * plus the slot in the "settings" preferences and uses the default scheme colour when that entry
 * is missing or cannot be parsed.
 */
package mobile.mytaxapp.taxapp.core;

public class Schemes {

	//list of schemes
	public static final String SCHEME_BUTTON = "button";
	public static final String SCHEME_LOGO = "logo";
	public static final String SCHEME_MENU = "menu";
	public static final String SCHEME_BUTTON1 = "button1";
	public static final String SCHEME_BUTTON2 = "button2";
	public static final String SCHEME_BUTTON3 = "button3";
	public static final String SCHEME_BUTTON4 = "button4";
	public static final String SCHEME_BUTTON5 = "button5";
	public static final String SCHEME_BUTTON6 = "button6";
	public static final String SCHEME_BUTTON7 = "button7";
	public static final String SCHEME_BUTTON8 = "button8";
	public static final String SCHEME_MENU1 = "menu1";
	public static final String SCHEME_MENU2 = "menu2";
	public static final String SCHEME_MENU3 = "menu3";
	public static final String SCHEME_MENU4 = "menu4";
	public static final String SCHEME_MENU5 = "menu5";
	public static final String SCHEME_MENU6 = "menu6";
	public static final String SCHEME_MENU7 = "menu7";
	public static final String SCHEME_MENU8 = "menu8";
	/**
	 * A value is the key suffix, so this slot reads "scheme_menuContactUs"; changing a value stops
	 * a colour saved under the old key from being found.
	 */
	public static final String SCHEME_CONTACT_US = "menuContactUs";
	public static final String SCHEME_ABOUT = "menuAbout";
		
}
