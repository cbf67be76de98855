/*
 * Holds a file name with three flags marking it as binary, a deletion or shared; all fields are
 * public and may be changed after construction.
 */
package mobile.mytaxapp.taxapp.core.assets;

public class UpdateFile {
	public String filename;
	public Boolean isBinary;
	public Boolean isDeletion;
	public Boolean isShared;
	
	public UpdateFile(String filename, Boolean isBinary, Boolean isDeletion, Boolean isShared){
		this.filename = filename;
		this.isBinary = isBinary;
		this.isDeletion = isDeletion;
		this.isShared = isShared;
	}
}
