/*
 * Checks the network requirement for work whose spec asks for NetworkType.METERED, using the
 * network-state tracker from Trackers. hasConstraint picks the matching specs. isConstrained casts
 * the tracked value to NetworkState and returns true while the requirement is unmet. The answer
 * depends on the platform version, because metered status is consulted only from API 26.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import androidx.work.Logger;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class MeteredController extends ConstraintController {
    /**
     * The tag is built once and used for the warning logged on older platforms.
     */
    private static final String logTag = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public MeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
     boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override
     boolean isConstrained(Object networkState) {
        return matchesNetworkState((NetworkState) networkState);
    }

     /**
      * Returns true when the work should wait. On API 26 or later, a connected but unmetered
      * network gives true, and a connected metered network gives false. Below API 26, a connected
      * network always gives false.
      */
     boolean matchesNetworkState(NetworkState networkState) {
        // Below API 26, isMetered() is ignored and only isConnected() decides, with a warning logged on every check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().warning(logTag, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.isConnected();
        }
        return (!networkState.isConnected() || !networkState.isMetered());
    }
}
