/*
 * Plain holder for one key date's master version, title, description, location and date, set and
 * read through getters and setters with no checks.
 */
package mobile.mytaxapp.taxapp.core.model;

/**
 * One key date read from the key dates file. The date is kept as its text, dd/MM/yyyy.
 */
public class KeyDateData {
	/**
	 * An int, so it reads 0 until set.
	 */
	private int masterVersion;
	private String title;
	private String description;
	private String location;
	/**
	 * Stored exactly as given; nothing here parses it or checks that it matches the stated
	 * pattern.
	 */
	private String date;

	public int getMasterVersion() {
		return masterVersion;
	}
	public void setMasterVersion(int masterVersion) {
		this.masterVersion = masterVersion;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
