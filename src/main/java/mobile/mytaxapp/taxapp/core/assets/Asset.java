package mobile.mytaxapp.taxapp.core.assets;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A class that virtually allocates a folder which mimics an app's file
 * package level storage area.
 * 
 * It also provides functionality to delete previous versions of asset files.
 * 
 */
public class Asset
{
	/**
	 * Each app version gets its own folder named with this prefix. deleteOldDirectories matches on
	 * the same prefix.
	 */
	private static final String DIRECTORY_PREFIX = "assets_v";

	private File directory;

	/**
	 * Allocates a new container that is tied to an application known from the
	 * provided context.
	 * 
	 * @param context
	 *            Context which defines the application for which this asset
	 *            area will be assigned.
	 */
	public Asset(Context context)
	{
		// Creates the folder on construction if it does not already exist.
		directory = initialiseDirectory(context);
	}

	/**
	 * Returns a FileInputStream for reading data from a file of the passed in
	 * name.
	 * 
	 * @param filename
	 *            The name of the file from which data is read.
	 * @throws FileNotFoundException
	 * 
	 * @see Context#openFileInput(String)
	 */
	public FileInputStream openFileInput(String filename) throws FileNotFoundException
	{
		File file = getFileStreamPath(filename);
		// Names that resolve outside the folder, such as "../x", are reported as not found.
		if (!isWithinDirectory(file))
			throw new FileNotFoundException(filename);
		return new FileInputStream(file);
	}

	/**
	 * Opens a file within the asset directory for writing.
	 * 
	 * @param filename
	 *            The name of the file to open.
	 * @param mode
	 *            Operating mode. Value is unused.
	 * @see Context#openFileOutput(String, int)
	 * 
	 * @throws FileNotFoundException
	 */
	public FileOutputStream openFileOutput(String filename, int mode) throws FileNotFoundException
	{
		// The mode is ignored. Opening the stream truncates any existing file.
		File file = getFileStreamPath(filename);
		if (!isWithinDirectory(file))
			throw new FileNotFoundException(filename);
		return new FileOutputStream(file);
	}

	// Returns true if the file resolves to a location inside the asset directory.
	private boolean isWithinDirectory(File file)
	{
		try
		{
			// The trailing separator stops a sibling such as "assets_v20" from passing as inside
			// "assets_v2". It also excludes the folder itself.
			String base = directory.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}
		catch (IOException e)
		{
			// A path that cannot be resolved is treated as outside.
			return false;
		}
	}

	/**
	 * Returns the absolute path to the application specific file(s) directory.
	 * 
	 * @return Returns an absolute path to the application specific directory.
	 * @see Context#getFilesDir()
	 */
	public File getFilesDir()
	{
		return directory;
	}

	/**
	 * Returns the file path within the asset path.
	 * 
	 * @param filename
	 *            The name of the file for which to retrieve the path.
	 * @return Returns a fully qualified path pointing to the provided file
	 *         name, whether that file exists or not.
	 * @see Context#getFileStreamPath(String)
	 */
	public File getFileStreamPath(String filename)
	{
		// No containment check is done here. Only the open methods check.
		return new File(directory, filename);
	}

	/**
	 * Deletes all previous version prefixed asset directories, along with any
	 * loose files alongside them.
	 */
	public void deleteOldDirectories()
	{
		// Scans the app's files folder. Every loose file there is deleted whatever its name, but
		// only folders whose name contains the prefix are removed, and the current one is kept.
		File[] filelist = directory.getParentFile().listFiles();

		for (File file : filelist)
		{
			if (file.isFile())
				file.delete();
			else
				if (!file.equals(directory))
					if (file.getName().contains(DIRECTORY_PREFIX))
						deleteRecursive(file);
		}
	}

	/**
	 * Creates the asset directory if it doesn't exist.
	 * 
	 * @param context
	 *            Context used to generate the directory in the correct
	 *            location.
	 * @return Returns a File which represents the directory created in the asset
	 *         container.
	 */
	File initialiseDirectory(Context context)
	{
		String assetFolder = DIRECTORY_PREFIX;

		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// For example, versionName "2.1" gives "assets_v2.1". If the lookup fails, the
			// unversioned "assets_v" is used.
			assetFolder += pInfo.versionName;
		}
		catch (Exception e)
		{
			// Falls back to the unversioned prefix.
		}

		File directory = new File(context.getFilesDir(), assetFolder);
		// The result is ignored, so an existing folder is reused as is.
		directory.mkdir();
		return directory;
	}

	/**
	 * Deletes all files and directories at the provided location.
	 * 
	 * @param fileOrDirectory
	 *            A File which points to a file or directory which is to be
	 *            deleted, including all files and directories within it.
	 */
	void deleteRecursive(File fileOrDirectory)
	{
		// Children are deleted first, because File.delete fails on a non-empty directory.
		if (fileOrDirectory.isDirectory())
		{
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);
		}

		fileOrDirectory.delete();
	}
}
