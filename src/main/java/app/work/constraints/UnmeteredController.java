package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import r0.p_2;

import trackers.TrackerRegistry;

public class UnmeteredController extends c_2 {

    public UnmeteredController(Context context, t0.a_2 taskExecutor) {
        super(TrackerRegistry.c(context, taskExecutor).d());
    }

    @Override
    boolean b(p_2 workSpec) {
        // && binds tighter than ||, so TEMPORARILY_UNMETERED counts only on API 30 and above,
        // while UNMETERED counts on every version.
        return workSpec.j.b() == NetworkType.UNMETERED || Build.VERSION.SDK_INT >= 30 && workSpec.j.b() == NetworkType.TEMPORARILY_UNMETERED;
    }

    @Override
     boolean c(Object networkState) {
        return matchesNetworkState((n0.b_2) networkState);
    }

     boolean matchesNetworkState(n0.b_2 networkState) {
        // Unlike MeteredController, this returns true when b() is true, with no version check.
        return (!networkState.a() || networkState.b());
    }
}
