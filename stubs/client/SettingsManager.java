// Stand-in for the ad SDK's settings manager (not served): reads a flag's current value.
package client;

import com.google.android.gms.internal.ads.qt;

public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public Object getValue(qt flag) {
        return flag.e();
    }
}
