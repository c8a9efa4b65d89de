// Stand-in for Google's AdMob SDK: ad events; none arrive, as no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
