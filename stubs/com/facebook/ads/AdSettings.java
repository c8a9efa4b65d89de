// Stand-in for Facebook's Audience Network SDK: ad settings (nothing to set without the network).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
