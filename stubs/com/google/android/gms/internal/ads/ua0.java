// Stand-in for the ad SDK's internal ad loader (not served): answers from its inputs; no ads are fetched.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;

import ads.AdLoadCallback;
import ads.AdLoader;

import client.AdManager;

public class ua0 {
    private final Context context;
    private final AdFormat format;
    private final String requestInfo;
    private final String responseId;

    public ua0(Context context, AdFormat format, String requestInfo, String responseId) {
        this.context = context;
        this.format = format;
        this.requestInfo = requestInfo;
        this.responseId = responseId;
    }

    public void b(AdLoadCallback callback) {
        if (this.requestInfo == null) {
            callback.onAdFailedToLoad("No ad request");
            return;
        }
        callback.onAdLoaded(new AdLoader(new AdManager(this.format, this.requestInfo, this.responseId)));
    }
}
