/*
 * Pairs a file name with its raw byte content; both are stored as given and returned unchanged.
 */
package mobile.mytaxapp.taxapp.core.assets;

public class FileData {
	private String filename = null;
	private byte[] data = null;
	
	public FileData(String filename, byte[] data){
		this.filename = filename;
		this.data = data;
	}
	
	public String getFilename(){
		return filename;
	}
	
	public byte[] getData(){
		return data;
	}
}
