package mobile.mytaxapp.taxapp.core.assets;

import android.content.Context;

import java.util.List;

import mobile.mytaxapp.taxapp.core.ContentLoader;
import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.model.content.ContentData;

/**
 * Provides a series of steps that are used to make assets available to the
 * application. This includes the application of downloads while the application
 * is already running.
 * 
 */
public class AssetSynchroniser
{
	private Context context;

	/**
	 * Constructs an asset synchroniser that operates on a particular context,
	 * which allows it to detect the correct asset location.
	 * 
	 * @param context
	 *            Context associated with the application that the asset will be
	 *            synchronised for.
	 */
	public AssetSynchroniser(Context context)
	{
		this.context = context;
	}

	/**
	 * Starts the synchronisation process. The method provides facilities for
	 * removing old asset directories, detecting and copying new package assets,
	 * resolving which downloadable files need to be updated and performing the
	 * actual updates.
	 * 
	 * @param caller
	 *            A reference to an activity that implements the required
	 *            callback, so it can be updated on asset synchronisation
	 *            progress.
	 * @return Returns true if the synchronisation process completed
	 *         successfully, otherwise false.
	 */
	public boolean execute(AssetCallback caller)
	{
		boolean updateSettings = false;
		// Stays true unless a package copy or an update fails.
		boolean success = true;
		boolean isDirty = false;
		
		// Remove obsolete directories.
		Asset asset = new Asset(context);
		// Runs before the copier builds its own Asset, so only the current version's folder
		// survives.
		asset.deleteOldDirectories();

		AssetCopier assetCopier = new AssetCopier(context);

		// Check for assets packaged with the application
		String[] assetsToCopy = assetCopier.getPackageAssetsToCopy();

		if (assetsToCopy.length > 0)
		{
			isDirty = true;
			success = assetCopier.copyPackageAssets(assetsToCopy, caller);
		}

		// Load local content.
		ContentLoader contentLoader = new ContentLoader(context);
		// Loaded after the package copy, so freshly copied index files are the ones read.
		ContentData localClient = contentLoader.getLocalData(context.getString(R.string.versionfile), false);
		ContentData localShared = contentLoader.getLocalData(context.getString(R.string.sharedfile), true);
		
		AssetFinder assetFinder = new AssetFinder(context, contentLoader);

		// Settings are synchronised when no local copy exists yet.
		if (!assetFinder.isLocalSettingsAvailable()) 
			updateSettings = true;

		// If content is available, merge any updates.
		List<UpdateFile> clientUpdates = assetFinder.getClientUpdates(localClient, updateSettings);
		List<UpdateFile> sharedUpdates = assetFinder.getSharedUpdates(localShared, updateSettings);

		if (clientUpdates.size() > 0 || sharedUpdates.size() > 0)
		{
			isDirty = true;
			// &= does not short-circuit, so the updates are applied even when the package copy
			// failed.
			success &= assetCopier.updateAssets(clientUpdates, sharedUpdates, caller);
		}
		
		// Only audit assets if new assets have been copied or downloaded.
		if (isDirty)
		{
			VersionAuditor va = new VersionAuditor(context);
			// Reloaded, so the versions recorded are those of the index files after any updates.
			va.audit(contentLoader.getLocalData(context.getString(R.string.versionfile), false), contentLoader.getLocalData(context.getString(R.string.sharedfile), true));
		}
		
		return success;
	}
}
