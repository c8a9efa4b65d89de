// Stand-in for Google's AdMob SDK: the native express ad view type (never shown here).
package com.google.android.gms.ads;

public class NativeExpressAdView {
}
