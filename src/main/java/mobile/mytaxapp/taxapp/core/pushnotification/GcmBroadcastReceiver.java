/*
 * Forwards every intent it receives to GcmIntentService, keeping the action and extras that the
 * intent already carries.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push registrations and messages and hands each one on to GcmIntentService, holding a
 * wake lock until the service completes it.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Built from this app's own package name, so the intent is delivered only to this app's
        // service.
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
    }
}
