// Stand-in for Google Play services' LocationRequest: the wanted accuracy and intervals.
package com.google.android.gms.location;

/**
 * Unlike Play services, setters return void, so calls cannot chain.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public int priority;
    public long interval, fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }
}
