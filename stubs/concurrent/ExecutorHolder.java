// Stand-in for the ad SDK's executor holder (not served): one background thread.
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static Executor executor = Executors.newSingleThreadExecutor();
}
