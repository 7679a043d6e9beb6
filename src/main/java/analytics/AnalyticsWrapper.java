/*
 * Thin facade over a MeasurementService: each method forwards to the wrapped service with the
 * caller's arguments, adding a fixed boolean in three places. create does not construct a wrapper
 * itself; it obtains a service through MeasurementService.getInstance and returns the wrapper that
 * service supplies.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import measurement.MeasurementService;

public class AnalyticsWrapper {
    /**
     * The only dependency, set once in the constructor and never replaced.
     */
    private final MeasurementService measurement;

    public void setUserId(String userId) {
        this.measurement.setUserId(userId);
    }

    public void setConsent(Bundle consent) {
        this.measurement.setConsent(consent);
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.measurement.logEvent(origin, name, params);
    }

    public void setDefaultEventParameters(Bundle params) {
        // Shares applyEventParameters with getEventParameters; false here versus true there is the
        // only difference, and this call drops the returned value.
        this.measurement.applyEventParameters(params, false);
    }

    public void clearConditionalProperty(String name) {
        this.measurement.clearConditionalProperty(name);
    }

    public long getTimestamp() {
        return this.measurement.getTimestamp();
    }

    public AnalyticsWrapper(MeasurementService measurement) {
        this.measurement = measurement;
    }

    public String getAppInstanceId() {
        return this.measurement.getAppInstanceId();
    }

    public String getGmpAppId() {
        return this.measurement.getGmpAppId();
    }

    public List getConditionalProperties(String origin, String name) {
        return this.measurement.getConditionalProperties(origin, name);
    }

    public String getCurrentScreenName() {
        return this.measurement.getCurrentScreenName();
    }

    public String getCurrentScreenClass() {
        return this.measurement.getCurrentScreenClass();
    }

    public Bundle getEventParameters(Bundle params) {
        // Same call as setDefaultEventParameters but with true, and the Bundle it produces is
        // returned to the caller.
        return this.measurement.applyEventParameters(params, true);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.measurement.setCurrentScreen(activity, screenName, screenClass);
    }

    public String getAppName() {
        return this.measurement.getAppName();
    }

    public int getMaxUserProperties(String origin) {
        return this.measurement.getMaxUserProperties(origin);
    }

    public void clearConditionalPropertiesFromBundle(Bundle bundle) {
        this.measurement.clearConditionalPropertiesFromBundle(bundle);
    }

    public static AnalyticsWrapper create(Context context, String appId, String origin, String instanceId, Bundle bundle) {
        // Arguments go straight to getInstance; the returned wrapper comes from that service, not
        // from the constructor above.
        return MeasurementService.getInstance(context, appId, origin, instanceId, bundle).getAnalyticsWrapper();
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The fourth argument is always true here; callers of this wrapper cannot choose it.
        this.measurement.setUserProperty(origin, name, value, true);
    }

    public Map getUserProperties(String origin, String name, boolean includeInternal) {
        // Unlike setUserProperty, the flag here comes from the caller.
        return this.measurement.getUserProperties(origin, name, includeInternal);
    }

    public void setConditionalProperty(String origin, String name, Bundle params) {
        this.measurement.setConditionalProperty(origin, name, params);
    }
}
