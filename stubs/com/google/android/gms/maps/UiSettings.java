// Stand-in for Google Play services' maps: the map's controls, kept as flags (nothing is drawn).
package com.google.android.gms.maps;

public class UiSettings {
    public boolean zoomControlsEnabled, allGesturesEnabled, compassEnabled, rotateGesturesEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
