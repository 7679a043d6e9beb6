// Stand-in for the analytics SDK's measurement service (not served): keeps what it is told in memory and answers from it; nothing is sent anywhere.
package measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import analytics.AnalyticsWrapper;

/**
 * Keeps user properties, conditional properties, default event parameters, user id, consent and
 * screen details in memory and answers reads from them, with one shared instance made by the first
 * getInstance call. logEvent only merges the default parameters into the event's parameters and
 * writes the result to the Android log, whereas the analytics SDK stores events and uploads them.
 */
public class MeasurementService {
    private static MeasurementService instance;

    private final Context context;
    private final String appId;
    private final String instanceId;
    private final AnalyticsWrapper analyticsWrapper;
    private final Map<String, Object> userProperties = new LinkedHashMap<>();
    private final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
    private final Bundle defaultEventParameters = new Bundle();
    private String userId;
    private Bundle consent;
    private String currentScreenName;
    private String currentScreenClass;

    private MeasurementService(Context context, String appId, String instanceId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.instanceId = instanceId != null ? instanceId : UUID.randomUUID().toString();
        this.analyticsWrapper = new AnalyticsWrapper(this);
    }

    public static synchronized MeasurementService getInstance(Context context, String appId, String origin, String instanceId, Bundle bundle) {
        if (instance == null) {
            instance = new MeasurementService(context, appId, instanceId);
        }
        return instance;
    }

    public AnalyticsWrapper getAnalyticsWrapper() {
        return this.analyticsWrapper;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void setConsent(Bundle consent) {
        this.consent = consent;
    }

    public void logEvent(String origin, String name, Bundle params) {
        Bundle merged = applyEventParameters(params, true);
        Log.i("Measurement", "origin=" + origin + " name=" + name + " params=" + merged);
    }

    public synchronized Bundle applyEventParameters(Bundle params, boolean returnMerged) {
        if (!returnMerged) {
            if (params != null) {
                this.defaultEventParameters.putAll(params);
            }
            return null;
        }
        Bundle merged = new Bundle(this.defaultEventParameters);
        if (params != null) {
            merged.putAll(params);
        }
        return merged;
    }

    public synchronized void clearConditionalProperty(String name) {
        this.conditionalProperties.remove(name);
    }

    public synchronized void clearConditionalPropertiesFromBundle(Bundle bundle) {
        if (bundle != null) {
            this.conditionalProperties.remove(bundle.getString("name"));
        }
    }

    public synchronized void setConditionalProperty(String origin, String name, Bundle params) {
        this.conditionalProperties.put(name, params);
    }

    public synchronized List<Bundle> getConditionalProperties(String origin, String name) {
        List<Bundle> result = new ArrayList<>();
        for (Map.Entry<String, Bundle> entry : this.conditionalProperties.entrySet()) {
            if (name == null || name.isEmpty() || (entry.getKey() != null && entry.getKey().startsWith(name))) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    public synchronized void setUserProperty(String origin, String name, Object value, boolean fromWrapper) {
        this.userProperties.put(name, value);
    }

    public synchronized Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : this.userProperties.entrySet()) {
            if (name == null || name.isEmpty() || (entry.getKey() != null && entry.getKey().startsWith(name))) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.currentScreenName = screenName;
        this.currentScreenClass = screenClass != null ? screenClass : activity.getClass().getSimpleName();
    }

    public synchronized String getCurrentScreenName() {
        return this.currentScreenName;
    }

    public synchronized String getCurrentScreenClass() {
        return this.currentScreenClass;
    }

    public String getAppInstanceId() {
        return this.instanceId;
    }

    public String getGmpAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public int getMaxUserProperties(String origin) {
        return 25;
    }
}
