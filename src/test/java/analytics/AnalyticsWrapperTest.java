/*
 * Exercises every AnalyticsWrapper call once and reads the results back through the wrapper. It
 * covers ids, user properties by prefix, conditional properties set and then cleared, the current
 * screen, default event parameters and a logged event. Everything runs on one wrapper in one test,
 * so earlier steps set the state that later ones read.
 */
package analytics;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import java.util.Collections;
import measurement.MeasurementService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    @Test
    public void callsReachMeasurementService() {
        AnalyticsWrapper w = AnalyticsWrapper.create(context, "appId", "app", "inst-1", null);
        MeasurementService service = MeasurementService.getInstance(context, "", "", null, null);
        // The wrapper's ids must equal those the measurement service reports itself.
        assertEquals(service.getGmpAppId(), w.getGmpAppId());
        assertEquals(service.getAppInstanceId(), w.getAppInstanceId());

        w.setUserProperty("app", "hl_color", "red");
        // Queried with the prefix hl_, the map holds just this one property.
        assertEquals(Collections.singletonMap("hl_color", "red"), w.getUserProperties("app", "hl_", false));

        Bundle cond = bundle("name", "hl_cond");
        w.setConditionalProperty("app", "hl_cond", cond);
        assertEquals(Collections.singletonList(cond), w.getConditionalProperties("app", "hl_cond"));
        w.setConditionalProperty("app", "hl_cond2", new Bundle());
        // hl_cond is cleared by name, and hl_cond2 through a bundle carrying its name under the
        // key name.
        w.clearConditionalProperty("hl_cond");
        w.clearConditionalPropertiesFromBundle(bundle("name", "hl_cond2"));
        assertTrue(w.getConditionalProperties("app", "hl_cond").isEmpty());

        w.setCurrentScreen(null, "hl_screen", "HlScreen");
        assertEquals("hl_screen", w.getCurrentScreenName());
        assertEquals("HlScreen", w.getCurrentScreenClass());

        w.setDefaultEventParameters(bundle("hl_def", "d"));
        Bundle merged = w.getEventParameters(bundle("hl_own", "o"));
        assertEquals("d", merged.getString("hl_def"));
        // Both keys survive, so defaults are added to an event's own parameters rather than
        // replacing them.
        assertEquals("o", merged.getString("hl_own"));

        w.logEvent("app", "hl_event", bundle("hl_p", "v"));
        // Takes the first line under the Measurement tag, so this must be the first thing the test
        // logs there.
        String line = ShadowLog.getLogsForTag("Measurement").get(0).msg;
        assertTrue(line, line.contains("name=hl_event") && line.contains("hl_p=v"));
    }
}
