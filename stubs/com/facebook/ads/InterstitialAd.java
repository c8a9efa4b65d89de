// Stand-in for Facebook's Audience Network SDK: an interstitial ad that never loads, so callers
// take their no-ad path.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void destroy() {
    }
}
