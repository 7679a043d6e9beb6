// Stand-in for the ad SDK's AdFormat (not served): the ad formats as a plain enum.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}
