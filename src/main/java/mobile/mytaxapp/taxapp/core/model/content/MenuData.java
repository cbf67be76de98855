/*
 * Holds a menu's id and title and the list of its rows.
 */
package mobile.mytaxapp.taxapp.core.model.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu from a content index. The item list starts empty and is returned live.
 */
public class MenuData {
	private int id;
	private String title;
	/**
	 * Never null, and there is no setter, so rows are added through the list that getMenuItems
	 * returns.
	 */
	private List<MenuItemData> menuItems = new ArrayList<MenuItemData>();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public List<MenuItemData> getMenuItems() {
		return menuItems;
	}
}
