/*
 * Starts ad loads either inline or on the shared background executor, with two flag checks
 * choosing the path. The static load entry passes a null response id, while an instance only
 * relays the response id of its AdManager.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.internal.ads.ua0;
import com.google.android.gms.internal.ads.yv;
import com.google.android.gms.internal.ads.zt;

import com.google.android.gms.ads.AdRequest;

import client.AdManager;
import client.SettingsManager;

import concurrent.ExecutorHolder;

public class AdLoader {
    private final AdManager adManager;
    private static void loadInternal(Context context, AdFormat adFormat, AdRequest adRequest, String responseId, AdLoadCallback adLoadListener) {
        zt.a(context);
        // Both flags must be true to take the executor path; if either is false, control falls
        // through to the inline load below. zt.a runs before either flag is read.
        if ((Boolean) yv.j.e()) {
            if ((Boolean) SettingsManager.getInstance().getValue(zt.bb)) {
                // Load on the background executor when enabled
                ExecutorHolder.executor.execute(new AdLoadTask(context, adFormat, adRequest, responseId, adLoadListener));
                return;
            }
        }
        // Same construction as AdLoadTask.run, but run on the caller's thread.
        new ua0(context, adFormat, adRequest == null ? null : adRequest.getRequestInfo(), responseId).b(adLoadListener);
    }

    public AdLoader(AdManager adManager) {
        this.adManager = adManager;
    }

    public String getResponseId() {
        return this.adManager.getResponseId();
    }

    public static void load(Context context, AdFormat adFormat, AdRequest adRequest, AdLoadCallback adLoadListener) {
        // responseId is always null on this path.
        loadInternal(context, adFormat, adRequest, null, adLoadListener);
    }
}
