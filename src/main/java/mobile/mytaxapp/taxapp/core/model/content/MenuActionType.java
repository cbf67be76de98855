/*
 * Action kinds for menu items, read from numeric string codes.
 */
package mobile.mytaxapp.taxapp.core.model.content;

public enum MenuActionType {
	UNKNOWN,
	HTML,
	RSS,
	SUBMENU,
	CALCULATORS,
	CONTACTUS,
	PURLRSS;

	public static MenuActionType fromType(String type){
		// Matching is exact, so "01" or " 1" yields UNKNOWN, as does null.
		return (
				type == null ? UNKNOWN 
				: type.equals("1") ? HTML 
				: type.equals("2") ? RSS
				: type.equals("3") ? SUBMENU
				: type.equals("4") ? CALCULATORS
				: type.equals("5") ? CONTACTUS
				: type.equals("6") ? PURLRSS
				:UNKNOWN);
	}
}
