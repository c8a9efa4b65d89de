// Stand-in for Google Play services' LocationServices entry points.
package com.google.android.gms.location;

public class LocationServices {
    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();
}
