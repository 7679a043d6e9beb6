// Stand-in for the ad SDK's AdRequest (not served): a plain request object with its own id; no ads are loaded.
package com.google.android.gms.ads;

import java.util.UUID;

public class AdRequest {
    private final String requestInfo;

    private AdRequest(String requestInfo) {
        this.requestInfo = requestInfo;
    }

    public String getRequestInfo() {
        return this.requestInfo;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(UUID.randomUUID().toString());
        }
    }
}
