/*
 * Runs one ad load from another thread. The constructor captures each argument, and run builds a
 * ua0 from them and hands the listener to its b method, the same call AdLoader makes inline.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.internal.ads.ua0;

import com.google.android.gms.ads.AdRequest;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final AdLoadCallback listener;
    public final String responseId;
    public final AdFormat format;
    public final AdRequest adRequest;

    public AdLoadTask(Context context, AdFormat adFormat, AdRequest adRequest, String responseId, AdLoadCallback adLoadListener) {
        this.context = context;
        this.format = adFormat;
        this.adRequest = adRequest;
        this.responseId = responseId;
        this.listener = adLoadListener;
    }

    public final void run() {
        // A null adRequest passes null instead of calling getRequestInfo, so a request-less load
        // does not throw here.
        new ua0(this.context, this.format, this.adRequest == null ? null : this.adRequest.getRequestInfo(), this.responseId).b(this.listener);
    }
}
