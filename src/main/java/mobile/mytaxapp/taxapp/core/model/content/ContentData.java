/*
 * Holds one parsed content file: its master version, a shared flag, and lists of files, menus and
 * settings.
 */
package mobile.mytaxapp.taxapp.core.model.content;

import java.util.ArrayList;
import java.util.List;

public class ContentData {

	private int masterVersion;
	
	/**
	 * A master version number covering all files, which also carry their own individual versions.
	 */
	public int getMasterVersion() {
		return masterVersion;
	}
	public void setMasterVersion(int masterVersion) {
		this.masterVersion = masterVersion;
	}
	
	private boolean isShared;
	public boolean isShared() {
		return isShared;
	}
	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}
	
	/**
	 * The lists start empty and are never replaced, so callers fill them by adding to the returned
	 * list, as XMLContentHandler does.
	 */
	private List<FileData> files = new ArrayList<FileData>();
	public List<FileData> getFiles() {
		return files;
	}
	private List<MenuData> menus = new ArrayList<MenuData>();
	public List<MenuData> getMenus() {
		return menus;
	}
	
	private List<SettingData> settings = new ArrayList<SettingData>();
	public List<SettingData> getSettings() {
		return settings;
	}
}
