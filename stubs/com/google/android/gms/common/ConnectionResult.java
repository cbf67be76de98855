/*
 * Stand-in for Google Play services' ConnectionResult (not served by any registry): only the
 * result codes that this app's code and the GooglePlayServicesUtil stand-in use.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
