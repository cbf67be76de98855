/*
 * Startup screen that syncs app assets and then opens the main menu. An AsyncTask runs
 * AssetSynchroniser in the background; its callbacks post progress onto the main-thread Handler,
 * which drives a horizontal ProgressDialog. When the sync returns and the screen has not been
 * paused, startAppRunnable registers for push notifications if configured and starts the activity
 * class named in a string resource, passing the default scheme as JSON. onPause cancels the sync,
 * drops any pending start and finishes the splash.
 */
package mobile.mytaxapp.taxapp.core.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;

import mobile.mytaxapp.taxapp.core.R;
import mobile.mytaxapp.taxapp.core.Scheme;
import mobile.mytaxapp.taxapp.core.SchemeBuilder;
import mobile.mytaxapp.taxapp.core.assets.AssetCallback;
import mobile.mytaxapp.taxapp.core.assets.AssetSynchroniser;
import mobile.mytaxapp.taxapp.core.pushnotification.PushManager;

public class Splash extends Activity {
	/**
	 * Set in onPause. The synchroniser polls it through the callback, and onPostExecute checks it
	 * before starting the app.
	 */
	private boolean isCancelled;
	private ProgressDialog progressDialog;

	/**
	 * Created when the activity is constructed on the main thread, so posted runnables touch the
	 * dialog on the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable startAppRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				registerForPushNotifications();

				// If the named class cannot be loaded, the exception is printed and no activity is
				// started.
				Class<?> activityClass = Class.forName(getString(R.string.mainmenu_classname));
				Intent i = new Intent(Splash.this, activityClass);
				// The scheme travels as a Gson JSON string under the "scheme" extra.
				i.putExtra("scheme", new Gson().toJson(new SchemeBuilder(Splash.this).getDefaultScheme(), Scheme.class));
				i.putExtra("Analytics", "Home Screen");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		initialise();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Starting the main activity also pauses the splash, so this path finishes it after
		// navigation too, and removeCallbacks cancels a start still waiting on its delay.
		isCancelled = true;
		handler.removeCallbacks(startAppRunnable);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		finish();
	}

	private void initialise() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				AssetSynchroniser synchroniser = new AssetSynchroniser(Splash.this);
				// The callbacks may arrive off the main thread, so each one posts its dialog work
				// to the handler.
				synchroniser.execute(new AssetCallback() {
					@Override
					public void onAssetStart(final String message, final int maxProgress) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The dialog may already have been dismissed and nulled by onPause
								// or onPostExecute by the time this posted runnable runs.
								if (progressDialog != null) {
									progressDialog.setMessage(message);
									progressDialog.setMax(maxProgress);
									progressDialog.setProgress(0);
									progressDialog.show();
								}
							}
						});
					}

					@Override
					public void onAssetProgress(final int progress) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (progressDialog != null) {
									progressDialog.setProgress(progress);
								}
							}
						});
					}

					@Override
					public boolean isCancelled() {
						return isCancelled;
					}
				});

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (!isCancelled) {
					// With no visible dialog, the start waits 1500 ms so the splash stays on
					// screen. If the dialog is showing, the user has already waited through the
					// sync, so the start runs immediately.
					if (progressDialog == null || progressDialog.isShowing() == false) {
						handler.postDelayed(startAppRunnable, 1500);
					} else {
						startAppRunnable.run();
					}

					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}.execute();
	}

	private void registerForPushNotifications() {
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String pushNotificationUrl = settings.getString("pushnotification_url", null);
		String pushNotificationAppId = settings.getString("pushnotification_appid", null);
		String pushNotificationSenderId = settings.getString("pushnotification_senderid", null);

		// Registers only when all three settings are present; a missing value skips registration
		// without any message.
		if (pushNotificationUrl != null && pushNotificationAppId != null && pushNotificationSenderId != null) {
			PushManager pushManager = new PushManager(this);
			pushManager.register(pushNotificationUrl, pushNotificationSenderId, pushNotificationAppId, getClass().getName(), getString(R.string.app_name));
		}
	}
}
