package app.work.constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import r0.p_2;

import trackers.TrackerRegistry;

public class ConnectedController extends c_2 {
    public ConnectedController(Context context, t0.a_2 taskExecutor) {
        super(TrackerRegistry.c(context, taskExecutor).d());
    }

    @Override
    boolean b(p_2 workSpec) {
        // Applies only to work whose required network type is exactly CONNECTED.
        return workSpec.j.b() == NetworkType.CONNECTED;
    }

    @Override
    boolean c(Object networkState) {
        return matchesNetworkState((n0.b_2) networkState);
    }

    boolean matchesNetworkState(n0.b_2 networkState) {
        // From API 26 on, the result also depends on d(). On older versions only a() is checked.
        if (Build.VERSION.SDK_INT >= 26) {
            return (!networkState.a() || !networkState.d());
        }
        return !networkState.a();
    }
}
