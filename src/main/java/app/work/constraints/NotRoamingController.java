package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import r0.p_2;

import trackers.TrackerRegistry;

public class NotRoamingController extends c_2 {

    /**
     * Tag used for the warning logged on devices below API 24.
     */
    private static final String logTag = j0.h_2.f("NetworkNotRoamingCtrlr");

    public NotRoamingController(Context context, t0.a_2 taskExecutor) {
        super(TrackerRegistry.c(context, taskExecutor).d());
    }

    @Override
     boolean b(p_2 workSpec) {
        // Applies only to work whose required network type is exactly NOT_ROAMING.
        return workSpec.j.b() == NetworkType.NOT_ROAMING;
    }

    @Override
     boolean c(Object networkState) {
        return matchesNetworkState((n0.b_2) networkState);
    }

     boolean matchesNetworkState(n0.b_2 networkState) {
        // Below API 24, c() is ignored and only a() decides, with a warning logged on every check.
        if (Build.VERSION.SDK_INT < 24) {
            j0.h_2.c().a(logTag, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !networkState.a();
        }
        return (!networkState.a() || !networkState.c());
    }
}
