/*
 * Plain holder for one setting's name, value text and version number; the version is an int and
 * reads 0 until set.
 */
package mobile.mytaxapp.taxapp.core.model.content;

/**
 * A named setting from a content index, with its value and version.
 */
public class SettingData {
	private String name;
	private String value;
	private int version;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
