/*
 * Describes one indexed file by name, type and version, and tells callers whether its content is
 * handled as bytes or as text.
 */
package mobile.mytaxapp.taxapp.core.model.content;

/**
 * One file listed in a content index, with its type and version.
 */
public class FileData {
	private String filename;
	private FileType type;
	private int version;

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public FileType getType() {
		return type;
	}
	public void setType(FileType type) {
		this.type = type;
	}

	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Images are downloaded as bytes; every other file is text.
	 */
	public boolean isBinary() {
		// A null type also counts as text, since it is not IMAGE.
		return type == FileType.IMAGE;
	}
}
