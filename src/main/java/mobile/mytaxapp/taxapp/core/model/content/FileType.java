/*
 * Maps content XML tag names to file kinds.
 */
package mobile.mytaxapp.taxapp.core.model.content;

public enum FileType {
	UNKNOWN,
	STYLE,
	IMAGE,
	PAGE,
	DATA,
	MENU;

	public static FileType fromType(String type){
		// fromType never returns MENU, and null or unmatched names give UNKNOWN.
		return (
				type == null ? UNKNOWN 
				: type.equals("css") ? STYLE
				: type.equals("image") ? IMAGE
				: type.equals("page") ? PAGE
				: type.equals("datafile") ? DATA
				:UNKNOWN);
	}
}
