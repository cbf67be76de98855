/*
 * Holds two strings that screens hand to each other through intent extras; the private
 * constructor, writeToParcel and CREATOR together let Android flatten the object and rebuild it.
 */
package mobile.mytaxapp.taxapp.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page's or calculator's file name and display name, carried between screens with intents.
 */
public class SwipeData implements Parcelable {
	private String fileName;
	private String displayName;

	public SwipeData() {
	}

	/**
	 * Reads the strings in the same order writeToParcel wrote them; swapping the order on either
	 * side would swap the two names.
	 */
	private SwipeData(Parcel in) {
		fileName = in.readString();
		displayName = in.readString();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(displayName);
	}

	public static final Parcelable.Creator<SwipeData> CREATOR = new Parcelable.Creator<SwipeData>() {
		@Override
		public SwipeData createFromParcel(Parcel in) {
			return new SwipeData(in);
		}

		@Override
		public SwipeData[] newArray(int size) {
			return new SwipeData[size];
		}
	};
}
