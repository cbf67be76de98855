package mobile.mytaxapp.taxapp.core.assets;

/**
 * An interface that offers feedback to UI components on the progress of an
 * asynchronous asset synchronisation task.
 * 
 */
public interface AssetCallback
{
	/**
	 * Method invoked at the start of a long running task.
	 * 
	 * @param message
	 *            Message to display to the user on start of the task.
	 * @param maxprogress
	 *            Maximum value that will be reported with onAssetProgress when
	 *            the task reaches completion.
	 */
	public void onAssetStart(String message, int maxprogress);

	/**
	 * Method invoked to indicate the current progress of a long running task.
	 * 
	 * @param progress
	 *            The current value relative to the maximum value reported in
	 *            onAssetStart
	 */
	public void onAssetProgress(int progress);
	
	/**
	 * Method that's invoked on each iteration of an asset task to indicate if
	 * the task should be cancelled. 
	 * @return Returns true if the asset task should be cancelled.
	 */
	public boolean isCancelled ();
}
