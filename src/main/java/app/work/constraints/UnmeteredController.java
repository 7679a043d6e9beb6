/*
 * Checks the network requirement for work that needs an unmetered network, using the network-state
 * tracker from Trackers. hasConstraint picks which specs apply. isConstrained casts the tracked
 * value to NetworkState and returns true while the network is disconnected or metered.
 */
package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class UnmeteredController extends ConstraintController {

    public UnmeteredController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        // && binds tighter than ||, so this is true for UNMETERED on any version, or for
        // TEMPORARILY_UNMETERED only on API 30 (R) or later. For example, a TEMPORARILY_UNMETERED
        // spec on API 29 is not covered.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED;
    }

    @Override
     boolean isConstrained(Object networkState) {
        return matchesNetworkState((NetworkState) networkState);
    }

     /**
      * Connected and metered gives true, so the work waits. Connected and unmetered gives false.
      * Disconnected always gives true.
      */
     boolean matchesNetworkState(NetworkState networkState) {
        // Unlike MeteredController, this returns true when isMetered() is true, with no version check.
        return (!networkState.isConnected() || networkState.isMetered());
    }
}
