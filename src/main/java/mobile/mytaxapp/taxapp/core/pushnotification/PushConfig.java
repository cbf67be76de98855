/*
 * Persists the push settings as one Gson-serialized JSON string under the key "config" in the
 * private "pushPreferences" store. Callers change a setting by reading the object, editing its
 * public fields and writing the whole object back.
 */
package mobile.mytaxapp.taxapp.core.pushnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class PushConfig {

    private static final String SETTINGS_NAME = "config";
    public static final String PREFERENCES_NAME = "pushPreferences";

    public String registrationId;
    public int registeredVersion;
    public String endpoint;
    public String senderId;
    /**
     * Epoch milliseconds of the last successful upload. A value of 0 means none, which lets the
     * next upload through.
     */
    public long registrationSent;
    public String applicationId;
    public String activityClassName;
    public String title;

    public static PushConfig getConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(SETTINGS_NAME, null);
        // With nothing stored, the strings start null and the numbers start at 0.
        if (TextUtils.isEmpty(json)) {
            return new PushConfig();
        }
        return new Gson().fromJson(json, PushConfig.class);
    }

    public static void setConfig(Context context, PushConfig config) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String json = new Gson().toJson(config, PushConfig.class);
        prefs.edit().putString(SETTINGS_NAME, json).commit();
    }
}
