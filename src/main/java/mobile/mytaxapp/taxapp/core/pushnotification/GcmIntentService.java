/*
 * Handles push work off the main thread for three kinds of intent: a registration result carrying
 * an id, an upload request built by getIntent, and an incoming cloud message that becomes a
 * notification. Registration state is read from PushConfig and written back at each step. An
 * upload is skipped if one succeeded within the last hour. Otherwise it posts JSON to the
 * configured endpoint in up to five attempts, sleeping with doubling delays only after I/O errors.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.IntentCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Random;

import mobile.mytaxapp.taxapp.core.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class GcmIntentService extends IntentService {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String TAG = "GcmIntentService";
    /**
     * Marker put in the "param" extra by getIntent; onHandleIntent compares against it to tell an
     * upload request from a cloud message.
     */
    private static final int PARAM_SEND_REGISTRATION = 154;
    /**
     * In seconds; sendRegistration multiplies by 1000 to compare with millisecond timestamps,
     * giving 3,600,000 ms.
     */
    private static final int REGISTRATION_SENT_EXPIRY_IN_SECONDS = 60 * 60;// one hour

    private static final Random random = new Random();
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;

    public GcmIntentService() {
        super(TAG);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, GcmIntentService.class);
        intent.putExtra("param", PARAM_SEND_REGISTRATION);
        return intent;
    }

    /**
     * Every path, including a thrown exception, ends in the finally block that passes the intent
     * to GcmBroadcastReceiver.completeWakefulIntent. Exceptions are logged, not rethrown.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Runs for every intent, so the PendingIntent that setPackageNameExtra attached to a
            // fallback registration is dropped, and a later fallback builds a new one.
            PushManager.cancelAppPendingIntent();

            Bundle extras = intent.getExtras();

            // equalsIgnoreCase returns false for a null action, so intents without an action go
            // straight to the param check.
            if (ACTION_REGISTRATION.equalsIgnoreCase(intent.getAction())) {
                String registrationId = intent.getStringExtra("registration_id");

                if (!TextUtils.isEmpty(registrationId)) {
                    PushConfig config = PushConfig.getConfig(this.getApplication());

                    // Only a changed id is saved. registrationSent is reset to 0 so the hourly
                    // check in sendRegistration cannot hold the new id back.
                    if (!TextUtils.equals(config.registrationId, registrationId)) {
                        config.registrationId = registrationId;
                        config.registeredVersion = PushManager.getAppVersion(this.getApplication());
                        config.registrationSent = 0L;
                        PushConfig.setConfig(this.getApplication(), config);
                    }

                    sendRegistration();
                    return;
                }
            }

            int param = extras.getInt("param", 0);
            if (PARAM_SEND_REGISTRATION == param) {
                sendRegistration();
                return;
            }

            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);
            if (!extras.isEmpty()) { // has effect of unparcelling Bundle
                // Only a plain message posts a notification, using its "alert" extra. Send errors
                // and deleted-message notices are just logged, and other types are ignored.
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    Log.d(TAG, "Send error: " + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    Log.d(TAG, "Deleted messages on server: " + extras.toString());
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    Log.i(TAG, "Received: " + extras.toString());
                    sendNotification(extras.getString("alert"));
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "onHandleIntent: ", ex);
        } finally {
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Builds a notification that opens the activity named in PushConfig as the app's main entry.
     * If that class cannot be loaded or any other step fails, the error is logged and nothing is
     * shown.
     */
    private void sendNotification(String msg) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            PushConfig config = PushConfig.getConfig(this.getApplication());

            Class<?> clazz = Class.forName(config.activityClassName);
            Intent intent = IntentCompat.makeMainActivity(new ComponentName(this, clazz));
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon)
                            .setContentTitle(config.title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentText(msg);

            mBuilder.setContentIntent(contentIntent);
            // A random id means a new notification normally appears beside earlier ones instead of
            // replacing them.
            notificationManager.notify(random.nextInt(), mBuilder.build());
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    private void sendRegistration() {
        PushConfig config = PushConfig.getConfig(this.getApplication());

        // For example, registrationSent 1,000,000 and now 2,000,000 gives 4,600,000 > 2,000,000,
        // so it returns. A reset value of 0 passes once the clock is past 3,600,000 ms.
        if (config.registrationSent + REGISTRATION_SENT_EXPIRY_IN_SECONDS * 1000 > new Date().getTime()) {
            Log.d(TAG, "Registration has been sent recently. Will not send to server for a while.");
            return;
        }

        Log.d(TAG, String.format("Sending registration: %s, %s", config.applicationId, config.registrationId));
        // Starts between 2000 and 2999 ms. After an I/O error on attempts one to four it sleeps
        // this long and then doubles, for example 2500, 5000, 10000, 20000.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // A non-200 response throws nothing, so the loop goes straight to the next attempt without
        // sleeping.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Log.d(TAG, "Attempt #" + i + " to send registration");
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // A malformed endpoint raises MalformedURLException, which is an IOException, so
                // it takes the retry path with sleeps.
                URL url = new URL(config.endpoint);

                RegistrationModel registration = new RegistrationModel();
                registration.applicationId = config.applicationId;
                registration.deviceToken = config.registrationId;
                registration.deviceType = 1;

                DeviceRegistrationModel data = new DeviceRegistrationModel();
                data.registration = registration;

                HttpPost request = new HttpPost();
                request.addHeader("Content-type", "application/json");
                request.setURI(url.toURI());
                request.setEntity(new StringEntity(new Gson().toJson(data, DeviceRegistrationModel.class), "UTF8"));
                HttpResponse response = httpClient.execute(request);

                // Only status 200 counts as success; any other code, including other 2xx values,
                // is logged as a failure.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();

                    // Stamping the time makes calls during the next hour return early at the check
                    // above.
                    config.registrationSent = new Date().getTime();
                    PushConfig.setConfig(this.getApplication(), config);

                    Log.d(TAG, "Send Registration succeeded");
                    return;
                }

                Log.d(TAG, "Send Registration failed");

            } catch (IOException e) {
                // Retries only on I/O errors
                Log.e(TAG, "Failed to sent registration on attempt " + i + ":" + e);
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                try {
                    Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Log.d(TAG, "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag that catching InterruptedException cleared, then
                    // skips the remaining attempts.
                    Thread.currentThread().interrupt();
                    return;
                }
                // increase backoff exponentially
                backoff *= 2;
            } catch (Exception ex) {
                // Any other exception, such as a bad URI from toURI, ends the upload without a
                // retry.
                Log.e(TAG, "Failed to send registration:" + ex);
                return;
            } finally {
                // Each attempt closes its connection and the response stream.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
