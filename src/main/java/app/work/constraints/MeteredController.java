package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import r0.p_2;

import trackers.TrackerRegistry;

public class MeteredController extends c_2 {
    /**
     * Tag used for the warning logged on devices below API 26.
     */
    private static final String logTag = j0.h_2.f("NetworkMeteredCtrlr");

    public MeteredController(Context context, t0.a_2 taskExecutor) {
        super(TrackerRegistry.c(context, taskExecutor).d());
    }

    @Override
     boolean b(p_2 workSpec) {
        // Applies only to work whose required network type is exactly METERED.
        return workSpec.j.b() == NetworkType.METERED;
    }

    @Override
     boolean c(Object networkState) {
        return matchesNetworkState((n0.b_2) networkState);
    }

     boolean matchesNetworkState(n0.b_2 networkState) {
        // Below API 26, b() is ignored and only a() decides, with a warning logged on every check.
        if (Build.VERSION.SDK_INT < 26) {
            j0.h_2.c().a(logTag, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.a();
        }
        return (!networkState.a() || !networkState.b());
    }
}
