/*
 * Stand-in for Google Analytics v3's EasyTracker (not served by any registry). Nothing is sent
 * anywhere: a screen view is only logged.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;
    private final Map<String, String> values = new HashMap<String, String>();

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null)
            instance = new EasyTracker();
        return instance;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        Log.i("EasyTracker", "Screen view: " + hit);
    }
}
