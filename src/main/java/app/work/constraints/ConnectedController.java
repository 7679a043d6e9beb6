/*
 * Checks the network requirement for work whose spec asks for NetworkType.CONNECTED. The parent is
 * given the network-state tracker from the Trackers instance for this Context. hasConstraint
 * selects the specs this controller covers. isConstrained casts the tracked value to NetworkState
 * and returns true while that state fails the requirement.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class ConnectedController extends ConstraintController {
    public ConnectedController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    @Override
    boolean isConstrained(Object networkState) {
        // The tracked value must be a NetworkState, otherwise the cast throws ClassCastException.
        return matchesNetworkState((NetworkState) networkState);
    }

    /**
     * Despite its name, this returns true when the network does not satisfy the requirement. For
     * example, on API 26 or later, a network that is connected but not validated gives true.
     */
    boolean matchesNetworkState(NetworkState networkState) {
        // From API 26 on, the result also depends on isValidated(). On older versions only isConnected() is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return (!networkState.isConnected() || !networkState.isValidated());
        }
        return !networkState.isConnected();
    }
}
