// Stand-in for the ad SDK's internal flag holder (not served): one flag, off by default.
package com.google.android.gms.internal.ads;

public class yv {
    public static final qt j = new qt(Boolean.FALSE);
}
