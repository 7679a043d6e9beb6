package app.work.constraints;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Shared base of the network controllers: listens to the tracker for the current state and holds
 * back work that b() applies to whenever c() finds that state constraining.
 */
public abstract class c_2 implements ConstraintListener<Object> {
    private Object currentState;

    c_2(ConstraintTracker tracker) {
        // Adding the listener hands over the tracker's current state at once.
        tracker.addListener(this);
    }

    abstract boolean b(WorkSpec workSpec);

    abstract boolean c(Object state);

    @Override
    public void onConstraintChanged(Object newState) {
        currentState = newState;
    }

    public boolean isWorkSpecConstrained(WorkSpec workSpec) {
        return currentState != null && b(workSpec) && c(currentState);
    }
}
