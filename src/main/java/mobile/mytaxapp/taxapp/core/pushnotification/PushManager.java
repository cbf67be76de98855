/*
 * Obtains a cloud-messaging registration id and has it delivered to the app's backend. register
 * saves the endpoint and display settings, then reuses a stored id if its recorded version code
 * matches the installed one. Otherwise it asks Play Services for a new id on a background task
 * with retries. If Play Services is missing or every attempt fails, it sends a registration intent
 * to the GSF package instead. Uploading the id is left to GcmIntentService.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Random;

public class PushManager {

    private static final String EXTRA_SENDER = "sender";
    private static final String TAG = "PushManager";
    private static final String GSF_PACKAGE = "com.google.android.gsf";
    private static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
    /**
     * Request code handed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    /**
     * Extra key under which setPackageNameExtra stores the shared PendingIntent.
     */
    public static final String EXTRA_APPLICATION_PENDING_INTENT = "app";

    /**
     * PendingIntent added to the registration intents to identify the application.
     * It is cancelled by {@link GcmIntentService}.
     */
    private static PendingIntent sAppPendingIntent = null;

    private Context context;

    public PushManager(Context context) {
        this.context = context;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    public boolean checkPlayServices(Activity activity) {
        // Returns true only on SUCCESS. A user-recoverable problem shows the error dialog and any
        // other is only logged; both return false.
        boolean found = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            found = false;
        }
        return found;
    }

    /**
     * The five settings are overwritten on every call, while the stored id, version and send time
     * are kept. A repeated call with a valid id therefore only triggers another upload, which the
     * service's hourly check may skip.
     */
    public void register(String endPoint, String senderId, String applicationId, String activityClassName, String title) {
        PushConfig config = PushConfig.getConfig(context);
        config.endpoint = endPoint;
        config.senderId = senderId;
        config.applicationId = applicationId;
        config.activityClassName = activityClassName;
        config.title = title;
        PushConfig.setConfig(context, config);

        boolean isRegistered = isRegistered(context, config);
        if (isRegistered) {
            sendRegistrationIdToBackend();
        } else {
            // If the APK is not present or the APK is outdated, register fallback to GSF
            int connectionStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            // Without Play Services available, GSF is used at once and gcm.register is never
            // tried.
            if (connectionStatus == ConnectionResult.SUCCESS) {
                registerInBackground(config);
            } else {
                Log.i(TAG, "No valid Google Play Services APK found.");
                registerFallbackToGSF(config);
            }
        }
    }

    /**
     * For example, an id stored at version code 3 on an app now at 4 returns false, so register
     * fetches a fresh id.
     */
    private boolean isRegistered(Context context, PushConfig config) {
        boolean result = true;
        if (TextUtils.isEmpty(config.registrationId)) {
            result = false;
            Log.i(TAG, "Registration not found.");
        } else {
            int currentVersion = getAppVersion(context);
            if (config.registeredVersion != currentVersion) {
                result = false;
                Log.i(TAG, "App version changed.");
            }
        }
        return result;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getAppVersion(Context context) {
        // Reads the versionCode of this app's own package and turns a failed lookup into an
        // unchecked exception.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Runs the blocking gcm.register call on an AsyncTask thread, writing the results into the
     * same config object it was given.
     */
    private void registerInBackground(final PushConfig config) {
        new AsyncTask<PushConfig, Void, Void>() {
            @Override
            protected Void doInBackground(PushConfig... params) {
                // Same schedule as GcmIntentService: a start of 2000 to 2999 ms, doubled after
                // each failed attempt except the last.
                long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
                for (int i = 1; i <= MAX_ATTEMPTS; i++) {
                    Log.d(TAG, "Attempt #" + i + " to register");
                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                        config.registrationId = gcm.register(config.senderId);
                        config.registeredVersion = getAppVersion(context);
                        // The new id is saved with send time 0 before the service starts, so the
                        // service reads it and its hourly check lets it through.
                        config.registrationSent = 0L;
                        PushConfig.setConfig(context, config);

                        sendRegistrationIdToBackend();

                        return null;
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to register on attempt " + i + ":" + e);
                        // The last failure breaks out without sleeping and falls through to the
                        // GSF fallback below.
                        if (i == MAX_ATTEMPTS) {
                            break;
                        }
                        try {
                            Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
                            Thread.sleep(backoff);
                        } catch (InterruptedException e1) {
                            Log.d(TAG, "Thread interrupted: abort remaining retries!");
                            // Restores the interrupt flag and returns without trying GSF.
                            Thread.currentThread().interrupt();
                            return null;
                        }
                        // increase backoff exponentially
                        backoff *= 2;
                    }
                }

                registerFallbackToGSF(config);

                return null;
            }
        }.execute();
    }

    /**
     * Sends the registration intent straight to the GSF package with the sender id and the app's
     * PendingIntent. No id is returned here; GcmIntentService stores one when it receives the
     * registration action.
     */
    private void registerFallbackToGSF(PushConfig config) {
        Log.d(TAG, "Fallback to GSF. Attempt to register");

        Intent intent = new Intent(INTENT_TO_GCM_REGISTRATION);
        intent.setPackage(GSF_PACKAGE);
        setPackageNameExtra(context, intent);
        intent.putExtra(EXTRA_SENDER, config.senderId);
        context.startService(intent);
    }

    /**
     * Cancels the pending application intent
     */
    static synchronized void cancelAppPendingIntent() {
        // Synchronized on the class together with setPackageNameExtra, so cancelling and creating
        // never interleave.
        if (sAppPendingIntent != null) {
            sAppPendingIntent.cancel();
            sAppPendingIntent = null;
        }
    }

    /**
     * Sets the application PendingIntent, so that it can be identified on the Intent
     * of the SDK.
     */
    static synchronized void setPackageNameExtra(Context context, Intent intent) {
        // Created once and shared by later fallback requests until cancelAppPendingIntent clears
        // it; it wraps an empty intent.
        if (sAppPendingIntent == null) {
            Intent msgIntent = new Intent();
            //Create a Dummy PendingIntent
            sAppPendingIntent = PendingIntent.getBroadcast(context, 0, msgIntent, 0);
        }
        intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT, sAppPendingIntent);
    }

    /**
     * Starts {@link GcmIntentService} to send the registration ID to the backend.
     */
    private void sendRegistrationIdToBackend() {
        // Only starts the service; the throttling and retries happen in
        // GcmIntentService.sendRegistration.
        Intent intent = GcmIntentService.getIntent(context);
        context.startService(intent);
    }
}
