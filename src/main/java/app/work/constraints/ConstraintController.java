/*
 * Keeps the latest tracker state in a field that onConstraintChanged updates.
 * isWorkSpecConstrained answers by combining that state with the two abstract checks that
 * subclasses supply.
 */
package app.work.constraints;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Shared base of the network controllers: listens to the tracker for the current state and holds
 * back work that hasConstraint applies to whenever isConstrained finds that state constraining.
 */
public abstract class ConstraintController implements ConstraintListener<Object> {
    private Object currentState;

    ConstraintController(ConstraintTracker tracker) {
        // Adding the listener hands over the tracker's current state at once.
        tracker.addListener(this);
    }

    abstract boolean hasConstraint(WorkSpec workSpec);

    abstract boolean isConstrained(Object state);

    @Override
    public void onConstraintChanged(Object newState) {
        currentState = newState;
    }

    public boolean isWorkSpecConstrained(WorkSpec workSpec) {
        // Until the tracker delivers a state, currentState is null and no work is held. The
        // short-circuit also means isConstrained never sees null and never runs for a spec without
        // this constraint.
        return currentState != null && hasConstraint(workSpec) && isConstrained(currentState);
    }
}
