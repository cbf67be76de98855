/*
 * Describes one menu row: its label, target file or address, description, version, optional
 * submenu and action, with defaults for the last two.
 */
package mobile.mytaxapp.taxapp.core.model.content;

import android.text.TextUtils;

/**
 * One row of a menu. Its file is either a local file name or a web address.
 */
public class MenuItemData {
	private String name;
	private String filename;
	private String description;
	private int version;
	/**
	 * Reads -1 until setSubmenuId is called, which keeps it apart from the int default of 0.
	 */
	private int submenuId = -1;
	/**
	 * Starts as UNKNOWN rather than null, so getAction returns a value even when no action was
	 * set.
	 */
	private MenuActionType action = MenuActionType.UNKNOWN;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	public int getSubmenuId() {
		return submenuId;
	}
	public void setSubmenuId(int submenuId) {
		this.submenuId = submenuId;
	}

	public MenuActionType getAction() {
		return action;
	}
	public void setAction(MenuActionType action) {
		this.action = action;
	}

	/**
	 * True for a local file; false when there is no file or it is a web address.
	 */
	public boolean isFile() {
		// For example, tips.htm gives true and a name containing :// gives false; a null or empty
		// name gives false before contains is reached.
		return !TextUtils.isEmpty(filename) && !filename.contains("://");
	}

	/**
	 * The row text of a plain menu list.
	 */
	@Override
	public String toString() {
		return name;
	}
}
