/*
 * Robolectric tests that drive the push flow the way the platform would. deliver hands an intent
 * to GcmBroadcastReceiver, takes the service start it queued and runs GcmIntentService on it by
 * hand. The first test launches Splash and checks the saved PushConfig and the GSF register
 * request. It then feeds the same registration twice while a local ContentServer runs and stdout
 * is captured, and expects one POST and a stored token. The second test registers through
 * PushManager and checks that a received alert becomes a notification that opens Splash.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;
import mobile.mytaxapp.TestApp;
import mobile.mytaxapp.taxapp.core.activities.Splash;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers an intent to the receiver and runs the service on the intent the receiver starts. */
    private void deliver(Intent intent) {
        new GcmBroadcastReceiver().onReceive(app, intent);
        // Robolectric records started services but never runs them. This takes the one the
        // receiver queued, or null if it queued none, in which case getComponent below fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly because building the service does not deliver the
        // intent to it.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void startRegistersByGsfAndTheRegistrationIsPostedOncePerHour() throws Exception {
        TestApp.syncContent();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        TestApp.awaitStarted(splash);

        PushConfig config = PushConfig.getConfig(app);
        assertEquals("http://localhost:18080/push/register", config.endpoint);
        assertEquals(Splash.class.getName(), config.activityClassName);
        Intent gsf = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", gsf.getAction());
        assertEquals("com.google.android.gsf", gsf.getPackage());
        assertEquals("123456789012", gsf.getStringExtra("sender"));

        // The server is started before the deliveries so that the POST to the configured endpoint
        // on port 18080 has a listener.
        HttpServer server = ContentServer.start(new File("stubs/content"), ContentServer.PORT);
        PrintStream out = System.out;
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        // ContentServer prints each POST body to System.out, so capturing System.out is how the
        // test sees what was sent.
        System.setOut(new PrintStream(posted, true));
        try {
            Intent registration = new Intent(GcmIntentService.ACTION_REGISTRATION).putExtra("registration_id", "device-token-1");
            deliver(registration);
            deliver(registration);
        } finally {
            // Restored and stopped in finally so that a failed delivery still leaves stdout intact
            // and the port free for later tests.
            System.setOut(out);
            server.stop(0);
        }
        // Exactly one line is expected: the second delivery of the same token must post nothing.
        assertEquals("POST /push/register {\"registration\":{\"applicationId\":\"taxapp-client\",\"deviceToken\":\"device-token-1\",\"deviceType\":1}}\n",
                posted.toString());
        assertEquals("device-token-1", PushConfig.getConfig(app).registrationId);
    }

    @Test
    public void receivedAlertShowsNotificationThatOpensTheApp() {
        new PushManager(app).register("http://localhost:18080/push/register", "123456789012", "taxapp-client", Splash.class.getName(), "Tax App");
        // Drops the GSF register start so that deliver picks up the service start queued by the
        // receiver.
        shadowOf(app).clearStartedServices();

        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Your tax return is due"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if no notification was posted.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Tax App", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your tax return is due", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());
        assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
