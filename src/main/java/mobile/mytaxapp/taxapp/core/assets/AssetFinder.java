package mobile.mytaxapp.taxapp.core.assets;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.ContentLoader;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.model.content.ContentData;
import mobile.mytaxapp.taxapp.core.model.content.FileData;
import mobile.mytaxapp.taxapp.core.model.content.SettingData;

/**
 * Provides routines to determine the availability of content which can be used
 * to update the clients copy of local assets.
 * 
 */
public class AssetFinder
{
	private Context context;
	private ContentLoader contentLoader;

	/**
	 * Contructs an AssetFinder associated with a specific application which can
	 * be reached through a ContentLoader
	 * 
	 * @param context
	 *            The context that represents the application for which updates
	 *            can be resolved.
	 * @param cl
	 *            A ContentLoader that represents the application for which
	 *            updates can be resolved.
	 */
	public AssetFinder(Context context, ContentLoader cl)
	{
		this.context = context;
		contentLoader = cl;
	}

	/**
	 * Returns true if the local copy of the known settings exists.
	 */
	public boolean isLocalSettingsAvailable()
	{
		// This is the file behind getSharedPreferences("settings"). It exists only after settings
		// have been committed at least once.
		final File f = new File(context.getApplicationInfo().dataDir + "/shared_prefs/settings.xml");
		return f.exists();
	}

	/**
	 * Scans an online source of content to locate any the client is missing.
	 * 
	 * @param localClient
	 *            ContentData representing the clients current list of files.
	 * @param updateSettings
	 *            True if settings should be synchronised during the check.
	 * @return Returns a collection of file updates indicating each file that is
	 *         either missing or outdated
	 */
	public List<UpdateFile> getClientUpdates(ContentData localClient, boolean updateSettings)
	{
		List<UpdateFile> updates = new ArrayList<UpdateFile>();

		// Null local data returns an empty list without touching settings or the network.
		if (localClient == null)
			return updates;

		// Runs before the remote check, so settings copied from local content are already in place
		// for it.
		if (updateSettings)
			updateSettings(localClient);

		if (isOnline())
		{
			ContentData remoteClient = contentLoader.getRemoteData(context.getResources().getString(R.string.versionfile), context.getResources().getString(R.string.clientdirectory), false);
			updates = retrieveUpdates(remoteClient, localClient);
		}

		return updates;
	}

	/**
	 * Scans an online source of content to locate any the client is missing.
	 * 
	 * @param localShared
	 *            ContentData representing the clients current list of files.
	 * @param updateSettings
	 *            True if settings should be synchronised during the check.
	 * @return Returns a collection of file updates indicating each file that is
	 *         either missing or outdated
	 */
	public List<UpdateFile> getSharedUpdates(ContentData localShared, boolean updateSettings)
	{
		List<UpdateFile> updates = new ArrayList<UpdateFile>();

		if (localShared == null)
			return updates;

		if (updateSettings)
			updateSettings(localShared);

		if (isOnline())
		{
			SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// The "shared" setting, which updateSettings may have just written, overrides the
			// default shared directory.
			String sharedlocation = settings.getString("shared", context.getResources().getString(R.string.shareddirectory));
			ContentData remoteShared = contentLoader.getRemoteData(context.getResources().getString(R.string.sharedfile), sharedlocation, true);
			updates = retrieveUpdates(remoteShared, localShared);
		}

		return updates;
	}

	/*
	 * Copies the latest value for each of the known settings to the local
	 * settings collection.
	 */
	private boolean updateSettings(ContentData contents)
	{
		boolean updated = false;

		if (contents != null)
		{
			SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// Every value is stored as a string and overwrites any existing key.
			for (SettingData setting : contents.getSettings())
				editor.putString(setting.getName(), setting.getValue());

			// commit is synchronous, so the values are readable immediately afterwards.
			editor.commit();
			updated = true;
		}

		return updated;
	}

	/*
	 * Builds a list of potential updates based on a comparison between the
	 * local data and the associated master file.
	 */
	private List<UpdateFile> retrieveUpdates(ContentData updateContent, ContentData localContent)
	{
		List<UpdateFile> updates = new ArrayList<UpdateFile>();

		if (updateContent == null || localContent == null)
			return updates;

		// Nothing is compared unless the remote master version is strictly greater. Equal versions
		// yield no updates even if the files differ.
		boolean checkSettings = updateContent.getMasterVersion() > localContent.getMasterVersion();

		if (checkSettings)
		{
			// Check each of the locals settings against the online copy
			for (SettingData localSetting : localContent.getSettings())
			{
				for (SettingData updateSetting : updateContent.getSettings())
				{
					if (localSetting.getName().equals(updateSetting.getName()))
					{
						// Only settings already present locally are raised, and only to a strictly
						// higher version.
						if (localSetting.getVersion() < updateSetting.getVersion())
						{
							SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString(localSetting.getName(), updateSetting.getValue());
							editor.commit();
						}
					}
				}
			}

			// Check local copies of each page and find if its value matches any
			// online equivalents.
			for (FileData localFile : localContent.getFiles())
			{
				Boolean fileFound = false;

				for (FileData updateFile : updateContent.getFiles())
				{
					// A match requires both the same name and the same type.
					if (localFile.getFilename().equals(updateFile.getFilename()) && (localFile.getType() == updateFile.getType()))
					{
						if (localFile.getVersion() < updateFile.getVersion())
							updates.add(new UpdateFile(localFile.getFilename(), localFile.isBinary(), false, updateContent.isShared()));

						fileFound = true;
					}
				}

				// A local file with no remote match is queued for deletion.
				if (!fileFound)
					updates.add(new UpdateFile(localFile.getFilename(), localFile.isBinary(), true, localContent.isShared()));
			}

			// Check each online page in case there are some new files.
			for (FileData updateFile : updateContent.getFiles())
			{
				Boolean fileFound = false;

				for (FileData localFile : localContent.getFiles())
				{
					if (localFile.getFilename().equals(updateFile.getFilename()) && (localFile.getType() == updateFile.getType()))
						fileFound = true;
				}

				// A remote file with no local match is queued for download.
				if (!fileFound)
					updates.add(new UpdateFile(updateFile.getFilename(), updateFile.isBinary(), false, updateContent.isShared()));
			}
		}

		return updates;
	}

	private boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network means offline. A connection that is still connecting counts as online.
		return (ni == null) ? false : ni.isConnectedOrConnecting();
	}
}
