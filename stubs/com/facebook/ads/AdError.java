// Stand-in for Facebook's Audience Network SDK: an ad error.
package com.facebook.ads;

public class AdError {
}
