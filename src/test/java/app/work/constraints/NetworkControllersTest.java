/*
 * Builds the four network controllers over a faked active network and checks which of them hold
 * back work. TYPES lines up with the controller array, so controllers[i] is asked about work that
 * needs TYPES[i]. The TaskExecutor runs every task at once on the calling thread, which keeps
 * tracker updates synchronous, so the asserts need no waiting.
 */
package app.work.constraints;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.*;
import android.os.Looper;
import androidx.work.*;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NetworkControllersTest {
    private static final NetworkType[] TYPES = {
            NetworkType.CONNECTED, NetworkType.METERED, NetworkType.UNMETERED, NetworkType.NOT_ROAMING};
    private final Context context = RuntimeEnvironment.getApplication();
    private final TaskExecutor tasks = new TaskExecutor() {
        public void postToMainThread(Runnable r) { r.run(); }
        public Executor getMainThreadExecutor() { return Runnable::run; }
        public void executeOnBackgroundThread(Runnable r) { r.run(); }
        public SerialExecutor getBackgroundExecutor() { return new SerialExecutor(Runnable::run); }
    };

    private ConstraintController[] network(boolean connected, boolean metered, boolean roaming) {
        // The controllers are made before the network is faked; they learn of it only because the
        // tracker's state is set again below.
        ConstraintController[] controllers = {new ConnectedController(context, tasks), new MeteredController(context, tasks),
                new UnmeteredController(context, tasks), new NotRoamingController(context, tasks)};
        var cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Metered is expressed only through the network type chosen here, and the last argument is
        // the connected flag; roaming is set just below.
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, metered ? 0 : 1, 0, true, connected);
        info.setRoaming(roaming);
        shadowOf(cm).setActiveNetworkInfo(info);
        var caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        var tracker = Trackers.getInstance(context, tasks).getNetworkStateTracker();
        // Setting the state from getInitialState makes the tracker read the faked network now and
        // pass that state to its listeners.
        tracker.setState(tracker.getInitialState());
        // Runs anything still posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return controllers;
    }

    private static WorkSpec work(NetworkType type) {
        WorkSpec spec = new WorkSpec("id", "worker.Class");
        spec.constraints = new Constraints.Builder().setRequiredNetworkType(type).build();
        return spec;
    }

    private static void assertHeld(ConstraintController[] controllers, boolean... held) {
        for (int i = 0; i < controllers.length; i++) {
            // held[i] is the expected answer for controllers[i] with work that needs TYPES[i].
            assertEquals(held[i], controllers[i].isWorkSpecConstrained(work(TYPES[i])));
        }
    }

    @Test
    public void unmeteredRoamingNetwork() {
        // Connected, unmetered and roaming: work needing a metered or a not-roaming network is
        // held, while connected and unmetered work runs.
        assertHeld(network(true, false, true), false, true, false, true);
    }

    @Test
    public void disconnectedNetworkHoldsAll() {
        assertHeld(network(false, false, false), true, true, true, true);
    }

    @Test
    public void meteredHoldsOnlyUnmeteredWork() {
        assertHeld(network(true, true, false), false, false, true, false);
    }

    @Test
    public void ignoresOtherNetworkTypes() {
        ConstraintController[] controllers = network(false, false, false);
        for (int i = 0; i < controllers.length; i++) {
            // (i + 1) % 4 pairs each controller with the next type and wraps the last to
            // CONNECTED. Even offline, none is held, since hasConstraint rejects a type that is
            // not the controller's.
            assertFalse(controllers[i].isWorkSpecConstrained(work(TYPES[(i + 1) % TYPES.length])));
        }
    }
}
