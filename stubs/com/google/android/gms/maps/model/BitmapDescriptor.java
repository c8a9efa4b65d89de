// Stand-in for Google Play services' maps model: a marker icon, here only its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
