// Stand-in for Facebook's Audience Network SDK: ad events; none arrive, as no ad ever loads.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onInterstitialDismissed(Ad ad) {
    }
}
