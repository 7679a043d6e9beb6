// Stand-in for the ad SDK's internal flag setup (not served): one flag, off by default, and the application context.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zt {
    public static final qt bb = new qt(Boolean.FALSE);

    private static Context appContext;

    public static void a(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
