package mobile.mytaxapp.taxapp.core.assets;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.handler.HttpDataHandler;

/**
 * Provides file system operations to assist with asset synchronisation.
 */
public class AssetCopier
{
	private Asset asset;
	private Context context;

	/**
	 * Constructs an asset copier that uses a specific context to direct
	 * themselves to the correct package asset storage area.
	 * 
	 * @param context
	 *            Context associated with the application for which the asset
	 *            will be stored and managed.
	 */
	public AssetCopier(Context context)
	{
		this.context = context;
		this.asset = new Asset(context);
	}

	/**
	 * Gathers a list of the names of files that are currently packaged with the
	 * application. If the applications shared file is already present, then
	 * no files are returned.
	 * 
	 * @return Array of file names that should be transferred to the client
	 *         directory.
	 */
	public String[] getPackageAssetsToCopy()
	{
		ArrayList<String> assetfiles = new ArrayList<String>();
		boolean copyAssets = false;

		String[] filelist = asset.getFilesDir().list();

		// Check to see if the shared file is already present; if so, don't copy in the assets.
		if (filelist.length != 0)
		{
			// If the shared file is present (matched case-insensitively), content has already been
			// set up and the packaged assets are not copied again. An empty folder always triggers
			// a copy.
			boolean isV2orAbove = false;
			for (int i = 0; i < filelist.length; i++)
			{
				if (filelist[i].equalsIgnoreCase(context.getResources().getString(R.string.sharedfile)))
				{
					isV2orAbove = true;
					break;
				}
			}
			if (!isV2orAbove)
				copyAssets = true;
		}
		else
			copyAssets = true;

		if (copyAssets)
		{
			try
			{
				String[] myassets = context.getAssets().list("");

				for (int i = 0; i < myassets.length; i++)
				{
					// Root entries without a dot in their name are skipped.
					if (myassets[i].contains("."))
						assetfiles.add(myassets[i]);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Empty when nothing needs copying or the asset listing failed.
		return assetfiles.toArray(new String[0]);
	}

	/**
	 * Copies a collection of local package assets to the file system.
	 * 
	 * @param files
	 *            Collection of package assets that should be persisted to
	 *            storage.
	 * @param caller
	 *            A reference to an activity that will display feedback to the
	 *            user.
	 * @return Returns true if the assets were copied successfully, otherwise
	 *         false.
	 */
	public boolean copyPackageAssets(String[] files, AssetCallback caller)
	{
		int result = 0;

		// Progress counts every name, including files that are skipped because they already exist.
		caller.onAssetStart("Setting up your app...", files.length);

		for (int loop = 0; loop < files.length; loop++)
		{
			FileOutputStream fos = null;
			File localFile = asset.getFileStreamPath(files[loop]);

			// Existing files are never overwritten. They also do not add to result, so the method
			// returns false if any file already existed.
			if (!localFile.exists())
			{
				InputStream in = null;
				try
				{
					in = context.getAssets().open(files[loop]);
					// The whole asset is read into memory before the file is opened for writing.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					byte[] buff = new byte[1024];

					int bytesRead;
					while ((bytesRead = in.read(buff)) != -1)
						bos.write(buff, 0, bytesRead);

					fos = asset.openFileOutput(files[loop], Context.MODE_PRIVATE);
					fos.write(bos.toByteArray());
					
					// Counted only after the write succeeds.
					result++;
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (in != null)
							in.close();
						if (fos != null)
							fos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			caller.onAssetProgress(loop + 1);
		}

		return result == files.length;
	}

	/**
	 * Synchronises the clients local assets with an online version;
	 * 
	 * @param clientUpdates
	 *            Collection of details for assets that need to be
	 *            downloaded/deleted from the client directory.
	 * @param sharedUpdates
	 *            Collection of details for assets that need to be
	 *            downloaded/deleted from the shared directory.
	 * @param caller
	 *            Reference to an activity used to provide feedback on the
	 *            synchronisation process.
	 * @return Returns true if all assets were synchronised, otherwise false.
	 */
	public boolean updateAssets(List<UpdateFile> clientUpdates, List<UpdateFile> sharedUpdates, AssetCallback caller)
	{
		boolean result = false;
		boolean downloaded = true;

		// Combine lists as interface feedback is identical for each.
		List<UpdateFile> updates = new ArrayList<UpdateFile>();
		updates.addAll(clientUpdates);
		updates.addAll(sharedUpdates);

		// Calculate number of files for progress feedback.
		int numberOfUpdates = updates.size();
		// One extra step is added for each index file fetched at the end. For example, 3 client
		// and 2 shared updates give 5 + 1 + 1 = 7 steps.
		numberOfUpdates += (clientUpdates.size() > 0 ? 1 : 0);
		numberOfUpdates += (sharedUpdates.size() > 0 ? 1 : 0);

		caller.onAssetStart("Applying content updates...", numberOfUpdates);

		for (int loop = 0; loop < updates.size(); loop++)
		{
			UpdateFile update = updates.get(loop);

			if (update.isDeletion)
				deleteFile(update.filename);
			else
				downloaded &= updateLocalCopy(update.filename, update.isBinary, update.isShared);

			caller.onAssetProgress(loop + 1);

			// Cancellation is checked after each file. Returning here leaves the remaining files
			// and both index files untouched.
			if (caller.isCancelled())
				return false;
		}

		// The local index is refreshed only after the files it describes have been downloaded. After
		// a failed download the old indexes stay, so the next run asks for the same updates again.
		if (clientUpdates.size() > 0 && downloaded)
			downloaded &= updateLocalCopy(context.getResources().getString(R.string.versionfile), false, false);

		// If the task is cancelled at this point, the client index has already been written but
		// the shared index is not, and false is returned.
		if (!caller.isCancelled())
		{
			if (sharedUpdates.size() > 0 && downloaded)
				downloaded &= updateLocalCopy(context.getResources().getString(R.string.sharedfile), false, true);

			caller.onAssetProgress(numberOfUpdates);
			result = downloaded;
		}

		return result;
	}

	// Core copy mechanism shared by public methods.
	private void createFile(FileData fd)
	{
		FileOutputStream fos = null;

		try
		{
			fos = asset.openFileOutput(fd.getFilename(), Context.MODE_PRIVATE);
			fos.write(fd.getData());
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	// Deletes a previously installed file.
	private void deleteFile(String fn)
	{
		File dir = asset.getFilesDir();
		File file = new File(dir, fn);
		try
		{
			// Uses the same containment rule as Asset. Names that resolve outside the folder are
			// ignored.
			if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
				file.delete();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// Method to support the updateAssets methods. Returns false when the download failed.
	private boolean updateLocalCopy(String fn, Boolean isBinary, Boolean isShared)
	{
		HttpDataHandler getter = new HttpDataHandler(isShared, context);

		if (isBinary)
		{
			byte[] rawData = null;

			try
			{
				rawData = getter.getBinaryData(fn);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// A failed download leaves any existing local copy unchanged.
			if (rawData != null)
			{
				FileData fdData = new FileData(fn, rawData);
				createFile(fdData);
			}
			return rawData != null;
		}
		else
		{
			String rawData = null;

			try
			{
				rawData = getter.getInternetData(fn);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (rawData != null)
			{
				// Text is encoded with the platform default charset.
				FileData fdData = new FileData(fn, rawData.getBytes());
				createFile(fdData);
			}
			return rawData != null;
		}
	}
}
