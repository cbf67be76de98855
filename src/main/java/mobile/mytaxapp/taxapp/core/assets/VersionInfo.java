/*
 * Pairs a file name with an integer version; audit stores lists of these as JSON.
 */
package mobile.mytaxapp.taxapp.core.assets;

public class VersionInfo {
	public String filename;
	public int version;	
	public VersionInfo(String filename, int version){
		this.filename = filename;
		this.version = version;
	}
}
