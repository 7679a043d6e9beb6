// Stand-in for the ad SDK's loaded-ad holder (not served): keeps the load's format, request info and response id.
package client;

import com.google.android.gms.ads.AdFormat;

public class AdManager {
    private final AdFormat format;
    private final String requestInfo;
    private final String responseId;

    public AdManager(AdFormat format, String requestInfo, String responseId) {
        this.format = format;
        this.requestInfo = requestInfo;
        this.responseId = responseId;
    }

    public String getResponseId() {
        if (this.responseId != null) {
            return this.responseId;
        }
        return this.format + ":" + this.requestInfo;
    }
}
