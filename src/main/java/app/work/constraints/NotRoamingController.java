/*
 * Checks the network requirement for work whose spec asks for NetworkType.NOT_ROAMING, using the
 * network-state tracker from Trackers. hasConstraint picks the matching specs. isConstrained casts
 * the tracked value to NetworkState and returns true while the requirement is unmet. Roaming
 * status is consulted only from API 24, so older platforms fall back to connectivity alone.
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

public class NotRoamingController extends ConstraintController {

    /**
     * The tag is built once and used for the warning logged below API 24.
     */
    private static final String logTag = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
     boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
    }

    @Override
     boolean isConstrained(Object networkState) {
        return matchesNetworkState((NetworkState) networkState);
    }

     /**
      * Returns true when the work should wait. On API 24 or later, a connected network that is
      * roaming gives true, and a connected network that is not roaming gives false. Below API 24,
      * a connected network always gives false.
      */
     boolean matchesNetworkState(NetworkState networkState) {
        // Below API 24, isNotRoaming() is ignored and only isConnected() decides, with a warning logged on every check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().warning(logTag, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !networkState.isConnected();
        }
        return (!networkState.isConnected() || !networkState.isNotRoaming());
    }
}
