/*
 * Drives AdLoader.load and AdLoadTask under Robolectric with a callback that records its outcome
 * string and the thread it ran on, then counts down a latch. Most tests read result straight after
 * the call, which works only because the callback ran on the test thread. The executor test
 * instead waits on the latch.
 */
package ads;

import static org.junit.Assert.*;

import android.content.Context;
import com.google.android.gms.ads.*;
import com.google.android.gms.internal.ads.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdRequest request = new AdRequest.Builder().build();
    private final CountDownLatch done = new CountDownLatch(1);
    private String result;
    private Thread thread;
    private final AdLoadCallback callback = new AdLoadCallback() {
        public void onAdLoaded(AdLoader ad) { finish("loaded:" + ad.getResponseId()); }
        public void onAdFailedToLoad(String error) { finish("failed:" + error); }
    };

    private void finish(String value) {
        result = value;
        thread = Thread.currentThread();
        done.countDown();
    }

    /**
     * Both static values go back to false after every test, so the executor test's settings cannot
     * reach tests that read result at once.
     */
    @After
    public void resetFlags() {
        yv.j.set(false);
        zt.bb.set(false);
    }

    @Test
    public void bannerLoadReportsItsResponseId() {
        AdLoader.load(context, AdFormat.BANNER, request, callback);
        assertEquals("loaded:BANNER:" + request.getRequestInfo(), result);
    }

    @Test
    public void taskUsesGivenResponseId() {
        new AdLoadTask(context, AdFormat.REWARDED, request, "resp-7", callback).run();
        assertEquals("loaded:resp-7", result);
    }

    @Test
    public void nullRequestFails() {
        AdLoader.load(context, AdFormat.NATIVE, null, callback);
        // Only the prefix is checked, so the error text itself is free to change.
        assertTrue(result.startsWith("failed:"));
    }

    @Test
    public void bothFlagsMoveLoadToExecutor() throws Exception {
        yv.j.set(true);
        zt.bb.set(true);
        AdLoader.load(context, AdFormat.INTERSTITIAL, request, callback);
        // The five-second wait bounds the test if the callback never comes.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("loaded:INTERSTITIAL:" + request.getRequestInfo(), result);
        // Proves that the callback ran on a thread other than the test's.
        assertNotSame(Thread.currentThread(), thread);
    }
}
